/*
 * Gate screen that checks two grants, notification listener access and drawing over other apps,
 * before moving on to DashboardActivity. If both are already granted at creation, it starts the
 * monitoring service when the stored active flag allows it, opens the dashboard and finishes
 * without setting a layout. Otherwise the row of each missing grant opens the matching system
 * settings screen. On return from either screen the rows are refreshed and the check runs again,
 * so the activity moves on as soon as the last grant arrives.
 */
package com.obvivex.nottify.ui

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvivex.nottify.R
import com.obvivex.nottify.services.LockMonitorService
import com.obvivex.nottify.utils.Prefs
import com.obvivex.nottify.utils.SwitchTrackColor
import java.util.regex.Pattern

class PermissionsActivity : AppCompatActivity() {

    private val REQ_DRAWOVER = 1001
    private val REQ_NOTIFICATIONS = 1002
    /**
     * A secure setting whose value is a colon-separated list of flattened ComponentNames of the
     * enabled notification listeners.
     */
    private val ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes lead to the same refresh, and resultCode is not used: the grants are
        // read again from the system instead.
        if (requestCode == REQ_NOTIFICATIONS) {
            updatePermissions()
        } else if (requestCode == REQ_DRAWOVER) {
            updatePermissions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (hasAllPermissions()) {
            activateAndNavigate()
        } else {
            setContentView(R.layout.activity_permissions)
            updatePermissions()
        }
    }

    /**
     * finish removes this gate from the back stack, so going back from the dashboard does not
     * return here.
     */
    private fun activateAndNavigate() {
        startLockMonitorService()
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    private fun askDrawOverPermission() {
        startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + packageName)
            ), REQ_DRAWOVER
        )
    }

    private fun askNotificationAccessPermission() {
        startActivityForResult(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), REQ_NOTIFICATIONS)
    }

    private fun hasAllPermissions(): Boolean {
        return isNotificationServiceEnabled() && isDrawOverEnabled()
    }

    private fun isDrawOverEnabled(): Boolean {
        // Before API 23 the overlay permission comes with the install, so it counts as enabled.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)
    }

    private fun isNotificationServiceEnabled(): Boolean {
        val pkgName = packageName
        val flat = Settings.Secure.getString(contentResolver, ENABLED_NOTIFICATION_LISTENERS)
        if (!TextUtils.isEmpty(flat)) {
            // For example, the value "a.b/a.b.Svc:x.y/x.y.L" splits into two names. Only a
            // component whose package equals this app's counts, and entries that do not parse give
            // null and are skipped.
            val names: Array<String> = Pattern.compile(":").split(flat)
            for (name in names) {
                val cn = ComponentName.unflattenFromString(name)
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.packageName)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun startLockMonitorService() {
        if (Prefs(applicationContext).getBoolean(Prefs.KEY_is_active, Prefs.DEF_false)) {
            when (Prefs.CURRENT_OPERATION_TYPE) {
                Prefs.OPERATION_TYPE_SERVICE -> LockMonitorService.instantiate(this)
            }
        }

    }

    private fun updatePermissions() {

        SwitchTrackColor.setColor(applicationContext, findViewById(R.id.swNotification), isNotificationServiceEnabled())

        SwitchTrackColor.setColor(applicationContext, findViewById(R.id.swDrawOver), isDrawOverEnabled())

        // A row is disabled once its grant is present, so tapping it does nothing. The click
        // listeners are set again on each refresh, replacing the earlier ones.
        findViewById<ConstraintLayout>(R.id.clNotification).isEnabled=!isNotificationServiceEnabled()
        findViewById<ConstraintLayout>(R.id.clDrawOver).isEnabled=!isDrawOverEnabled()


        findViewById<ConstraintLayout>(R.id.clNotification).setOnClickListener {
            askNotificationAccessPermission()
        }
        findViewById<ConstraintLayout>(R.id.clDrawOver).setOnClickListener {
            askDrawOverPermission()
        }

        waitOrActivate()
    }

    /**
     * Runs after every refresh, so coming back from settings with both grants in place moves on at
     * once. If either grant is missing, the screen stays up.
     */
    private fun waitOrActivate() {
        if (hasAllPermissions()) {
            activateAndNavigate()
        }
    }

}
