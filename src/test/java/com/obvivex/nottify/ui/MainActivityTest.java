/*
 * Tests the app list screen against a shadow package manager holding two launcher apps. It checks
 * that rows are sorted by label and that a tap stores the app as checked, both in AppDatabase and
 * on its switch. It checks that an uninstalled app leaves the list and the database on the next
 * scan, and that a rescan after a purchase update changes the shown rows only once its result
 * reaches the main thread. Last, it checks that the active row starts and stops
 * LockMonitorService.
 */
package com.obvivex.nottify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvivex.nottify.AppTestCase;
import com.obvivex.nottify.R;
import com.obvivex.nottify.db.AppDatabase;
import com.obvivex.nottify.services.LockMonitorService;
import com.obvivex.nottify.utils.AppConfig;
import com.obvivex.nottify.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestCase {
    /**
     * Resolve infos are added and removed under this one intent, so install and uninstall act on
     * the same launcher query.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void installTwoLauncherApps() {
        // Zeta is installed before Alpha, so Alpha listed first shows the list is sorted by name,
        // not kept in install order.
        install("com.example.zeta", "Zeta");
        install("com.example.alpha", "Alpha");
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The package supplies the label through nonLocalizedLabel; the resolve info added below
        // lists it for the launcher intent.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = packageName + ".Main";
        resolveInfo.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);
    }

    private void uninstall(String packageName) {
        // Both the launcher entry and the package are removed, undoing both halves of install.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(launcher, packageName);
        shadowOf(app.getPackageManager()).deletePackage(packageName);
    }

    private Activity openApps() {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return screen;
    }

    private static List<String> names(Activity screen) {
        ViewGroup list = screen.findViewById(R.id.rvApp);
        // A RecyclerView creates its child views only during layout, so the list is laid out
        // before its children are read; only rows that fit are counted.
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvApp)).getText().toString());
        }
        return names;
    }

    @Test
    public void launcherAppsShowInNameOrderAndATapStoresTheChoice() {
        Activity screen = openApps();
        List<String> names = names(screen);
        // indexOf gives -1 for a missing name, so the first check stops a missing Alpha from
        // passing the order test.
        assertTrue(names.toString(), names.indexOf("Alpha") >= 0 && names.indexOf("Alpha") < names.indexOf("Zeta"));

        // Child order matches the names list, so the same index finds Alpha's row view.
        View alpha = ((ViewGroup) screen.findViewById(R.id.rvApp)).getChildAt(names.indexOf("Alpha"));
        alpha.performClick();
        assertTrue(AppDatabase.Companion.getAppDatabase(app).appDao().findAppByPackageName("com.example.alpha").isChecked());
        assertTrue(((Switch) alpha.findViewById(R.id.swApp)).isChecked());
    }

    @Test
    public void anUninstalledAppLosesItsRowOnTheNextScan() {
        openApps();
        uninstall("com.example.zeta");

        // The first open stored both apps; this second open rescans without Zeta and must drop
        // both its row and its database entry.
        List<String> names = names(openApps());
        assertTrue(names.contains("Alpha"));
        assertFalse(names.contains("Zeta"));
        assertNull(AppDatabase.Companion.getAppDatabase(app).appDao().findAppByPackageName("com.example.zeta"));
    }

    @Test
    public void aSecondPurchaseStateUpdateChangesTheShownRowsOnlyWhenItsScanIsDone() {
        MainActivity screen = (MainActivity) openApps();
        RecyclerView.Adapter<?> shown = ((RecyclerView) screen.findViewById(R.id.rvApp)).getAdapter();
        int rows = shown.getItemCount();
        uninstall("com.example.zeta");
        // AsyncTask background work is collected here instead of run, so the test decides when the
        // rescan's background part happens.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        // A purchase state update that is expected to start a new scan on the AsyncTask executor.
        screen.setDESIRED_SKU(AppConfig.SKU_ID);
        idle();
        background.forEach(Runnable::run);
        // The background part has run, but its result waits on the main looper, so the adapter
        // still shows the old count, Zeta included.
        assertEquals(rows, shown.getItemCount());
        idle();
        assertFalse(names(screen).contains("Zeta"));
    }

    @Test
    public void theActiveRowStartsAndStopsTheLockMonitor() {
        Activity screen = openApps();
        // Clears services started while the screen opened, so the next started service is the one
        // the click caused.
        shadowOf(app).clearStartedServices();
        screen.findViewById(R.id.clActive).performClick();
        assertTrue(prefs().getBoolean(Prefs.KEY_is_active, false));
        assertEquals(LockMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        screen.findViewById(R.id.clActive).performClick();
        assertFalse(prefs().getBoolean(Prefs.KEY_is_active, true));
        assertEquals(LockMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
