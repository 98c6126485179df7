/*
 * Compound view that shows an uppercased date and the time in 24-hour form, using the
 * digital_clocks3 layout. The constructor only inflates; init() creates the date format and the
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
import java.util.Locale

class DigitalClock3(context: Context, attrs: AttributeSet?) : RelativeLayout(
    context,
    attrs
) {
    private var mHandler: Handler? = null
    private var mTickerStopped = false
    private var mTicker: Runnable? = null




    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        addView(inflater.inflate(R.layout.digital_clocks3, null))

    }

    fun init() {
        // Short day name, two-digit day, short month name and two-digit year, in the default
        // locale.
        val dateFormat = SimpleDateFormat("EEE, dd MMM yy")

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

                // The abbreviated day and month names are uppercased with the default locale's
                // case rules.
                findViewById<TextView>(R.id.s7_date).text = dateFormat.format(calendar.time).uppercase(Locale.getDefault())
                // HOUR_OF_DAY runs from 0 to 23, so there is no AM/PM marker.
                findViewById<TextView>(R.id.s7_hour_tv).text = Utils.getPaddedTime(calendar.get(Calendar.HOUR_OF_DAY))
                findViewById<TextView>(R.id.s7_minute_tv).text = Utils.getPaddedTime(calendar.get(Calendar.MINUTE))

                invalidate()
                mHandler!!.postDelayed(mTicker, 5000L)
            }
        }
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
