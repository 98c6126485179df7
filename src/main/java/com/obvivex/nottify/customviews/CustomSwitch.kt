/*
 * Recolors a Switch's track to follow its checked state. Checked uses the custom_track drawable;
 * unchecked tints the current track with colorLightBlack. init colors the track once and stores
 * the view in switch, and setChecked and the wrapped listener then recolor whatever that field
 * points to. setSwitch can aim the recoloring at another Switch.
 */
package com.obvivex.nottify.customviews

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.Switch
import androidx.core.content.ContextCompat
import com.obvivex.nottify.R

class CustomSwitch : Switch {
    private var switch: Switch? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        context?.let { setColor(it, this, isChecked) }
        switch = this
    }

    private fun setColor(mContext: Context, switch: Switch, isChecked: Boolean) {
        if (isChecked) {
            switch.trackDrawable = ContextCompat.getDrawable(mContext, R.drawable.custom_track)
        } else {
            val trackDrawable: Drawable = switch.trackDrawable
            // SRC_IN keeps the drawable's shape but replaces all its color with the tint.
            trackDrawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(mContext, R.color.colorLightBlack),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    fun getSwitch(): Switch? {
        return switch
    }

    fun setSwitch(switch: Switch?) {
        this.switch = switch
    }

    override fun setChecked(checked: Boolean) {
        // The super constructor can call setChecked before init has assigned switch, so that early
        // call skips recoloring and init colors the track afterwards.
        if (context != null && switch != null) {
            setColor(context, switch!!, checked)
        }
        super.setChecked(checked)
    }

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // The caller's listener is wrapped so the track recolors first; passing null still
        // installs the wrapper. If switch has been set to null, the next toggle throws.
        super.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                setColor(context, getSwitch()!!, isChecked)
                listener?.onCheckedChanged(buttonView, isChecked)
            }
        })
    }
}
