/*
 * Receives push messages and token refreshes, and turns data payloads into system notifications.
 * onMessageReceived parses the data map into a NotificationDataModel and drops filtered messages.
 * loadBigPicture then fetches the optional big picture, and buildNotification sets the style,
 * channel, sound, tap intent and vibration before fetching the icon. displayNotification posts the
 * notification under the push id and may update the launcher badge. The two image caches pass
 * results between these asynchronous steps, keyed by push id, so each step runs only from the
 * previous image request's callback.
 */
package com.bratevan.net.services.firebase

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import arab.dating.app.ahlam.net.R

import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.bratevan.net.ActivityLifecycleProcessing
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.business.pushnotifications.PushNotificationsInteractor
import com.bratevan.net.impl.presentation.AppActivity
import com.bratevan.net.presentation.main.chat.ChatFragment

import belrevia.core.utils.domain.models.NotificationDataModel
import belrevia.core.utils.helpers.RxUtils
import belrevia.core.utils.rest.RestService

import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import me.leolin.shortcutbadger.ShortcutBadger

import org.parceler.Parcels

import rx.schedulers.Schedulers

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Set only by the injection in onCreate; if the component chain there returns null, the field
     * stays unset and onNewToken would throw on access.
     */
    @Inject
    lateinit var pushNotificationsInteractor: PushNotificationsInteractor
    /**
     * Sent with every token registration to name the push provider.
     */
    private val platform = "firebase"

    // Images loaded for notifications, keyed by push id
    private val largeIconCache = HashMap<Int?, Drawable>()
    /**
     * Written by loadBigPicture when the picture loads and read by buildNotification to choose the
     * picture style.
     */
    private val bigPictureCache = HashMap<Int?, Drawable>()
    override fun onCreate() {
        super.onCreate()
        BrateVanApplication.getComponentsManager()
            ?.getPushNotificationsComponent()
            ?.inject(this)
    }

    override fun onDestroy() {
        BrateVanApplication.getComponentsManager()?.release()
        super.onDestroy()
    }

    /**
     * Messages without a data payload are ignored completely.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.isNotEmpty()) {
            var notificationData = parseNotificationData(remoteMessage.data)
            // Both flags come from the parsed payload; if either is false, nothing is shown.
            if (!notificationData.isOwn) return
            if (!notificationData.isCorrect) return
            // Skip new message notifications while the chat with the sender is open
            if (notificationData.pushType == "message") {
                val app = ActivityLifecycleProcessing.getActivities()
                // Only applies when the app is resumed and the topmost tracked activity is
                // AppActivity.
                if (!ActivityLifecycleProcessing.isPaused() && !ActivityLifecycleProcessing.isStopped() && app != null && app.size > 0 && app[app.size - 1] is AppActivity) {
                    val appActivity = app[app.size - 1] as AppActivity
                    if (appActivity.lastFragmentRef != null && appActivity.lastFragmentRef!!
                            .get() is ChatFragment
                    ) {
                        val chat =
                            appActivity.lastFragmentRef?.get() as ChatFragment?
                        if (chat != null && chat.userId == notificationData.initMemberId) {
                            return
                        }
                    }
                }
            } else {
                // A test push is kept only if its string contains the stored test string; for
                // example, stored "ab12" passes "x-ab12-y" and fails "x-zz-y".
                if (notificationData.testRndString != null) {
                    val str =
                        BrateVanApplication.getPersistentPreferences()
                            .testRndString().get()
                    if (!notificationData.testRndString!!.contains(str)) return
                }
            }
            // Non-test notifications are built only while the app is in the foreground; test
            // pushes go through either way.
            if (ActivityLifecycleProcessing.isForeground() || notificationData.testRndString != null) loadBigPicture(
                notificationData
            )
        }
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        // The refreshed token is registered with the interactor, retried up to five times on
        // error; any final error is only printed.
        pushNotificationsInteractor.registerPushToken(s, platform)
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .retry(5)
            .delay(30, TimeUnit.SECONDS)
            .subscribe({ },
                { error -> error.printStackTrace() })
        // The same token is also passed to AppsFlyer.
        AppsFlyerLib.getInstance()
            .updateServerUninstallToken(applicationContext, s)
    }

    private fun buildNotification(notificationDataModel: NotificationDataModel) {
        val persistentPreferences = BrateVanApplication.getPersistentPreferences()

        val pName = packageName
        val sound =
            persistentPreferences.soundPush().get()
        // An android.resource URI built from the package name and a raw resource id; the soundPush
        // preference picks arfa, otherwise silence.
        val soundUri = "android.resource://" + pName + "/" + if (sound) R.raw.arfa else R.raw.silence
        val channelId: String
        // Each push type maps to a fixed channel id; any type not listed gets an empty id.
        channelId = when (notificationDataModel.pushType) {
            "message" -> "1000_NEW_MESSAGES"
            "unread_messages" -> "1001_UNREAD_MESSAGES"
            "like" -> "1002_NEW_LIKES"
            "like_match" -> "1003_MUTUAL_LIKES"
            "visit" -> "1004_NEW_VISITS"
            "gift" -> "1005_NEW_GIFTS"
            "birthday_gift" -> "1006_BIRTHDAY_GIFTS"
            "favorites_update" -> "1007_FAVORITE_USERS"
            "chatted_once" -> "1008_RECENT_CHATS"
            "possible_matches" -> "1010_POSSIBLE_MATCHES"
            "match_agent" -> "1009_NEW_PROFILES"
            "finish_registration" -> "1014_REGISTRATION_REMINDERS"
            "demo", "service_reminder" -> "1013_SERVICE_REMINDERS"
            "photo_accepted", "photo_declined", "photos_accepted", "photos_declined" -> "1012_PHOTO_REVIEW"
            "promo_offer" -> "1015_PROMO_OFFERS"
            "ad_offer" -> "1016_ADS"
            else -> ""
        }
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        val bigPicture = bigPictureCache[notificationDataModel.pushId]
        // A picture cached by loadBigPicture for this push id gives the picture style; otherwise
        // the body is shown as expanded text.
        if (bigPicture != null) {
            Log.e("MyFirebaseMessageService", "buildNotification BigPictureStyle")
            val bitmap = bigPicture.toBitmap()
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setSummaryText(notificationDataModel.body)
                    .setBigContentTitle(notificationDataModel.title)
            )
        } else {
            Log.e("MyFirebaseMessageService", "buildNotification BigTextStyle")
            notificationBuilder.setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(notificationDataModel.body)
                    .setBigContentTitle(notificationDataModel.title)
            )
        }
        notificationBuilder
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(notificationDataModel.title)
            .setContentText(notificationDataModel.body)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_SOCIAL)
            .setSound(Uri.parse(soundUri))
            .setColor(ContextCompat.getColor(this, R.color.notification_icon_color))
        val notificationPriority =
            persistentPreferences.priorityPush().get()
        // The priorityPush preference picks PRIORITY_MAX; otherwise PRIORITY_DEFAULT is used.
        notificationBuilder.priority =
            if (notificationPriority) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT

        if (notificationDataModel.testRndString == null) {
            // Used as the PendingIntent request code. Keeping the low 28 bits of the clock makes
            // it a non-negative Int; for example, 0x18F2A3B4C5D becomes 0xA3B4C5D. Taps on
            // separate notifications then get separate one-shot intents.
            val notificationId = (System.currentTimeMillis() and 0xfffffff).toInt()
            val deepLink = notificationDataModel.pushType
            // When pushType is null, no tap intent is set.
            if (deepLink != null) {
                val deepMessageId = notificationDataModel.pushId
                // For finish_registration, the push id is stored and a push click is reported
                // through saveGuestPushClick.
                if (notificationDataModel.pushType.equals("finish_registration")) {
                    persistentPreferences.finishRegistrationPushId().put(deepMessageId)
                }
                if (notificationDataModel.pushType.equals("finish_registration")) {
                    saveGuestPushClick(deepMessageId)
                }
                // The whole model travels to AppActivity, wrapped by Parceler. NEW_TASK is needed
                // to start an activity from a service context, and CLEAR_TOP brings an existing
                // AppActivity to the front.
                val intent = Intent(applicationContext, AppActivity::class.java)
                intent.putExtra("notification_data", Parcels.wrap(notificationDataModel))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                notificationBuilder.setContentIntent(
                    PendingIntent.getActivity(
                        this, notificationId, intent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
        } else {
            // Test pushes share request code 0 with FLAG_UPDATE_CURRENT, so each one replaces the
            // extras of the previous test intent.
            val intent = Intent(applicationContext, AppActivity::class.java)
            intent.putExtra("notification_data", Parcels.wrap(notificationDataModel))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            notificationBuilder.setContentIntent(
                PendingIntent.getActivity(
                    this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE // Flag to make pending intent immutable
                )
            )
        }

        val vibration =
            persistentPreferences.vibratePush().get()
        // The pattern is a 0 ms delay then 500 ms of vibration; when the preference is off, an
        // all-zero pattern is set instead.
        if (vibration) notificationBuilder.setVibrate(longArrayOf(0L, 500L)) else notificationBuilder.setVibrate(
            longArrayOf(0, 0)
        )
        Log.e("MyFirebaseMessageService", "buildNotification icon request")
        // The notification is shown once the icon request finishes, with or without the icon
        val imageRequest = ImageRequest.Builder(applicationContext)
            .data(notificationDataModel.icon)
            .listener(object : ImageRequest.Listener {
                // The drawable is cached so displayNotification can read it back by push id.
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    largeIconCache[notificationDataModel.pushId] = result.drawable
                    displayNotification(notificationBuilder, notificationDataModel)
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    displayNotification(notificationBuilder, notificationDataModel)
                }
            })
            .build()
        val imageLoader =
            Coil.imageLoader(applicationContext)
        imageLoader.enqueue(imageRequest)
    }

    private fun displayNotification(
        notificationBuilder: NotificationCompat.Builder,
        notificationDataModel: NotificationDataModel
    ) {
        // If the manager or the push id is null, nothing is posted, though the badge step below
        // still runs.
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?

        val size = getResources().getDimension(android.R.dimen.notification_large_icon_height)
            .toInt()
        val width = getResources().getDimension(android.R.dimen.notification_large_icon_width)
            .toInt()
        Log.e("MyFirebaseMessageService", "displayNotification")
        val icon = largeIconCache[notificationDataModel.pushId]
        if (notificationDataModel.pushId != null && icon != null) {
            val drawable = icon
            // Scaled to the platform's large-icon width and height.
            val b = drawable.toBitmap(width, size)
            Log.e("MyFirebaseMessageService", "displayNotification setLargeIcon")
            notificationBuilder.setLargeIcon(b)
        }
        // The push id is the notification id, so a later push with the same id replaces the
        // earlier notification.
        if (manager != null && notificationDataModel.pushId != null) manager.notify(
            notificationDataModel.pushId!!,
            notificationBuilder.build()
        )
        val userId = BrateVanApplication.getUserCommand()
            .getMemberId()
        // The badge count is applied only when the payload targets the logged-in member and
        // carries a badge value.
        if (notificationDataModel.memberId != null && userId == notificationDataModel.memberId && notificationDataModel.badge != null) ShortcutBadger.applyCount(
            this,
            notificationDataModel.badge!!
        )
    }

    /**
     * Each data value is parsed as JSON, so numbers, booleans and nested objects can fill typed
     * model fields. A value whose parsing throws is added as a plain string property instead.
     */
    private fun parseNotificationData(data: Map<String, String>): NotificationDataModel {
        val jsonObject = JsonObject()
        for ((key, value) in data) try {
            jsonObject.add(key, JsonParser().parse(value))
        } catch (e: Exception) {
            jsonObject.addProperty(key, value)
        }
        return Gson().fromJson(jsonObject, NotificationDataModel::class.java)
    }

    private fun saveGuestPushClick(pushClickPk: Int?) {
        // A null id sends nothing. Otherwise the click is posted on the io scheduler and retried
        // up to five times; failures are only printed.
        if (pushClickPk != null)
            RxUtils.withLoader(
                applicationContext,
                RestService.getInstance(applicationContext).sendPushClick(pushClickPk),
                true
            )
                .subscribeOn(Schedulers.io())
                .retry(5)
                .subscribe(
                    { },
                    { obj: Throwable -> obj.printStackTrace() })
    }

    /**
     * Called from onMessageReceived. The image request uses the payload's bigPicture as its data,
     * and buildNotification runs from either callback, so a failed load only drops the picture
     * style.
     */
    fun loadBigPicture(notificationData: NotificationDataModel) {
        Log.e("MyFirebaseMessageService", "setDataSubscriber")
        // The notification is built once the picture request finishes, with or without the picture
        val imageRequest = ImageRequest.Builder(applicationContext)
            .data(notificationData.bigPicture)
            .listener(object : ImageRequest.Listener {
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    bigPictureCache[notificationData.pushId] = result.drawable
                    buildNotification(notificationData)
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    buildNotification(notificationData)
                }
            })
            .build()
        val imageLoader =
            Coil.imageLoader(applicationContext)
        imageLoader.enqueue(imageRequest)
    }

}
