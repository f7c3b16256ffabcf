/*
 * Registers the app's Android notification channels on API 26 and newer, and removes channels left
 * under unprefixed ids. createAllChannels and createRegistrationChannel both go through
 * createChannel. It asks the system NotificationManager for the channel and builds a
 * high-importance channel with vibration and a sound from the app's raw resources. A channel is
 * written only when it is missing or its stored name differs from the current string resource, so
 * repeated calls leave unchanged channels alone. Below API 26 every method returns without doing
 * anything.
 */
package com.bratevan.net.data.pushnotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import arab.dating.app.ahlam.net.R
import com.bratevan.net.ContextHolder

class PushNotificationChannelsDataStoreImpl
constructor(private val contextHolder: ContextHolder) :
    PushNotificationChannelsDataStore {

    // Creates sixteen channels whose ids carry a numeric prefix, in the listed order rather than
    // numeric order. The registration reminder channel (1014) is not among them and is created
    // only by createRegistrationChannel.
    override fun createAllChannels() {
        createChannel(
            "1002_NEW_LIKES",
            R.string.push_notification_channels_title_like,
            R.string.push_notification_channels_description_like
        )
        createChannel(
            "1003_MUTUAL_LIKES",
            R.string.push_notification_channels_title_like_match,
            R.string.push_notification_channels_description_like_match
        )
        createChannel(
            "1005_NEW_GIFTS",
            R.string.push_notification_channels_title_gift,
            R.string.push_notification_channels_description_gift
        )
        createChannel(
            "1004_NEW_VISITS",
            R.string.push_notification_channels_title_visit,
            R.string.push_notification_channels_description_visit
        )
        createChannel(
            "1000_NEW_MESSAGES",
            R.string.push_notification_channels_title_message,
            R.string.push_notification_channels_description_message
        )
        createChannel(
            "1012_PHOTO_REVIEW",
            R.string.push_notification_channels_title_photo_moderation,
            R.string.push_notification_channels_description_photo_moderation
        )
        createChannel(
            "1006_BIRTHDAY_GIFTS",
            R.string.push_notification_channels_title_birthday_gift,
            R.string.push_notification_channels_description_birthday_gift
        )
        createChannel(
            "1011_USERS_NEARBY",
            R.string.push_notification_channels_title_near_you,
            R.string.push_notification_channels_description_near_you
        )
        createChannel(
            "1008_RECENT_CHATS",
            R.string.push_notification_channels_title_chatted_once,
            R.string.push_notification_channels_description_chatted_once
        )
        createChannel(
            "1001_UNREAD_MESSAGES",
            R.string.push_notification_channels_title_unread_messages,
            R.string.push_notification_channels_description_unread_messages
        )
        createChannel(
            "1009_NEW_PROFILES",
            R.string.push_notification_channels_title_match_agent,
            R.string.push_notification_channels_description_match_agent
        )
        createChannel(
            "1007_FAVORITE_USERS",
            R.string.push_notification_channels_title_favorites_update,
            R.string.push_notification_channels_description_favorites_update
        )
        createChannel(
            "1013_SERVICE_REMINDERS",
            R.string.push_notification_channels_title_service_reminder,
            R.string.push_notification_channels_description_service_reminder
        )
        createChannel(
            "1015_PROMO_OFFERS",
            R.string.push_notification_channels_title_promo_offer,
            R.string.push_notification_channels_description_promo_offer
        )
        createChannel(
            "1016_ADS",
            R.string.push_notification_channels_title_ad_offer,
            R.string.push_notification_channels_description_ad_offer
        )
        createChannel(
            "1010_POSSIBLE_MATCHES",
            R.string.push_notification_channels_possible_matches,
            R.string.push_notification_channels_description_possible_matches
        )
    }

    // Creates the registration reminder channel on its own. It follows the same creation and
    // update rules as every other channel.
    override fun createRegistrationChannel() {
        createChannel(
            "1014_REGISTRATION_REMINDERS",
            R.string.push_notification_channels_title_finish_registration,
            R.string.push_notification_channels_description_finish_registration
        )
    }

    // Removes channels whose ids match the ones created here without the numeric prefix, e.g.
    // NEW_LIKES as opposed to 1002_NEW_LIKES. These ids must stay distinct from the prefixed ones,
    // or a live channel would be deleted.
    override fun deleteObsoleteChannels() {
        // Notification channels exist only from API 26 (O), so older devices have nothing to
        // delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the service lookup gives null, every deletion is skipped without an error.
            val notificationManager =
                contextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.apply {
                deleteNotificationChannel("NEW_LIKES")
                deleteNotificationChannel("MUTUAL_LIKES")
                deleteNotificationChannel("NEW_GIFTS")
                deleteNotificationChannel("NEW_MESSAGES")
                deleteNotificationChannel("REGISTRATION_REMINDERS")
                deleteNotificationChannel("PHOTO_REVIEW")
                deleteNotificationChannel("BIRTHDAY_GIFTS")
                deleteNotificationChannel("USERS_NEARBY")
                deleteNotificationChannel("RECENT_CHATS")
                deleteNotificationChannel("UNREAD_MESSAGES")
                deleteNotificationChannel("NEW_PROFILES")
                deleteNotificationChannel("FAVORITE_USERS")
                deleteNotificationChannel("SERVICE_REMINDERS")
                deleteNotificationChannel("PROMO_OFFERS")
                deleteNotificationChannel("ADS")
                deleteNotificationChannel("POSSIBLE_MATCHES")
            }
        }
    }

    // Precondition: both resource ids must point to string resources, since each is read through
    // contextHolder.getString.
    private fun createChannel(
        channelId: String,
        @StringRes channelNameResId: Int,
        @StringRes channelDescriptionResId: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val soundUri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://" +
                "${contextHolder.context.packageName}/${R.raw.notification_channel_sound}"
            val notificationManager =
                contextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.apply {
                // Gives null when no channel with this id has been created yet, which makes
                // newChannel true.
                val notificationChannel = this.getNotificationChannel(channelId)
                // обновить канал, если название канала изменилось
                val newChannel = notificationChannel == null ||
                    notificationChannel.name != contextHolder.getString(channelNameResId)
                // Creating a channel under an existing id updates its name and description on the
                // existing channel. Android keeps the sound, vibration and importance the channel
                // already had, so changes to the settings below reach only channels created fresh.
                if (newChannel) {
                    val channel = NotificationChannel(
                        channelId,
                        contextHolder.getString(channelNameResId),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    channel.description = contextHolder.getString(channelDescriptionResId)
                    channel.enableVibration(true)
                    // Android reads the array as alternating off/on times in milliseconds: start
                    // at once, vibrate for 500 ms, then stay still for 250 ms.
                    channel.vibrationPattern = longArrayOf(0, 500, 250)
                    // The ringtone usage and sonification content type tell the system which audio
                    // stream, and so which volume setting, plays the channel sound.
                    channel.setSound(
                        Uri.parse(soundUri),
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                    )
                    createNotificationChannel(channel)
                }
            }
        }
    }
}
