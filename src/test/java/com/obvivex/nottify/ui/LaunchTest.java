/*
 * Covers the launcher activity named dialog: its info dialog, the hand-off to the permissions
 * screen, and whether the dialog shows again. Closing the dialog by its button or by back must
 * start the StartApp action and finish the launcher. A later launch skips the dialog and goes
 * straight on.
 */
package com.obvivex.nottify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dialog;
import com.obvivex.nottify.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTestCase {

    private void assertStartsPermissions(Activity launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.obvivex.nottify.StartApp", next.getAction());
        assertEquals(PermissionsActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void firstLaunchShowsTheDialogCloseGoesOnAndLaterLaunchesSkipIt() {
        Activity launcher = Robolectric.buildActivity(dialog.class).setup().get();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NottifyApp - Notifications on AMOLED v1.0.14", shadowOf(info).getTitle().toString());

        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertStartsPermissions(launcher);

        Activity again = Robolectric.buildActivity(dialog.class).setup().get();
        // The latest dialog is still the first one, so the second launch showed no dialog of its
        // own.
        assertSame(info, ShadowAlertDialog.getLatestAlertDialog());
        assertStartsPermissions(again);
    }

    @Test
    public void backOnTheDialogAlsoCountsDownAndGoesOn() {
        Activity launcher = Robolectric.buildActivity(dialog.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertStartsPermissions(launcher);
        // The default of 1 makes a missing entry fail; the cancel must have stored 0.
        assertEquals(0, app.getSharedPreferences("dg", 0).getInt("view", 1));
    }
}
