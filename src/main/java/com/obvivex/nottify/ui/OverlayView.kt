/*
 * A full-screen black view with large white text that holds a full wake lock while it is attached
 * to a window, and the lock also turns the screen on. The lock is taken in onAttachedToWindow and
 * released in onDetachedFromWindow, so the screen stays on for as long as the view is in a window.
 * FLAGS combines window flags that let a window show over the keyguard, dim what is behind it and
 * extend past the screen limits.
 */
package com.obvivex.nottify.ui

import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

class OverlayView(context: Context) : LinearLayout(context) {

    companion object {
        private val TAG = OverlayView::class.java.simpleName
        // WindowManager.LayoutParams flags for the overlay window
        const val FLAGS = WindowManager.LayoutParams.FLAG_DIM_BEHIND or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
    }

    private var wakeLock: PowerManager.WakeLock? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val childView = TextView(getContext()).apply {
            text = "Hello Screen!"
            textSize = 120F
            setTextColor(Color.WHITE)
        }
        this.setBackgroundColor(Color.BLACK)
        this.addView(childView)

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the overlay is
        // attached; it is released when the overlay is removed.
        wakeLock = powerManager.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "$TAG:$TAG")
        // With reference counting off, the single release in onDetachedFromWindow frees the lock
        // even if acquire ran more than once on it.
        wakeLock?.setReferenceCounted(false)
        wakeLock?.acquire()

    }

    override fun onDetachedFromWindow() {
        wakeLock?.release()
        super.onDetachedFromWindow()
    }

}
