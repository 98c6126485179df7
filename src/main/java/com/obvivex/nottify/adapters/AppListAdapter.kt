/*
 * Lists apps as rows showing name, icon and a switch whose colour reflects isChecked. Tapping a
 * row flips that app's isChecked, writes the app back into the shared list and saves it through
 * the app DAO. The list comes from the caller and is changed in place, so the caller sees every
 * toggle.
 */
package com.obvivex.nottify.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obvivex.nottify.R
import com.obvivex.nottify.db.AppDatabase
import com.obvivex.nottify.models.App
import com.obvivex.nottify.utils.SwitchTrackColor

class AppListAdapter(internal var context: Activity, private val applist: MutableList<App>) :
    RecyclerView.Adapter<AppListAdapter.AppListViewHolder>() {

    override fun getItemCount(): Int {
        return applist.size
    }

    override fun onBindViewHolder(holder: AppListViewHolder, position: Int) {
        holder.bindTo(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_app, parent, false)
        return AppListViewHolder(view)
    }

    inner class AppListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindTo(position: Int) {
            val app = applist[position]
            if (app != null) {
                with(itemView) {
                    findViewById<AppCompatTextView>(R.id.tvApp).text = app.appName
                    // An icon lookup failure is ignored, so the row keeps the icon its recycled
                    // view showed before.
                    try {
                        findViewById<AppCompatImageView>(R.id.ivApp).setImageDrawable(
                            context.packageManager.getApplicationIcon(
                                app.packageName
                            )
                        )
                    } catch (e: Exception) {
                    }

                    //change  colour on off
                    SwitchTrackColor.setColor(context,
                        findViewById<Switch>(R.id.swApp),
                        app.isChecked
                    )


                    // The click reads adapterPosition instead of the bound position so the entry
                    // updated is the one the row shows now. No notify call follows; only the
                    // switch colour is refreshed by hand. updateApp is called directly from the
                    // click handler, on the main thread.
                    findViewById<ConstraintLayout>(R.id.clRoot).setOnClickListener {
                        app.isChecked = !app.isChecked
                        applist.set(adapterPosition, app)
                        AppDatabase.getAppDatabase(context).appDao().updateApp(app)

                        SwitchTrackColor.setColor(context,
                            findViewById<Switch>(R.id.swApp),
                            app.isChecked
                        )
                    }
                }
            }
        }
    }
}
