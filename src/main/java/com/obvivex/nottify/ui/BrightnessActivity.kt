/*
 * A screen for picking a brightness on a 0–100 seek bar. Each change moves a value label over the
 * thumb and previews the level on this activity's own window. The saved value is restored after a
 * short delay, and Apply writes the current progress to Prefs before closing. The ad banner shows
 * only while the is_guest flag is true.
 */
package com.obvivex.nottify.ui

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.PinkiePie
import com.obvivex.nottify.R
import com.obvivex.nottify.utils.Prefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class BrightnessActivity : AppCompatActivity() {

    /**
     * is_guest defaults to true, so the banner stays visible until something has stored false.
     */
    private fun displayAd() {
        val adView = findViewById<AdView>(R.id.adView)

        val isGuest = Prefs(applicationContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)
        if (isGuest) {
            adView.visibility = View.VISIBLE
            AdRequest.Builder().build()
            PinkiePie.DianePie()
        } else {
            adView.visibility = View.GONE
        }
    }

    /**
     * The label follows the thumb through integer maths. For example, width 600 and thumbOffset 20
     * give an availableWidth of 560. At progress 50 with max 100, thumbPos is 280, so the label
     * sits at seekBar.x + 290. Brightness is progress / 100, so 50 gives 0.5. A null seekBar
     * throws here.
     */
    private fun setValueOfSeekBar(progress: Int, seekBar: SeekBar?) {
        val availableWidth = seekBar!!.width - 2 * seekBar.thumbOffset
        val thumbPos = (progress * availableWidth / seekBar.max)

        val textView = findViewById<AppCompatTextView>(R.id.textView4)
        textView.text = progress.toString()
        textView.x = seekBar.x + thumbPos + seekBar.thumbOffset / 2

        val layoutParams = window.attributes
        layoutParams.screenBrightness = progress / 100.0f
        window.attributes = layoutParams
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brightness)

        // This is delayed so the seek bar has been laid out first. Before layout its width is
        // zero, and the label position would then be wrong.
        Handler().postDelayed({
            val seekBarBrightness = findViewById<SeekBar>(R.id.seekBarBrightness)
            val currentBrightness = Prefs(applicationContext).getInt(
                Prefs.KEY_brightness,
                Prefs.DEF_hundred
            )
            // Setting progress also fires the listener below when the value changes. The explicit
            // call handles the case where it stays the same, for example the default of 100.
            seekBarBrightness.progress = currentBrightness
            setValueOfSeekBar(seekBarBrightness.progress, seekBarBrightness)
        }, 100)

        val seekBarBrightness = findViewById<SeekBar>(R.id.seekBarBrightness)
        seekBarBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setValueOfSeekBar(progress, seekBar)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        val btnApply = findViewById<AppCompatButton>(R.id.btnApply)
        // Only the saved value is kept after leaving. The window brightness set here applies to
        // this activity alone.
        btnApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Prefs(applicationContext)
                    .editPrefs()
                    .putInt(Prefs.KEY_brightness, seekBarBrightness.progress)
                    .commitPrefs()
                onBackPressed()
            }

        })

        // Leaves without saving, so the preview is dropped.
        val ivBack = findViewById<AppCompatImageView>(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        displayAd()
    }
}
