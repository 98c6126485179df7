/*
 * Compound view that shows the date and the time in 12-hour form with an AM/PM marker, using the
 * digital_clocks2 layout. The constructor only inflates; init() creates the date format and the
 * ticker and runs it once. After that, each run reposts itself every five seconds. Detaching stops
 * the ticker and removes the pending run; attaching restarts it only after such a stop.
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
import java.text.SimpleDateFormat
import java.util.Calendar

class DigitalClock2(context: Context, attrs: AttributeSet?) : RelativeLayout(
    context,
    attrs
) {
    private var mHandler: Handler? = null
    private var mTickerStopped = false
    private var mTicker: Runnable? = null




    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        addView(inflater.inflate(R.layout.digital_clocks2, null))

    }

    fun init() {
        // Short day name, full month name and two-digit day, formatted in the default locale
        // because none is given.
        val dateFormat = SimpleDateFormat("EEE, MMMM dd")

        // Handler() binds to the calling thread's Looper, so init must run on a thread that has
        // one.
        mHandler = Handler()

        /**
         * updates the date and time and requests the next tick in five seconds
         */
        mTicker = object : Runnable {

            override fun run() {
                if (mTickerStopped) return
                val calendar = Calendar.getInstance()

                findViewById<TextView>(R.id.s7_date).text = dateFormat.format(calendar.time)
                // Calendar.HOUR runs 0 to 11; noon and midnight read as hour 12.
                findViewById<TextView>(R.id.s7_hour_tv).text = Utils.getPaddedTime(calendar.get(Calendar.HOUR).let { if (it == 0) 12 else it })
                findViewById<TextView>(R.id.s7_minute_tv).text = Utils.getPaddedTime(calendar.get(Calendar.MINUTE))
                // AM_PM turns PM at noon, so 12:30 shows 12 PM and 00:30 shows 12 AM.
                if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                    findViewById<TextView>(R.id.s7_am_pm).text ="PM"
                } else {
                    findViewById<TextView>(R.id.s7_am_pm).text = "AM"
                }

                invalidate()
                mHandler!!.postDelayed(mTicker, 5000L)
            }
        }
        // Runs at once so the date and time appear without a five-second wait.
        mTicker!!.run()
    }

    // The ticker stops while the view is off the window and starts again once it is back.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A re-attach after a detach resumes with an immediate update; an attach before init does
        // nothing.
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
