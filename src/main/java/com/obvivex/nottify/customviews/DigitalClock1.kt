/*
 * Compound view that shows the current hour and minute in 24-hour form from the digital_clocks1
 * layout. The constructor only inflates; nothing updates until init() builds the ticker and runs
 * it once. After that, each run reposts itself every five seconds on the handler. Detaching sets
 * the stop flag and drops the pending run, and attaching restarts the ticker only if it was
 * stopped.
 */
package com.obvivex.nottify.customviews

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvivex.nottify.R
import com.obvivex.nottify.utils.Utils
import java.util.Calendar

class DigitalClock1(context: Context, attrs: AttributeSet?) : RelativeLayout(
    context,
    attrs
) {
    private var mHandler: Handler? = null
    private var mTickerStopped = false
    private var mTicker: Runnable? = null




    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the layout root's own layout params are not applied and
        // it is added with default ones.
        addView(inflater.inflate(R.layout.digital_clocks1, null))

    }

    fun init() {

        // Handler() binds to the calling thread's Looper, so init must run on a thread that has
        // one, normally the main thread.
        mHandler = Handler()

        /**
         * updates the time and requests the next tick in five seconds
         */
        mTicker = object : Runnable {

            override fun run() {
                if (mTickerStopped) return
                val calendar = Calendar.getInstance()

                // HOUR_OF_DAY runs from 0 to 23, so 2:05 in the afternoon shows hour 14.
                findViewById<TextView>(R.id.s7_hour_tv).text = Utils.getPaddedTime(calendar.get(Calendar.HOUR_OF_DAY))
                findViewById<TextView>(R.id.s7_minute_tv).text = Utils.getPaddedTime(calendar.get(Calendar.MINUTE))

                invalidate()
                mHandler!!.postDelayed(mTicker, 5000L)
            }
        }
        // The first run fills the views right away instead of waiting five seconds.
        mTicker!!.run()
    }

    // The ticker stops while the view is off the window and starts again once it is back.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A first attach before init leaves the flag false and does nothing; a re-attach after a
        // detach resumes with an immediate update.
        if (mTickerStopped) {
            mTickerStopped = false
            mTicker?.run()
        }
    }

    override fun onDetachedFromWindow() {
        mTickerStopped = true
        mHandler?.removeCallbacks(mTicker)
        super.onDetachedFromWindow()
    }
}
