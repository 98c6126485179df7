/*
 * Acts as the home screen: each tile opens one feature screen, and the Get Pro tile starts a
 * purchase. Billing setup begins in onCreate. When the base activity reports purchase state,
 * updateInAppUi stores the guest flag as the opposite of isPurchased, and the ad logic here and in
 * the other screens reads that flag back from Prefs.
 */
package com.obvivex.nottify.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.PinkiePie
import com.obvivex.nottify.R
import com.obvivex.nottify.utils.AppConfig
import com.obvivex.nottify.utils.Prefs
import com.obvivex.nottify.utils.UTILS
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pelnenex.BaseInAppActivity

class DashboardActivity : BaseInAppActivity() {

    companion object {
        /**
         * Log tag used by updateInAppUi.
         */
        private val TAG = DashboardActivity::class.java.simpleName
    }

    /**
     * Uses the same guest check as the other screens, so the ad is visible unless the stored flag
     * is false.
     */
    private fun displayAd() {
        val adView = findViewById<AdView>(R.id.adView)
        val isGuest = Prefs(applicationContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)
        if (isGuest) {
            adView.visibility = View.VISIBLE
            AdRequest.Builder()
                .build()
            PinkiePie.DianePie()
        } else {
            adView.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        startIabSetup()

        findViewById<LinearLayoutCompat>(R.id.llApps).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    MainActivity::class.java
                )
            )
        }

        findViewById<LinearLayoutCompat>(R.id.llIconStyle).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    IconStyleActivity::class.java
                )
            )
        }

        findViewById<LinearLayoutCompat>(R.id.llConfetti).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ConfettiStyleActivity::class.java
                )
            )
        }

        findViewById<AppCompatImageView>(R.id.ivHelp).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    HelpActivity::class.java
                )
            )
        }

        findViewById<LinearLayoutCompat>(R.id.llBrightness).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    BrightnessActivity::class.java
                )
            )
        }

        findViewById<LinearLayoutCompat>(R.id.llClockStyle).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ClockStyleActivity::class.java
                )
            )
        }

        // Starts the purchase flow here instead of opening a separate screen.
        findViewById<LinearLayoutCompat>(R.id.llGetPro).setOnClickListener {
            startPurchase()
        }
    }

    override fun onIabSetupCompleted() {
        setDESIRED_SKU(AppConfig.SKU_ID)
    }

    fun updateInAppUi() {
        UTILS.Log.d(TAG, "updateInAppUi: isPurchased $isPurchased")
        // Saves the purchase result so screens without billing, such as HelpActivity, can decide
        // whether to show ads. For example, isPurchased true stores false, which hides both Get
        // Pro and the banner.
        Prefs(applicationContext).editPrefs().putBoolean(
            Prefs.KEY_is_guest,
            !isPurchased
        ).commitPrefs()
        val llGetPro = findViewById<LinearLayoutCompat>(R.id.llGetPro)
        // The flag is read back straight after the commit. INVISIBLE keeps the tile's space in the
        // layout, so the tiles around it do not move when it hides.
        llGetPro.visibility = if (!Prefs(applicationContext).getBoolean(
                Prefs.KEY_is_guest,
                Prefs.DEF_true
            )
        ) View.INVISIBLE else View.VISIBLE
        displayAd()
    }

    override fun updatePurchaseState() {
        updateInAppUi()
    }

}
