/*
 * A screen that lists clock styles and stores an on/off flag for using a clock style. It also
 * drives the in-app purchase flow inherited from BaseInAppActivity. onCreate starts billing setup,
 * and onIabSetupCompleted then names the SKU. Whenever the base class reports a purchase-state
 * change, updateInAppUi rebuilds the list and rewrites is_guest as !isPurchased. That flag decides
 * whether ads show on this screen and on the brightness screen.
 */
package com.obvivex.nottify.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.PinkiePie
import com.obvivex.nottify.R
import com.obvivex.nottify.adapters.ClockAdapter
import com.obvivex.nottify.customviews.CustomSwitch
import com.obvivex.nottify.utils.AppConfig
import com.obvivex.nottify.utils.Const
import com.obvivex.nottify.utils.Prefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pelnenex.BaseInAppActivity

class ClockStyleActivity : BaseInAppActivity() {

    /**
     * This reads is_guest, which updateInAppUi has just written, so the banner hides as soon as
     * isPurchased is true.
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
     * Buy hands off to the base class's startPurchase. Both buttons assume the dialog argument is
     * non-null.
     */
    fun displayPromptToBuy() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setMessage(R.string.unlock_buy_description)
        builder.setPositiveButton(R.string.buy, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                startPurchase()
                dialog!!.dismiss()
            }
        })
        builder.setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog!!.dismiss()
            }
        })
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clock_style)

        startIabSetup()

        val ivBack = findViewById<AppCompatImageView>(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        // The stored state is loaded before the listener is attached, so this first assignment
        // does not write the value back.
        findViewById<CustomSwitch>(R.id.swActiveClockStyle).isChecked =
            Prefs(applicationContext).getBoolean(
                Prefs.KEY_active_clock_style,
                Prefs.DEF_false
            )
        // Each toggle is committed straight away, with no separate save step.
        findViewById<CustomSwitch>(R.id.swActiveClockStyle).setOnCheckedChangeListener { buttonView, isChecked ->
            Prefs(applicationContext).editPrefs()
                .putBoolean(Prefs.KEY_active_clock_style, isChecked).commitPrefs()
        }

        // This first call can run before billing setup has finished. updatePurchaseState calls it
        // again once the state changes.
        updateInAppUi()
    }

    override fun onIabSetupCompleted() {
        setDESIRED_SKU(AppConfig.SKU_ID)
    }

    /**
     * Each call builds a new adapter and swaps it in, so the list reflects the current isPurchased
     * value.
     */
    fun updateInAppUi() {
        Prefs(applicationContext).editPrefs().putBoolean(
            Prefs.KEY_is_guest,
            !isPurchased
        ).commitPrefs()

        val clockAdapter = ClockAdapter(applicationContext)
        clockAdapter.setClocks(Const.listOfClock)
        // A click on any item opens the buy prompt; the position is not used.
        clockAdapter.setClickListener(object : ClockAdapter.OnClickListener {
            override fun onClick(position: Int) {
                displayPromptToBuy()
            }
        })

        val rvClocks = findViewById<RecyclerView>(R.id.rvClocks)
        rvClocks.adapter = clockAdapter

        displayAd()
    }

    /**
     * The base class calls this hook when the purchase state changes.
     */
    override fun updatePurchaseState() {
        updateInAppUi()
    }
}
