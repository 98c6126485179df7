package com.obvivex.nottify.services

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.obvivex.nottify.db.AppDatabase

/**
 * Marks a chosen app unread while it has a notification; the DAO's SQL keeps to chosen apps.
 */
class NotificationListener : NotificationListenerService() {

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        AppDatabase.getAppDatabase(this).appDao().updateUnreadNotification(sbn.packageName, 1)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        AppDatabase.getAppDatabase(this).appDao().updateUnreadNotification(sbn.packageName, 0)
    }
}
