/*
 * Stand-in for the store's in-app billing helper: there is no store here, so it answers unpaid.
 * Setup succeeds, the inventory has details for the asked SKUs and owns none, a purchase flow ends
 * in a failure (not bought), and consuming an owned purchase succeeds and drops it. Only a test's
 * own call to ownForTest makes a SKU owned. Results arrive on the main thread after the call
 * returns; a second operation while one runs throws IabAsyncInProgressException.
 */
package com.pelnenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final Set<String> OWNED_SKUS = new HashSet<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAsyncOperation = null;
    private int mPurchaseRequestCode = -1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Both arguments are ignored and no service is bound; Google Play's sample IabHelper binds to
     * the store's billing service.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the store then reports this SKU as owned. */
    public static void ownForTest(String sku) {
        OWNED_SKUS.add(sku);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Always succeeds, posted to the main looper; the sample's helper reports failure when
        // billing is unavailable.
        mHandler.post(() -> listener.onIabSetupFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        final Inventory inventory = new Inventory();
        for (String sku : itemSkus) {
            if (querySkuDetails) inventory.addSkuDetails(new SkuDetails(sku));
            if (OWNED_SKUS.contains(sku)) inventory.addPurchase(new Purchase(sku));
        }
        finish(() -> listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // No buy screen is started: the result is always USER_CANCELED with a null purchase, while
        // the sample's helper launches the store's buy intent.
        flagStartAsync("launchPurchaseFlow");
        mPurchaseRequestCode = requestCode;
        finish(() -> listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                "Not bought: no store is reached, so " + sku + " was not purchased"), null));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only compares the request code; the sample's helper also parses the returned data and
        // calls the purchase listener.
        return requestCode == mPurchaseRequestCode;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        final IabResult result = OWNED_SKUS.remove(purchase.getSku())
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        finish(() -> listener.onConsumeFinished(purchase, result));
    }

    /** A running operation still delivers its result; nothing else is held. */
    public void disposeWhenFinished() {
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }

    private void finish(final Runnable deliver) {
        mHandler.post(() -> {
            mAsyncOperation = null;
            deliver.run();
        });
    }
}
