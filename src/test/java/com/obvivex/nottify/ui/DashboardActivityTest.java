/*
 * Opens the dashboard and checks where its rows lead and what a guest sees. Each row click must
 * start exactly the screen paired with it. A guest must see the Get Pro row and the ad. Tapping
 * Get Pro runs the billing stub's purchase flow, which never buys, so an error dialog follows.
 */
package com.obvivex.nottify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.obvivex.nottify.AppTestCase;
import com.obvivex.nottify.R;
import com.obvivex.nottify.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardActivityTest extends AppTestCase {

    @Test
    public void eachRowOpensItsScreen() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        int[] rows = {R.id.llApps, R.id.llIconStyle, R.id.llConfetti, R.id.ivHelp, R.id.llBrightness, R.id.llClockStyle};
        Class<?>[] screens = {MainActivity.class, IconStyleActivity.class, ConfettiStyleActivity.class,
                HelpActivity.class, BrightnessActivity.class, ClockStyleActivity.class};
        // rows and screens are paired by index; getNextStartedActivity takes each intent off the
        // queue, so each pass sees only the intent from its own click.
        for (int i = 0; i < rows.length; i++) {
            dashboard.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aGuestSeesGetProAndTheAdAndBuyingEndsNotBought() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertTrue(prefs().containsKey(Prefs.KEY_is_guest));
        assertTrue(prefs().getBoolean(Prefs.KEY_is_guest, false));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.llGetPro).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.adView).getVisibility());

        dashboard.findViewById(R.id.llGetPro).performClick();
        // idle lets the purchase result, which the billing stub posts to the main looper, arrive
        // before the dialog is read.
        idle();
        assertTrue(latestDialogMessage(), latestDialogMessage().startsWith("Error: Error purchasing: "));
    }
}
