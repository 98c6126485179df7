package com.obvivex.nottify.models

/** A clock style; the analog one carries its face and hand drawables. */
class Clock(
    val viewType: Int,
    val isPro: Boolean,
    val backgroundResId: Int = 0,
    val hourResId: Int = 0,
    val minuteResId: Int = 0
) {
    companion object {
        const val DIGITAL_CLOCK1 = 1
        const val DIGITAL_CLOCK2 = 2
        const val DIGITAL_CLOCK3 = 3
        const val ANALOG_CLOCK1 = 4
    }
}
