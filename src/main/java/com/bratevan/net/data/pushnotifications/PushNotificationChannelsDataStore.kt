package com.bratevan.net.data.pushnotifications

/**
 * The app's Android notification channels.
 */
interface PushNotificationChannelsDataStore {
    fun createAllChannels()

    fun createRegistrationChannel()

    fun deleteObsoleteChannels()
}
