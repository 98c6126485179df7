/* Stand-in for the in-app billing helper's product details (see IabHelper). */
package com.pelnenex;

public class SkuDetails {
    private final String mSku;

    SkuDetails(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
