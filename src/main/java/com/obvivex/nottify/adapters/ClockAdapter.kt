/*
 * Lists clock styles in a RecyclerView, using one of four view holder classes picked by each
 * Clock's viewType. The chosen style is kept in Prefs under KEY_clock_style_position rather than
 * in the adapter. Every bind reads that stored position to highlight its row. A tap on a free row
 * writes its position and refreshes the whole list. A tap on a pro row while the user is a guest
 * goes to the OnClickListener instead. setClocks has to run before the list is laid out, and
 * setClickListener before a guest taps a pro row.
 */
package com.obvivex.nottify.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.obvivex.nottify.R
import com.obvivex.nottify.customviews.DigitalClock1
import com.obvivex.nottify.customviews.DigitalClock2
import com.obvivex.nottify.customviews.DigitalClock3
import com.obvivex.nottify.models.Clock
import com.obvivex.nottify.utils.Prefs
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock

class ClockAdapter(var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setClocks runs; getItemCount and the bind code dereference it with !!, so
     * any layout pass before setClocks throws.
     */
    private var mClocks: List<Clock>? = null
    /**
     * Declared lateinit, so reading it before setClickListener has run throws rather than yielding
     * null.
     */
    private lateinit var mClickListener: OnClickListener

    override fun getItemCount(): Int {
        return mClocks!!.size
    }

    /**
     * The viewType stored on each Clock decides which layout and holder onCreateViewHolder builds
     * for that row.
     */
    override fun getItemViewType(position: Int): Int {
        return mClocks!![position].viewType
    }

    /**
     * Each layout is inflated with attachToRoot false, because RecyclerView attaches the item view
     * itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Clock.DIGITAL_CLOCK1) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_digital_clock1, viewGroup, false)
            DigitalClock1ViewHolder(view)
        } else if (viewType == Clock.DIGITAL_CLOCK2) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_digital_clock2, viewGroup, false)
            DigitalClock2ViewHolder(view)
        } else if (viewType == Clock.DIGITAL_CLOCK3) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_digital_clock3, viewGroup, false)
            DigitalClock3ViewHolder(view)
        } else if (viewType == Clock.ANALOG_CLOCK1) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_analog_clock1, viewGroup, false)
            AnalogClock1ViewHolder(view)
        } else {
            // Unknown view types fall back to the analog clock layout
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_analog_clock1, viewGroup, false)
            AnalogClock1ViewHolder(view)
        }
    }

    /**
     * The view type is looked up again and the holder cast to the matching class. A type outside
     * the four constants matches no branch, so a holder built by the fallback above is not bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            getItemViewType(position) == Clock.DIGITAL_CLOCK1 -> {
                (holder as DigitalClock1ViewHolder).bindTo(position)
            }
            getItemViewType(position) == Clock.DIGITAL_CLOCK2 -> {
                (holder as DigitalClock2ViewHolder).bindTo(position)
            }
            getItemViewType(position) == Clock.DIGITAL_CLOCK3 -> {
                (holder as DigitalClock3ViewHolder).bindTo(position)
            }
            getItemViewType(position) == Clock.ANALOG_CLOCK1 -> {
                (holder as AnalogClock1ViewHolder).bindTo(position)
            }
        }
    }

    /**
     * Swaps the list reference and rebinds every row, since no per-item change information is
     * passed.
     */
    fun setClocks(clocks: List<Clock>) {
        this.mClocks = clocks
        notifyDataSetChanged()
    }

    inner class DigitalClock1ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bindTo(position: Int) {
            // The selected position is re-read from Prefs on every bind, defaulting to
            // Prefs.DEF_zero, so the highlight always follows the stored value.
            val selectedPosition = Prefs(mContext).getInt(Prefs.KEY_clock_style_position, Prefs.DEF_zero)
            // A missing guest flag counts as guest, because the default is Prefs.DEF_true.
            val isGuest = Prefs(mContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)
            itemView.findViewById<DigitalClock1>(R.id.digitalClock1).init()
            // A row is locked only for a guest viewing a pro clock. For example, a guest sees the
            // badge on a pro clock and the tap goes to the listener. A non-guest sees no badge on
            // the same clock, and the tap selects it.
            val pro = isGuest && mClocks!![position].isPro
            itemView.findViewById<AppCompatImageView>(R.id.ivProBadge1).visibility = if (pro) View.VISIBLE else View.GONE
            if (selectedPosition == position) {
                itemView.setBackgroundResource(R.drawable.ic_selected_rectangle)
            } else {
                itemView.setBackgroundResource(R.drawable.ic_rectangle)
            }
            // The lambda captures the position from this bind. Each selection change calls
            // notifyDataSetChanged, so every row gets a fresh lambda.
            itemView.setOnClickListener {
                if (pro) {
                    if (mClickListener != null) {
                        mClickListener.onClick(position)
                    }
                } else {
                    // The position is committed first and the whole list is then rebound. Each
                    // visible row then re-reads the new value, and the highlight moves from the
                    // old row to the tapped one.
                    Prefs(mContext).editPrefs().putInt(Prefs.KEY_clock_style_position, position).commitPrefs()
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class DigitalClock2ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Same select and lock logic as DigitalClock1ViewHolder, but with the DigitalClock2 view
         * and ivProBadge2.
         */
        fun bindTo(position: Int) {
            val selectedPosition = Prefs(mContext).getInt(Prefs.KEY_clock_style_position, Prefs.DEF_zero)
            val isGuest = Prefs(mContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)
            itemView.findViewById<DigitalClock2>(R.id.digitalClock2).init()
            val pro = isGuest && mClocks!![position].isPro
            itemView.findViewById<AppCompatImageView>(R.id.ivProBadge2).visibility = if (pro) View.VISIBLE else View.GONE
            if (selectedPosition == position) {
                itemView.setBackgroundResource(R.drawable.ic_selected_rectangle)
            } else {
                itemView.setBackgroundResource(R.drawable.ic_rectangle)
            }
            itemView.setOnClickListener {
                if (pro) {
                    if (mClickListener != null) {
                        mClickListener.onClick(position)
                    }
                } else {
                    Prefs(mContext).editPrefs().putInt(Prefs.KEY_clock_style_position, position).commitPrefs()
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class DigitalClock3ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Same select and lock logic as the other digital holders, but with the DigitalClock3 view
         * and ivProBadge3.
         */
        fun bindTo(position: Int) {
            val selectedPosition = Prefs(mContext).getInt(Prefs.KEY_clock_style_position, Prefs.DEF_zero)
            val isGuest = Prefs(mContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)
            itemView.findViewById<DigitalClock3>(R.id.digitalClock3).init()
            val pro = isGuest && mClocks!![position].isPro
            itemView.findViewById<AppCompatImageView>(R.id.ivProBadge3).visibility = if (pro) View.VISIBLE else View.GONE
            if (selectedPosition == position) {
                itemView.setBackgroundResource(R.drawable.ic_selected_rectangle)
            } else {
                itemView.setBackgroundResource(R.drawable.ic_rectangle)
            }
            itemView.setOnClickListener {
                if (pro) {
                    if (mClickListener != null) {
                        mClickListener.onClick(position)
                    }
                } else {
                    Prefs(mContext).editPrefs().putInt(Prefs.KEY_clock_style_position, position).commitPrefs()
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class AnalogClock1ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Unlike the digital holders, the clock face comes from the Clock model: its background,
         * hour and minute drawables feed CustomAnalogClock.init. The view is then scaled by 1.5
         * and set to update automatically.
         */
        fun bindTo(position: Int) {
            val selectedPosition = Prefs(mContext).getInt(Prefs.KEY_clock_style_position, Prefs.DEF_zero)
            val isGuest = Prefs(mContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)
            val pro = isGuest && mClocks!![position].isPro
            itemView.findViewById<AppCompatImageView>(R.id.ivProBadgeAnalog1).visibility = if (pro) View.VISIBLE else View.GONE
            val backgroundResId = mClocks!![position].backgroundResId
            val hourResId = mClocks!![position].hourResId
            val minuteResId = mClocks!![position].minuteResId
            itemView.findViewById<CustomAnalogClock>(R.id.customAnalogClock).init(itemView.context, backgroundResId, hourResId, minuteResId, 0, false, true)
            itemView.findViewById<CustomAnalogClock>(R.id.customAnalogClock).setScale(1.5f)
            itemView.findViewById<CustomAnalogClock>(R.id.customAnalogClock).setAutoUpdate(true)
            // The highlight rule matches the digital holders: the row whose index equals the
            // stored position gets the selected rectangle.
            if (selectedPosition == position) {
                itemView.setBackgroundResource(R.drawable.ic_selected_rectangle)
            } else {
                itemView.setBackgroundResource(R.drawable.ic_rectangle)
            }
            itemView.setOnClickListener {
                if (pro) {
                    if (mClickListener != null) {
                        mClickListener.onClick(position)
                    }
                } else {
                    Prefs(mContext).editPrefs().putInt(Prefs.KEY_clock_style_position, position).commitPrefs()
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The listener receives the adapter position of a pro row tapped by a guest. It is stored
     * unconditionally, and a later call replaces the earlier listener.
     */
    fun setClickListener(listener: OnClickListener) {
        this.mClickListener = listener
    }

    /**
     * The callback carries only the row index, so the receiver resolves the Clock itself from the
     * list it passed to setClocks.
     */
    interface OnClickListener {
        fun onClick(position: Int)
    }

}
