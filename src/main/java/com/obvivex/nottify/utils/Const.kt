package com.obvivex.nottify.utils

import com.obvivex.nottify.R
import com.obvivex.nottify.models.Clock
import com.obvivex.nottify.models.Confetti

object Const {
    /** One clock per view type; the first is free and is the default selection. */
    val listOfClock = listOf(
        Clock(Clock.DIGITAL_CLOCK1, false),
        Clock(Clock.DIGITAL_CLOCK2, true),
        Clock(Clock.DIGITAL_CLOCK3, true),
        Clock(
            Clock.ANALOG_CLOCK1, true,
            R.drawable.ic_clock_face, R.drawable.ic_clock_hour, R.drawable.ic_clock_minute
        )
    )

    val listOfConfetti = listOf(
        Confetti(R.drawable.ic_confetti_red),
        Confetti(R.drawable.ic_confetti_green),
        Confetti(R.drawable.ic_confetti_yellow)
    )

    val listDataHeader = ArrayList<String>()
    val listDataChild = HashMap<String, List<String>>()

    fun prepareHelpListData() {
        listDataHeader.clear()
        listDataChild.clear()
        addHelp(
            "What does the app do?",
            "While the phone is locked and the screen is off, a chosen app's new notification lights up a black screen, so that you see it at a glance."
        )
        addHelp(
            "Which permissions are needed?",
            "Notification access, to know when a chosen app posts a notification, and draw over other apps, to show the black screen."
        )
        addHelp(
            "How do I choose the apps?",
            "Open Apps and tap an app to switch it on or off. The Active row there switches the whole app on or off."
        )
        addHelp(
            "How do I change the look?",
            "Icon style, Confetti style and Clock style set how the screen looks; Brightness sets how bright it is."
        )
        addHelp(
            "What does Pro add?",
            "Get Pro unlocks every clock and confetti style and removes the ads."
        )
    }

    private fun addHelp(question: String, answer: String) {
        listDataHeader.add(question)
        listDataChild[question] = listOf(answer)
    }
}
