package com.bratevan.net.data.permissions

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * What the system allows the app: whether its notifications show.
 */
class PermissionsDataStoreImpl(private val context: Context) {
    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
