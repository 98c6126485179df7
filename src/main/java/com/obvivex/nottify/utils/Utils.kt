package com.obvivex.nottify.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object Utils {
    /** Two digits, so 7 gives "07". */
    fun getPaddedTime(time: Int): String = if (time < 10) "0$time" else "$time"

    /** A copy of the drawable tinted with the colour; the shared drawable stays as it is. */
    fun setBackgroundTint(context: Context, color: Int, drawableRes: Int): Drawable {
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes)!!).mutate()
        DrawableCompat.setTint(drawable, color)
        return drawable
    }
}
