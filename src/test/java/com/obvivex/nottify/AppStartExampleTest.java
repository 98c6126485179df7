package com.obvivex.nottify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * Starts the app as a user would: the launcher dialog, then the permissions screen that its
 * StartApp action resolves to, then, once both permissions are granted, the dashboard, printing
 * each screen.
 * Run it alone with: mvn test -Dtest=AppStartExampleTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartExampleTest {

    @Test
    public void startsTheApp() throws Exception {
        Activity launcher = Robolectric.buildActivity(dialog.class).setup().get();
        AlertDialog infoDialog = ShadowAlertDialog.getLatestAlertDialog();
        print("Launcher dialog: " + shadowOf(infoDialog).getTitle(), infoDialog.getWindow().getDecorView());
        infoDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent startApp = shadowOf(launcher).getNextStartedActivity();
        ResolveInfo target = launcher.getPackageManager().resolveActivity(startApp, 0);
        System.out.println("StartApp resolves to " + target.activityInfo.name);

        Activity permissions = Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class), startApp).setup().get();
        print("Permissions screen", permissions.getWindow().getDecorView());

        // The user grants both in the system settings that a row opens, then comes back.
        permissions.findViewById(R.id.clNotification).performClick();
        Intent settings = shadowOf(permissions).getNextStartedActivity();
        Settings.Secure.putString(launcher.getContentResolver(), "enabled_notification_listeners",
                launcher.getPackageName() + "/.services.NotificationListener");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(permissions).receiveResult(settings, Activity.RESULT_OK, null);

        Intent next = shadowOf(permissions).getNextStartedActivity();
        Activity dashboard = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        print("Dashboard", dashboard.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + screen + " ==" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof CompoundButton) {
            texts.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
