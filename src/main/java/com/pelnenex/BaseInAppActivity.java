package com.pelnenex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.obvivex.nottify.ui.AppDelegate;
import com.obvivex.nottify.utils.UTILS;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for in-app billing: sets up the billing helper, queries, purchases and
 * consumes the desired SKU and stores the purchase in the app preferences.
 */
public abstract class BaseInAppActivity extends AppCompatActivity {
    /**
     * Request code for the purchase flow; the helper recognises its own result in onActivityResult
     * by this code.
     */
    private static final int REQ_CODE = 999;
    private static final String TAG = "BaseInAppActivity";
    private ProgressDialog pdLoading;
    private AppDelegate mApp;
    private Context mContext;
    /**
     * Empty until setDESIRED_SKU is called; every query, purchase and consume works on whatever
     * SKU is set here.
     */
    private String DESIRED_SKU = "";
// The helper object
    private IabHelper mHelper;
    protected boolean isIabSet = false;
    protected boolean isPremium = true;
    protected SkuDetails currentProductSkuDetails = null;
    protected boolean isPurchased = false;

    // Listener that's called when the billing setup finishes
    private IabHelper.OnIabSetupFinishedListener mOnIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            UTILS.Log.d(TAG, "Setup finished.");
            // Dismissed before the result check so the loader closes on failure as well as on
            // success.
            dismissLoader();
            if (!result.isSuccess()) {
                // Oh noes, there was a problem.
                complain("Problem setting up in-app billing: " + result);
                isIabSet = false;
                return;
            }
            isIabSet = true;

