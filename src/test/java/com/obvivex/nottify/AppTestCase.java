package com.obvivex.nottify;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.nottify.db.AppDatabase;
import com.obvivex.nottify.ui.AppDelegate;
import com.obvivex.nottify.utils.Prefs;
import com.pelnenex.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Set;

import timber.log.Timber;

/** The real AppDelegate and database for each test; the state that outlives a test is reset after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected AppDelegate app;

    @Before
    public void setUpApp() {
        app = (AppDelegate) RuntimeEnvironment.getApplication();
        // AsyncTask work runs at once, its result on the next idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    @SuppressWarnings("unchecked")
    public void tearDownApp() throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        AppDatabase db = (AppDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
        Field owned = IabHelper.class.getDeclaredField("OWNED_SKUS");
        owned.setAccessible(true);
        ((Set<String>) owned.get(null)).clear();
        Timber.uprootAll();
    }

    protected Prefs prefs() {
        return new Prefs(app);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Lays a view out on a large screen, so that a list creates all its rows. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    protected static View row(ViewGroup list, int index) {
        layOut(list);
        return list.getChildAt(index);
    }
}
