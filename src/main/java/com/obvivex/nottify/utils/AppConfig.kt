package com.obvivex.nottify.utils

object AppConfig {
    /** The in-app product that unlocks the pro styles and removes the ads. */
    const val SKU_ID = "nottify_pro"
}
