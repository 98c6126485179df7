/*
 * Checks that one debug log call through UTILS.Log gives exactly one line under the Papertrail
 * tag, shaped as a syslog line: the <15> prefix, then version, app name and device model, then tag
 * and message.
 */
package com.obvivex.nottify.ui;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.obvivex.nottify.AppTestCase;
import com.obvivex.nottify.utils.UTILS;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class AppDelegateTest extends AppTestCase {

    @Test
    public void debugLogsReachThePapertrailTreeAsSyslogLines() {
        UTILS.Log.d("Dashboard", "opened");
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("Papertrail");
        assertEquals(1, lines.size());
        assertEquals("<15>1.0.14 Nottify " + Build.MODEL + ": Dashboard: opened", lines.get(0).msg);
    }
}
