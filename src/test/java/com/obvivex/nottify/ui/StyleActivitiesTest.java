/*
 * Tests the style screens against stored preferences and against the billing and colour picker
 * stubs. Free choices and switches are stored at once. A guest who taps a paid row gets the buy
 * dialog and nothing is stored, until ownForTest and a dashboard visit make the SKU owned. The
 * clock tests fix the time zone to check the 12-hour display at noon. They also step the main
 * looper to see the digital clocks stop ticking while detached.
 */
package com.obvivex.nottify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.obvivex.nottify.AppTestCase;
import com.obvivex.nottify.R;
import com.obvivex.nottify.adapters.AppIconListAdapter;
import com.obvivex.nottify.models.App;
import com.obvivex.nottify.utils.AppConfig;
import com.obvivex.nottify.utils.Prefs;
import com.pelnenex.IabHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The icon, confetti and clock style screens. */
public class StyleActivitiesTest extends AppTestCase {

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Runs posted main-looper work, such as the billing stub's results, before the test reads
        // the screen.
        idle();
        return activity;
    }

    /**
     * Binds one AppIconListAdapter row by hand, without a RecyclerView, for a package whose icon
     * the shadow package manager returns as solid red.
     */
    private ImageView boundIcon(Activity activity) {
        shadowOf(activity.getPackageManager()).setApplicationIcon("com.example.chat", new ColorDrawable(Color.RED));
        App app = new App();
        app.packageName = "com.example.chat";
        AppIconListAdapter adapter = new AppIconListAdapter(activity, Collections.singletonList(app));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder((AppIconListAdapter.AppListViewHolder) holder, 0);
        return holder.itemView.findViewById(R.id.ivAppIcon);
    }

    @Test
    public void blackAndWhiteIsStoredAndGreysTheIcons() {
        Activity screen = open(IconStyleActivity.class);
        ImageView plain = boundIcon(screen);
        assertEquals(255, plain.getImageAlpha());
        assertNull(plain.getColorFilter());

        screen.findViewById(R.id.swBlackAndWhite).performClick();
        assertTrue(prefs().getBoolean(Prefs.KEY_icon_style_black_and_white, false));
        // A second, freshly bound icon, so the new black-and-white setting is read; it should come
        // out at alpha 128 instead of 255 and with a colour filter.
        ImageView grey = boundIcon(screen);
        assertEquals(128, grey.getImageAlpha());
        assertNotNull(grey.getColorFilter());
    }

    @Test
    public void confettiRainbowAndFixedColourAreStored() {
        prefs().editPrefs().putInt(Prefs.KEY_confetti_style_position, 0).commitPrefs();
        Activity screen = open(ConfettiStyleActivity.class);
        screen.findViewById(R.id.llRainbowColor).performClick();
        assertEquals(-1, prefs().getInt(Prefs.KEY_confetti_style_position, 0));

        screen.findViewById(R.id.llFixedColor).performClick();
        assertEquals(-2, prefs().getInt(Prefs.KEY_confetti_style_position, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // Laying the picker out gives it a size, so its cell positions and the touch point below
        // are real coordinates.
        layOut(picker);
        long now = SystemClock.uptimeMillis();
        // A touch at the middle of the left edge is nearest the cell at angle pi. With the stub's
        // square view and 8 cells that is cell 4, hue 360 * 4 / 8 = 180, which HSVToColor turns
        // into 0xFF00FFFF. Any even density gives the same hue.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, picker.getHeight() / 2f, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFF00FFFF, prefs().getInt(Prefs.KEY_confetti_style_color, 0));
    }

    /**
     * Depth-first search from view; returns the first view of the given type, or null if there is
     * none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aGuestIsAskedToBuyAConfettiAndAnOwnerSelectsIt() {
        Activity guestScreen = open(ConfettiStyleActivity.class);
        row(guestScreen.findViewById(R.id.rvConfetti), 1).performClick();
        assertEquals(guestScreen.getString(R.string.unlock_buy_description), latestDialogMessage());
        assertFalse(prefs().containsKey(Prefs.KEY_confetti_style_position));

        // From here the billing stub reports the SKU as owned; opening the dashboard lets its
        // inventory query record the purchase before the confetti screen checks it.
        IabHelper.ownForTest(AppConfig.SKU_ID);
        open(DashboardActivity.class);
        Activity ownerScreen = open(ConfettiStyleActivity.class);
        row(ownerScreen.findViewById(R.id.rvConfetti), 1).performClick();
        assertEquals(1, prefs().getInt(Prefs.KEY_confetti_style_position, -1));
    }

    @Test
    public void clockStylesSelectTheFreeOneAndAskAGuestToBuyAProOne() {
        Activity screen = open(ClockStyleActivity.class);
        RecyclerView clocks = screen.findViewById(R.id.rvClocks);
        assertEquals(4, clocks.getAdapter().getItemCount());

        row(clocks, 1).performClick();
        assertEquals(screen.getString(R.string.unlock_buy_description), latestDialogMessage());
        // The pro row must store nothing, so the free row's click below is the only write.
        assertFalse(prefs().containsKey(Prefs.KEY_clock_style_position));

        row(clocks, 0).performClick();
        assertTrue(prefs().containsKey(Prefs.KEY_clock_style_position));
        assertEquals(0, prefs().getInt(Prefs.KEY_clock_style_position, -1));
    }

    @Test
    public void theTwelveHourClockShowsTwelveAtNoon() {
        TimeZone zone = TimeZone.getDefault();
        // A zone in which it is now half past twelve.
        TimeZone.setDefault(new SimpleTimeZone((int) (45_000_000L - Calendar.getInstance().getTimeInMillis() % 86_400_000L), "noon"));
        try {
            Activity screen = open(ClockStyleActivity.class);
            View clock = row(screen.findViewById(R.id.rvClocks), 1);
            // A 12-hour display must show 12, not 0, during the half past noon hour.
            assertEquals("12", ((TextView) clock.findViewById(R.id.s7_hour_tv)).getText().toString());
            assertEquals("PM", ((TextView) clock.findViewById(R.id.s7_am_pm)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theDigitalClocksTickOnlyWhileAttached() {
        Activity screen = open(ClockStyleActivity.class);
        int[] clockIds = {R.id.digitalClock1, R.id.digitalClock2, R.id.digitalClock3};
        for (int i = 0; i < clockIds.length; i++) {
            View clock = row(screen.findViewById(R.id.rvClocks), i).findViewById(clockIds[i]);
            TextView hour = clock.findViewById(R.id.s7_hour_tv);
            ViewGroup parent = (ViewGroup) clock.getParent();
            // Detached from the window, the clock must not update its hour; six simulated seconds
            // give any pending tick time to run.
            parent.removeView(clock);
            hour.setText("--");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals("--", hour.getText().toString());

            parent.addView(clock);
            // Reattaching is expected to refresh the hour at once, without advancing the looper.
            assertNotEquals("--", hour.getText().toString());
        }
    }

    @Test
    public void theActiveSwitchesAreStored() {
        open(ConfettiStyleActivity.class).findViewById(R.id.swActiveConfettiStyle).performClick();
        assertTrue(prefs().getBoolean(Prefs.KEY_active_confetti_style, false));
        open(ClockStyleActivity.class).findViewById(R.id.swActiveClockStyle).performClick();
        assertTrue(prefs().getBoolean(Prefs.KEY_active_clock_style, false));
    }
}
