package com.obvivex.nottify.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A launcher app; isChecked is the user's choice, isUnread is set while it has a notification. */
@Entity(tableName = "app")
class App {
    @PrimaryKey
    @JvmField
    var packageName: String = ""

    @JvmField
    var appName: String? = null

    var isChecked: Boolean = false

    var isUnread: Boolean = false
}
