/* Stand-in for the ads SDK's ad request: no ad is ever requested here. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
