package com.obvivex.nottify.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.obvivex.nottify.R
import com.obvivex.nottify.db.AppDatabase
import com.obvivex.nottify.ui.OverlayView

/**
 * Runs in the foreground while the app is active: when the screen goes off and a chosen app has an
 * unread notification it shows the OverlayView, and it removes it when the user unlocks.
 */
class LockMonitorService : Service() {

    companion object {
        private const val CHANNEL_ID = "lock_monitor"
        private const val NOTIFICATION_ID = 1

        fun instantiate(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, LockMonitorService::class.java))
        }
    }

    private var overlayView: OverlayView? = null

    private val windowManager get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> showOverlay()
                Intent.ACTION_USER_PRESENT -> removeOverlay()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.lock_monitor_running))
            .build()
        startForeground(NOTIFICATION_ID, notification)
        registerReceiver(screenReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        })
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    private fun showOverlay() {
        if (overlayView != null || AppDatabase.getAppDatabase(this).appDao().unreadNotifications().isEmpty()) return
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            type,
            OverlayView.FLAGS,
            PixelFormat.TRANSLUCENT
        )
        overlayView = OverlayView(this).also { windowManager.addView(it, params) }
    }

    private fun removeOverlay() {
        overlayView?.let { windowManager.removeView(it) }
        overlayView = null
    }

    override fun onDestroy() {
        unregisterReceiver(screenReceiver)
        removeOverlay()
        super.onDestroy()
    }
}