            // Hooray, IAB is fully set up.
            onIabSetupCompleted();
        }
    };

    protected abstract void onIabSetupCompleted();

    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            UTILS.Log.d(TAG, "Query inventory finished.");
            dismissLoader();
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            UTILS.Log.d(TAG, "Query inventory was successful.");

		/*
		 * Check whether the desired SKU is owned and keep the stored
		 * purchase in sync with the inventory.
		 */
            Purchase purchase = inventory.getPurchase(DESIRED_SKU);
            // The true flag in startInventory's query makes the inventory carry SKU details;
            // without it this stays null.
            currentProductSkuDetails = inventory.getSkuDetails(DESIRED_SKU);
            isPurchased = purchase != null;

            // The preferences mirror the inventory: the key exists only while the SKU is owned,
            // and isCurrentProductPurchased reads only that key.
            if (isPurchased) {
                mApp.getEditablePrefs().putObject(DESIRED_SKU, purchase).commitPrefs();
            } else {
                mApp.getEditablePrefs().removeKey(DESIRED_SKU).commitPrefs();
            }
            UTILS.Log.d(TAG, "User has " + (isPurchased ? "purchased" : "NOT purchased"));

            updatePurchaseState();
        }
    };

    // Listener that's called when a purchase flow finishes
    private IabHelper.OnIabPurchaseFinishedListener mOnIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            dismissLoader();
            UTILS.Log.d(TAG, "Purchase finished: " + result + ", purchase: "
                    + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }

            UTILS.Log.d(TAG, "Purchase successful.");

            // Only the desired SKU is stored; a purchase of any other SKU is not written to the
            // preferences.
            if (purchase.getSku().equals(DESIRED_SKU)) {
                // bought the premium upgrade!
                UTILS.Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                alert("Thank you for upgrading to premium!");
                mApp.getEditablePrefs().putObject(DESIRED_SKU, purchase).commitPrefs();
            }
            updatePurchaseState();
        }
    };

    // Listener that's called when consumption of a purchase finishes
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            UTILS.Log.d(TAG, "Consumption finished. Purchase: " + purchase
                    + ", result: " + result);

            dismissLoader();

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                // successfully consumed, so the stored purchase is removed
                UTILS.Log.d(TAG, "Consumption successful. Provisioning.");
                // Removing the key makes isCurrentProductPurchased false, so startConsume refuses
                // until the item is bought again.
                mApp.getEditablePrefs().removeKey(purchase.getSku()).commitPrefs();
                alert("Consumed purchase successfully");
            } else {
                complain("Error while consuming: " + result);
            }
            UTILS.Log.d(TAG, "End consumption flow.");

            updatePurchaseState();
        }
    };

    private void initialization() {
        // The activity itself is the context, since the progress and alert dialogs need an
        // activity window.
        mContext = this;
        mApp = (AppDelegate) getApplication();

        pdLoading = new ProgressDialog(mContext);
        pdLoading.setMessage("\tLoading...");
    }

    private void showLoader() {
        // The isShowing checks make showLoader and dismissLoader safe to call repeatedly from any
        // callback.
        if (null != pdLoading && !pdLoading.isShowing()) {
            pdLoading.show();
        }
    }

    private void dismissLoader() {
        if (null != pdLoading && pdLoading.isShowing()) {
            pdLoading.dismiss();
        }
    }

    /**
     * Reflects the last stored state, not a live inventory query.
     */
    protected boolean isCurrentProductPurchased() {
        return mApp.getReadablePrefs().containsKey(DESIRED_SKU);
    }

    /**
     * Start over
     */
    protected void startIabSetup() {
        // Clears the state from any earlier setup before a fresh helper and loader are created.
        isPurchased = false;
        currentProductSkuDetails = null;
        initialization();
        showLoader();

        String base64EncodedPublicKey
                =
                InAppProperties.PUBLIC_KEY;
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(mOnIabSetupFinishedListener);
    }

    protected void startInventory() {
        // if we were disposed of in the meantime, quit.
        if (mHelper == null) return;

        // Before setup succeeds this does nothing, so a SKU set too early is not queried.
        if (isIabSet) {
            showLoader();
            UTILS.Log.d(TAG, "Querying inventory.");
            try {
                List<String> skuList = new ArrayList<>();
                skuList.add(DESIRED_SKU);

                mHelper.queryInventoryAsync(true, skuList, null, mQueryInventoryFinishedListener);

            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                complain("Error due to async operation in startInventory");
                dismissLoader();
            }
        }
    }

    /**
     * Starting purchase flow. May need to dismiss loader onError
     */
    protected void startPurchase() {
        // if we were disposed of in the meantime, quit.
        if (DESIRED_SKU == null || mHelper == null) return;

        showLoader();
        try {
            // The helper result arrives through onActivityResult, which forwards it to the helper.
            mHelper.launchPurchaseFlow(this, DESIRED_SKU, REQ_CODE,
                    mOnIabPurchaseFinishedListener, null);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            complain("Error due to async operation in startPurchase");
            dismissLoader();
        }
    }

    /**
     * Starting consuming flow
     *
     * @throws Throwable
     */
    protected void startConsume() throws Throwable {
        // this part is for consuming the purchased item
        if (!isCurrentProductPurchased()) {
            complain("You need to purchase it first");
            return;
        }
        if (DESIRED_SKU != null && mHelper != null) {
            showLoader();
            Purchase purchase;
            try {
                // Rebuilds the Purchase that was stored with putObject after the inventory query
                // or the purchase flow.
                purchase = (Purchase) mApp.getReadablePrefs().getObject(DESIRED_SKU, new
                        TypeToken<Purchase>() {
                        }.getType());

                mHelper.consumeAsync(purchase, mConsumeFinishedListener);

            } catch (IabHelper.IabAsyncInProgressException e) {
                complain("Error due to async operation in startConsume");
                dismissLoader();//we can dismiss loader
            }
        }
    }

    /*
     * Has to update the UI based on purchase status
     * *if MainActivity is still alive, then should call this method whenever
     * status change as well as when purchase status initially query the API
     */
    protected abstract void updatePurchaseState();

    void complain(String message) {
        UTILS.Log.d(TAG, "**** d_InApp3 Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        UTILS.Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UTILS.Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // if we were disposed of in the meantime, quit.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            UTILS.Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    public String getDESIRED_SKU() {
        return DESIRED_SKU;
    }

    public void setDESIRED_SKU(String DESIRED_SKU) {
        UTILS.Log.d(TAG, "setDESIRED_SKU: " + DESIRED_SKU);
        this.DESIRED_SKU = DESIRED_SKU;
        // Changing the SKU re-queries the inventory at once, so the stored purchase and
        // isPurchased follow the new SKU.
        startInventory();
    }

    protected void destroyIabSetup() {
        dismissLoader();
        UTILS.Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            // Disposal waits for a running async operation; nulling the field makes that
            // operation's callback return early.
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UTILS.Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }


}
