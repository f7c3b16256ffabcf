/*
 * Tells whether notifications are on, asking the permissions data store anew on each call.
 */
package com.bratevan.net.repositories.permissions

import com.bratevan.net.data.permissions.PermissionsDataStoreImpl

class PermissionsRepository(private val dataStore: PermissionsDataStoreImpl) {
    fun isNotificationsEnabled(): Boolean = dataStore.areNotificationsEnabled()
}
