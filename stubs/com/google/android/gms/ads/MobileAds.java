/* Stand-in for the ads SDK's entry point: there is no ad service here, so it starts nothing and reports done. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, unlike the SDK.
        listener.onInitializationComplete();
    }
}
