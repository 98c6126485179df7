/*
 * Drives the brightness screen and the help screen through Robolectric. The brightness test moves
 * the seek bar and checks the live window preview and the label. It then shows that leaving by
 * back stores nothing, while apply stores the value and closes the screen. The help test reads the
 * first question and its answer straight from the list's adapter, and expands the group by
 * clicking it.
 */
package com.obvivex.nottify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvivex.nottify.AppTestCase;
import com.obvivex.nottify.R;
import com.obvivex.nottify.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class BrightnessAndHelpTest extends AppTestCase {

    private static Activity openBrightness() {
        Activity screen = Robolectric.buildActivity(BrightnessActivity.class).setup().get();
        // Advancing the main looper by 100 ms runs work the screen posted or delayed during setup,
        // so later reads see a settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    @Test
    public void theBarPreviewsBrightnessApplyStoresItAndBackDoesNot() {
        Activity screen = openBrightness();
        SeekBar bar = screen.findViewById(R.id.seekBarBrightness);
        assertEquals(100, bar.getProgress());
        bar.setProgress(40);
        // Progress 40 on the 0 to 100 bar becomes a window brightness of 0.4, and it is applied
        // before anything is stored.
        assertEquals(0.4f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("40", ((TextView) screen.findViewById(R.id.textView4)).getText().toString());
        screen.findViewById(R.id.ivBack).performClick();
        assertFalse(prefs().containsKey(Prefs.KEY_brightness));

        // A fresh screen, so the apply path starts from the stored state rather than from the
        // earlier preview.
        screen = openBrightness();
        ((SeekBar) screen.findViewById(R.id.seekBarBrightness)).setProgress(60);
        screen.findViewById(R.id.btnApply).performClick();
        assertEquals(60, prefs().getInt(Prefs.KEY_brightness, 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void helpListsTheQuestionsAndAQuestionOpensItsAnswer() {
        Activity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ExpandableListView help = screen.findViewById(R.id.expHelp);
        TextView question = (TextView) help.getExpandableListAdapter().getGroupView(0, false, null, help);
        assertEquals("What does the app do?", question.getText().toString());

        help.performItemClick(question, 0, 0);
        assertTrue(help.isGroupExpanded(0));
        TextView answer = (TextView) help.getExpandableListAdapter().getChildView(0, 0, true, null, help);
        assertTrue(answer.getText().toString().startsWith("While the phone is locked"));
    }
}
