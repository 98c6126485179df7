/*
 * Shows help entries as an expandable list built from the header and child data held in Const,
 * with a back button and a banner ad for guests.
 */
package com.obvivex.nottify.ui

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import com.PinkiePie
import com.obvivex.nottify.R
import com.obvivex.nottify.adapters.HelpExpandableListAdapter
import com.obvivex.nottify.utils.Const
import com.obvivex.nottify.utils.Prefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.activity_help.*

class HelpActivity : AppCompatActivity() {

    // Reads the guest flag that DashboardActivity writes. An unset flag counts as guest, so the ad
    // shows until a purchase state has been stored.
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
        setContentView(R.layout.activity_help)

        ivBack.setOnClickListener {
            onBackPressed()
        }

        // Runs before the header and child lists are read from Const and passed to the adapter.
        Const.prepareHelpListData()
        val expHelp = findViewById<ExpandableListView>(R.id.expHelp)
        expHelp.setAdapter(
            HelpExpandableListAdapter(
                applicationContext,
                Const.listDataHeader,
                Const.listDataChild
            )
        )
        displayAd()
    }
}
