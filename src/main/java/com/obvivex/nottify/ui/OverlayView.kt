package com.obvivex.nottify.ui

import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.widget.LinearLayout
import android.widget.TextView

class OverlayView(context: Context) : LinearLayout(context) {

    companion object {
        private val TAG = OverlayView::class.java.simpleName
        // WindowManager.LayoutParams flags for the overlay window
        const val FLAGS = 23724802
    }

    private var wakeLock: PowerManager.WakeLock? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val message: String = "Hello Screen!"
        val childView = TextView(getContext()).apply {
            text = message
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
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "${TAG}:$TAG")
        // Not reference counted, so one release frees it however many times acquire was called.
        wakeLock?.setReferenceCounted(false)
        wakeLock?.acquire()

    }

    override fun onDetachedFromWindow() {
        wakeLock?.release()
        super.onDetachedFromWindow()
    }

}
