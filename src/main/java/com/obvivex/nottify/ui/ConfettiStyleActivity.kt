/*
 * Lets the user choose how confetti is colored and whether the confetti style is active, saving
 * each choice in Prefs. The colors can be a rainbow, one fixed color picked from a color wheel, or
 * an entry from a list. The stored position value sets the mode: DEF_minus_one means rainbow and
 * DEF_minus_two means fixed color, and setSelection redraws the two color rows and the preview
 * circle from it. onCreate restores the saved state and starts billing setup. The list adapter,
 * the color row click handlers and the ad are set up in updateInAppUi, which updatePurchaseState
 * calls.
 */
package com.obvivex.nottify.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import com.PinkiePie
import com.obvivex.nottify.R
import com.obvivex.nottify.adapters.ConfettiAdapter
import com.obvivex.nottify.interfaces.ConfettiStyleCallback
import com.obvivex.nottify.utils.AppConfig
import com.obvivex.nottify.utils.Const
import com.obvivex.nottify.utils.Prefs
import com.obvivex.nottify.utils.Utils
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pelnenex.BaseInAppActivity
import kotlinx.android.synthetic.main.activity_confetti.*

class ConfettiStyleActivity : BaseInAppActivity() {

    // The banner shows only while the stored guest flag is true. The flag defaults to true, so a
    // user counts as a guest until a purchase state has been written to Prefs.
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

    // Reads the stored position and fixed color and highlights at most one of the two color rows.
    // DEF_minus_one is also the default value, so when nothing is stored the rainbow row shows as
    // selected.
    private fun setSelection() {
        val position = Prefs(applicationContext).getInt(
            Prefs.KEY_confetti_style_position,
            Prefs.DEF_minus_one
        )
        val fixedColor = Prefs(applicationContext).getInt(
            Prefs.KEY_confetti_style_color,
            Prefs.DEF_minus_one
        )
        if (position == Prefs.DEF_minus_one) {
            llRainbowColor.setBackgroundResource(R.drawable.ic_selected_rectangle)
        } else {
            llRainbowColor.setBackgroundResource(R.drawable.ic_rectangle)
        }
        // The circle shows the saved color only in fixed-color mode. In any other mode it is
        // tinted with DEF_minus_one, the same constant used as the default for the color.
        if (position == Prefs.DEF_minus_two) {
            llFixedColor.setBackgroundResource(R.drawable.ic_selected_rectangle)
            viewCircle.background =
                Utils.setBackgroundTint(applicationContext, fixedColor, R.drawable.draw_oval)
        } else {
            llFixedColor.setBackgroundResource(R.drawable.ic_rectangle)
            viewCircle.background = Utils.setBackgroundTint(
                applicationContext,
                Prefs.DEF_minus_one,
                R.drawable.draw_oval
            )
        }
    }

    // Opens a color wheel whose live selection only previews in the circle, and nothing is stored
    // until OK. Cancel calls setSelection, which repaints the circle from the stored color and so
    // drops the preview.
    private fun showColorDialog() {
        ColorPickerDialogBuilder
            .with(this)
            .setTitle(R.string.choose_color)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .setOnColorSelectedListener { selectedColor ->
                viewCircle.background =
                    Utils.setBackgroundTint(
                        applicationContext,
                        selectedColor,
                        R.drawable.draw_oval
                    )
            }
            .setPositiveButton(R.string.ok) { dialog, selectedColor, allColors ->
                viewCircle.background =
                    Utils.setBackgroundTint(
                        applicationContext,
                        selectedColor,
                        R.drawable.draw_oval
                    )
                // There are two separate commits: one switches the mode to fixed color, and the
                // next stores the chosen color that setSelection reads back.
                Prefs(applicationContext).editPrefs().putInt(
                    Prefs.KEY_confetti_style_position,
                    Prefs.DEF_minus_two
                ).commitPrefs()
                Prefs(applicationContext).editPrefs().putInt(
                    Prefs.KEY_confetti_style_color,
                    selectedColor
                ).commitPrefs()
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                setSelection()
            }
            .build()
            .show()
    }

    // Shown when a list item is clicked. Buy calls startPurchase from the base activity and then
    // closes the dialog.
    fun displayPromptToBuy() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setMessage(R.string.unlock_buy_description)
        builder.setPositiveButton(
            R.string.buy
        ) { dialog, which ->
            startPurchase()
            dialog.dismiss()
        }
        builder.setNegativeButton(
            R.string.cancel
        ) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confetti)
        // Runs right after the layout is set, so the color rows show the saved state even before
        // updateInAppUi attaches their click handlers.
        setSelection()
        swActiveConfettiStyle.isChecked = Prefs(applicationContext).getBoolean(
            Prefs.KEY_active_confetti_style,
            Prefs.DEF_false
        )
        // Each toggle is committed at once, and there is no separate save step.
        swActiveConfettiStyle.setOnCheckedChangeListener { _, isChecked ->
            Prefs(applicationContext).editPrefs().putBoolean(
                Prefs.KEY_active_confetti_style,
                isChecked
            ).commitPrefs()
        }

        ivBack.setOnClickListener {
            onBackPressed()
        }

        startIabSetup()
    }

    // Once setup reports completion, the product id from AppConfig is passed to the base activity.
    override fun onIabSetupCompleted() {
        setDESIRED_SKU(AppConfig.SKU_ID)
    }

    fun updateInAppUi() {
        val isGuest =
            Prefs(applicationContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)
        ivProBadge.visibility = if (isGuest) View.VISIBLE else View.GONE
        // A new adapter is built on every call, replacing the one already on the list along with
        // its listeners.
        val adapter = ConfettiAdapter(applicationContext)
        adapter.setConfettiList(Const.listOfConfetti, object : ConfettiStyleCallback {
            // Repaints the two color rows from whatever position is now stored, so they lose their
            // highlight when the stored position no longer picks them.
            override fun onSelect(position: Int) {
                setSelection()
            }
        })
        adapter.setClickListener(object : ConfettiAdapter.OnClickListener {
            // Item clicks that reach this listener open the buy prompt.
            override fun onClick(position: Int) {
                displayPromptToBuy()
            }
        })
        rvConfetti.adapter = adapter
        // Choosing rainbow stores DEF_minus_one, repaints the rows and redraws every list item
        // against the new position.
        llRainbowColor.setOnClickListener {
            Prefs(applicationContext).editPrefs().putInt(
                Prefs.KEY_confetti_style_position,
                Prefs.DEF_minus_one
            ).commitPrefs()
            setSelection()
            adapter.notifyDataSetChanged()
        }
        llFixedColor.setOnClickListener {
            Prefs(applicationContext).editPrefs().putInt(
                Prefs.KEY_confetti_style_position,
                Prefs.DEF_minus_two
            ).commitPrefs()
            setSelection()
            adapter.notifyDataSetChanged()
            // The dialog opens after fixed mode is already stored. If the user then cancels, fixed
            // mode stays with the color saved earlier.
            showColorDialog()
        }

        displayAd()
    }

    override fun updatePurchaseState() {
        updateInAppUi()
    }
}
