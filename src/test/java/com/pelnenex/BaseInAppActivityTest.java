/*
 * Checks the purchase bookkeeping of the in-app base activity through DashboardActivity and the
 * billing stub. An owned SKU makes the screen purchased until it is consumed. A purchase stored in
 * preferences while nothing is owned is dropped on open, and consuming then fails.
 */
package com.pelnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvivex.nottify.AppTestCase;
import com.obvivex.nottify.ui.DashboardActivity;
import com.obvivex.nottify.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseInAppActivityTest extends AppTestCase {

    private DashboardActivity open() {
        DashboardActivity screen = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        return screen;
    }

    @Test
    public void anOwnedSkuIsPurchasedAndStoredUntilItIsConsumed() throws Throwable {
        IabHelper.ownForTest(AppConfig.SKU_ID);
        DashboardActivity screen = open();
        assertTrue(screen.isPurchased);
        assertTrue(screen.isCurrentProductPurchased());

        // idle delivers the stub's consume result; the stub has also removed the SKU from its
        // owned set, so a new dashboard sees it as not owned.
        screen.startConsume();
        idle();
        assertEquals("Consumed purchase successfully", latestDialogMessage());
        assertFalse(screen.isCurrentProductPurchased());
        assertFalse(open().isPurchased);
    }

    @Test
    public void withNothingOwnedAStoredPurchaseIsDroppedAndConsumeComplains() throws Throwable {
        prefs().editPrefs().putObject(AppConfig.SKU_ID, new Purchase(AppConfig.SKU_ID)).commitPrefs();
        DashboardActivity screen = open();
        assertFalse(screen.isPurchased);
        assertFalse(prefs().containsKey(AppConfig.SKU_ID));

        screen.startConsume();
        // No idle here: the error shows straight from startConsume, before any helper callback.
        assertEquals("Error: You need to purchase it first", latestDialogMessage());
    }
}
