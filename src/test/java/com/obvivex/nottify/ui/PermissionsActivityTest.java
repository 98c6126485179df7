/*
 * Checks the permissions screen in both states. Without notification access and overlay
 * permission, both switches are off, and the screen stays and starts nothing until a row is
 * tapped. Each row then opens its settings page. With both granted and is_active set, opening the
 * screen must start LockMonitorService, open the dashboard and finish.
 */
package com.obvivex.nottify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.widget.Switch;

import com.obvivex.nottify.AppTestCase;
import com.obvivex.nottify.R;
import com.obvivex.nottify.services.LockMonitorService;
import com.obvivex.nottify.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

public class PermissionsActivityTest extends AppTestCase {

    @Test
    public void withNeitherGrantedTheSwitchesAreOffTheScreenStaysAndARowOpensSettings() {
        Activity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertFalse(((Switch) screen.findViewById(R.id.swNotification)).isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.swDrawOver)).isChecked());
        assertFalse(screen.isFinishing());
        // Nothing is started on open, so the intents read below come only from the row clicks.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.clNotification).performClick();
        // Compared as a string literal; Settings names this action
        // ACTION_NOTIFICATION_LISTENER_SETTINGS.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.clDrawOver).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void withBothGrantedItStartsTheMonitorAndOpensTheDashboard() {
        // The secure setting enabled_notification_listeners holds package/class component names,
        // here with the class given relative to the package, and so marks the listener as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/.services.NotificationListener");
        ShadowSettings.setCanDrawOverlays(true);
        // is_active is set so that the monitor service start can be checked below.
        prefs().editPrefs().putBoolean(Prefs.KEY_is_active, true).commitPrefs();

        Activity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(LockMonitorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
