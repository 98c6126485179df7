/* Stand-in for the in-app billing helper's purchase (see IabHelper); Gson stores and rebuilds it. */
package com.pelnenex;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku;
    }
}
