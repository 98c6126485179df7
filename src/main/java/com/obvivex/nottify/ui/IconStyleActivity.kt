/*
 * Shows a screen with a switch for the black-and-white icon style and a banner ad that depends on
 * the guest flag. The switch starts from the stored preference, which is off when nothing was
 * saved. Every toggle is written back to Prefs at once.
 */
package com.obvivex.nottify.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.PinkiePie
import com.obvivex.nottify.R
import com.obvivex.nottify.customviews.CustomSwitch
import com.obvivex.nottify.utils.Prefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class IconStyleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icon_style)

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }

        // The stored value is read before the listener is registered, and a missing key reads as
        // false.
        findViewById<CustomSwitch>(R.id.swBlackAndWhite).isChecked = Prefs(applicationContext).getBoolean(Prefs.KEY_icon_style_black_and_white, Prefs.DEF_false)
        findViewById<CustomSwitch>(R.id.swBlackAndWhite).setOnCheckedChangeListener { _, isChecked ->
            Prefs(applicationContext).editPrefs().putBoolean(Prefs.KEY_icon_style_black_and_white, isChecked).commitPrefs()
        }

        displayAd()
    }

    private fun displayAd() {
        val adView = findViewById<AdView>(R.id.adView)
        // A missing guest flag reads as true, so the banner shows until MainActivity stores the
        // purchase state as KEY_is_guest false.
        if (Prefs(applicationContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)) {
            adView.visibility = View.VISIBLE
            AdRequest.Builder()
                .build()
            PinkiePie.DianePie()
        } else {
            adView.visibility = View.GONE
        }
    }

}
