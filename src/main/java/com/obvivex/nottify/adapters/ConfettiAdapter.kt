/*
 * Shows confetti images in a RecyclerView and records which one the user picks. setConfettiList
 * supplies the items and a style callback, then redraws every row. Each bind reads the saved
 * selected position from Prefs to choose that row's background. A tap either goes to the click
 * listener, when Prefs says the user is a guest, or saves the tapped position, tells the style
 * callback and redraws all rows so the highlight moves.
 */
package com.obvivex.nottify.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obvivex.nottify.R
import com.obvivex.nottify.interfaces.ConfettiStyleCallback
import com.obvivex.nottify.models.Confetti
import com.obvivex.nottify.utils.Prefs

class ConfettiAdapter(private var mContext: Context) :
    RecyclerView.Adapter<ConfettiAdapter.ListItemViewHolder>() {
    /**
     * Null until setConfettiList is called; while null, rows are still counted but bindTo leaves
     * them empty.
     */
    private var mConfettiItems: List<Confetti>? = null

    private var confettiStyleCallback: ConfettiStyleCallback? = null

    /**
     * Read only when a guest taps a row, and reading it before setClickListener has run throws.
     */
    private lateinit var mClickListener: OnClickListener

    interface OnClickListener {
        fun onClick(position: Int)
    }

    // Number of confetti items, or 10 while no list has been set
    override fun getItemCount(): Int {
        return if (mConfettiItems != null) mConfettiItems!!.size else 10
    }

    // Binds the item at the given position to the holder
    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        holder.bindTo(position)
    }

    // Inflates an item_confetti view and wraps it in a ListItemViewHolder
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ListItemViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val v = inflater.inflate(R.layout.item_confetti, viewGroup, false)
        return ListItemViewHolder(v)
    }

    fun setClickListener(listener: OnClickListener) {
        mClickListener = listener
    }

    inner class ListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        fun bindTo(position: Int) {
            if (mConfettiItems != null) {
                val confetti = mConfettiItems?.get(position)
                // The selection is read from Prefs on every bind rather than kept in the adapter,
                // so the highlight always follows the last committed position.
                val selectedConfettiStylePosition = Prefs(mContext).getInt(
                    Prefs.KEY_confetti_style_position,
                    Prefs.DEF_minus_one
                )
                // When the flag has never been saved it counts as a guest, so taps go to the click
                // listener instead of saving a choice.
                val isGuest = Prefs(mContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)
                if (confetti != null) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(confetti.res)
                    // With a saved position of 3, only row 3 gets the selected rectangle; every
                    // other row is reset to the plain one, because recycled holders may still
                    // carry the old background.
                    if (selectedConfettiStylePosition == position) {
                        itemView.findViewById<ConstraintLayout>(R.id.clRoot).setBackgroundResource(R.drawable.ic_selected_rectangle)
                    } else {
                        itemView.findViewById<ConstraintLayout>(R.id.clRoot).setBackgroundResource(R.drawable.ic_rectangle)
                    }

                    // The position is captured at bind time; rows are rebound after each change,
                    // so the captured value stays current.
                    itemView.findViewById<ConstraintLayout>(R.id.clRoot).setOnClickListener {
                        if (isGuest) {
                            mClickListener?.onClick(position)
                        } else {
                            // The position is saved before the full redraw, so rebinding rows read
                            // the new value: the old row loses its highlight and the tapped row
                            // gains it.
                            Prefs(mContext).editPrefs().putInt(
                                Prefs.KEY_confetti_style_position,
                                position
                            ).commitPrefs()
                            confettiStyleCallback?.onSelect(position)
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the list and the callback together; the callback is only used for non-guest taps.
     */
    fun setConfettiList(
        confetti: List<Confetti>,
        confettiStyleCallback: ConfettiStyleCallback
    ) {
        this.mConfettiItems = confetti
        this.confettiStyleCallback = confettiStyleCallback
        notifyDataSetChanged()
    }
}
