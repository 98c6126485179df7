package com.obvivex.nottify.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.Switch
import androidx.core.content.ContextCompat
import com.obvivex.nottify.R

object SwitchTrackColor {
    /** Shows the state on a plain Switch with the track colours CustomSwitch uses. */
    fun setColor(context: Context, switch: Switch, isChecked: Boolean) {
        switch.isChecked = isChecked
        if (isChecked) {
            switch.trackDrawable = ContextCompat.getDrawable(context, R.drawable.custom_track)
        } else {
            switch.trackDrawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.colorLightBlack),
                PorterDuff.Mode.SRC_IN
            )
        }
    }
}
