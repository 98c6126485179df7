package com.obvivex.nottify.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;

import com.obvivex.nottify.AppTestCase;
import com.obvivex.nottify.db.AppDao;
import com.obvivex.nottify.db.AppDatabase;
import com.obvivex.nottify.models.App;
import com.obvivex.nottify.ui.OverlayView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The lock monitor and the notification listener that feeds it. */
public class LockScreenTest extends AppTestCase {

    private AppDao dao() {
        return AppDatabase.Companion.getAppDatabase(app).appDao();
    }

    private void addApp(String packageName, boolean checked, boolean unread) {
        App row = new App();
        row.packageName = packageName;
        row.appName = packageName;
        row.setChecked(checked);
        row.setUnread(unread);
        dao().addApp(row);
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        return windowManager.getViews();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void screenOffWithAnUnreadChosenAppShowsTheOverlayUntilUnlock() {
        addApp("com.example.chat", true, true);
        Robolectric.buildService(LockMonitorService.class).create();

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(1, overlays().size());
        assertTrue(overlays().get(0) instanceof OverlayView);
        assertEquals(OverlayView.FLAGS, ((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).flags);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(overlays().isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void screenOffWithNothingUnreadShowsNothing() {
        addApp("com.example.chat", true, false);
        addApp("com.example.game", false, true);
        Robolectric.buildService(LockMonitorService.class).create();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(overlays().isEmpty());
    }

    private static StatusBarNotification posted(String packageName) {
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, 0L);
    }

    @Test
    public void aNotificationMarksAChosenAppUnreadAndItsRemovalClearsIt() {
        addApp("com.example.chat", true, false);
        addApp("com.example.game", false, false);
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();

        listener.onNotificationPosted(posted("com.example.chat"));
        listener.onNotificationPosted(posted("com.example.game"));
        assertTrue(dao().findAppByPackageName("com.example.chat").isUnread());
        assertFalse(dao().findAppByPackageName("com.example.game").isUnread());

        listener.onNotificationRemoved(posted("com.example.chat"));
        assertFalse(dao().findAppByPackageName("com.example.chat").isUnread());
    }
}
