/*
 * Shows each app from the list as its installed icon in a RecyclerView row, drawn either in full
 * colour or gray and half transparent. The grayscale choice is read once from Prefs when the
 * adapter is created, so a change to that setting only takes effect after shouldGrayScale is
 * reassigned and the rows bind again.
 */
package com.obvivex.nottify.adapters

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.obvivex.nottify.R
import com.obvivex.nottify.models.App
import com.obvivex.nottify.utils.Prefs

class AppIconListAdapter(
    internal var context: Activity,
    private val applist: List<App>
) :
    RecyclerView.Adapter<AppIconListAdapter.AppListViewHolder>() {
    var shouldGrayScale = Prefs(context).getBoolean(Prefs.KEY_icon_style_black_and_white, Prefs.DEF_false)

    override fun getItemCount(): Int {
        return applist.size
    }

    override fun onBindViewHolder(holder: AppListViewHolder, position: Int) {
        try {
            val app = applist[position]
            holder.ivAppIcon.setImageDrawable(
                context.packageManager.getApplicationIcon(
                    app.packageName
                )
            )

            // Both branches set the filter and the alpha because a recycled holder keeps the look
            // of the row it showed last.
            if (shouldGrayScale) {
                val matrix = ColorMatrix()
                matrix.setSaturation(0f) //0 means grayscale

                val cf = ColorMatrixColorFilter(matrix)
                holder.ivAppIcon.setColorFilter(cf)
                holder.ivAppIcon.imageAlpha = 128 // 128 = 0.5
            } else {
                holder.ivAppIcon.colorFilter = null
                holder.ivAppIcon.imageAlpha = 255
            }

        } catch (e: Exception) {
            // getApplicationIcon throws when the package is not installed. The row then keeps
            // whatever icon its recycled view already had.
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_appicon, parent, false)
        return AppListViewHolder(view)
    }

    inner class AppListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var ivAppIcon: ImageView = view.findViewById(R.id.ivAppIcon)
    }
}
