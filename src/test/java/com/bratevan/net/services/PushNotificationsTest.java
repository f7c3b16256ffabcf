/*
 * Drives the messaging service the manifest registers for Firebase messaging events with
 * hand-built pushes, then reads what was posted from Robolectric's shadow NotificationManager. The
 * first test turns priority off on the push-settings screen, then checks the posted notification's
 * channel, title and priority, and that its tap intent opens AppActivity carrying the push data.
 * The second checks that a push with isOwn set to false is never posted, and the third that a new
 * token reaches the signed-in member's server data. Notifications are posted under the push's
 * pushId, and every check polls through waitFor because the results arrive asynchronously.
 */
package com.bratevan.net.services;

import static com.bratevan.net.services.ServicesTestSupport.member;
import static com.bratevan.net.services.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.test.core.app.ApplicationProvider;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.SignedInApplication;
import com.bratevan.net.impl.presentation.AppActivity;
import com.bratevan.net.services.firebase.MyFirebaseMessagingService;
import com.bratevan.net.ui.activities.settings.SettingsPushNotificationsActivity_;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import belrevia.core.utils.domain.models.NotificationDataModel;
import belrevia.core.utils.rest.models.setting.SettingCategoryModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class PushNotificationsTest {

    @Test
    public void a4_pushShowsNotificationOnItsChannel() {
        // the member turns high priority off in the push settings; the screen stays open (on this
        // API level sound and vibration belong to the channel: NotificationCompat drops them)
        Intent intent = new Intent(context(), SettingsPushNotificationsActivity_.class)
                .putExtra("settingCategoryModel", Parcels.wrap(new SettingCategoryModel(R.string.setting_category_notification, null)));
        // Built with the same category extra that SettingsTestSupport.start adds, and setup()
        // takes the screen through its lifecycle to resumed.
        SettingsPushNotificationsActivity_ settings = Robolectric.buildActivity(SettingsPushNotificationsActivity_.class, intent).setup().get();
        // The handler is called directly rather than through a row tap. The priority assertion
        // below expects the default priority because of this call.
        settings.onPriorityChanged(false);

        // pushId 77 doubles as the notification id, so notification(77) finds this push once it is
        // posted.
        pushService().onMessageReceived(push(77, true));
        waitFor(() -> notification(77) != null);
        Notification shown = notification(77);
        // The channel id is checked on the notification, and the next line checks that the channel
        // exists, because getNotificationChannel returns null for a channel that was never
        // created.
        assertEquals("1000_NEW_MESSAGES", shown.getChannelId());
        assertNotNull(context().getSystemService(android.app.NotificationManager.class).getNotificationChannel("1000_NEW_MESSAGES"));
        assertEquals("Karim", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // PRIORITY_DEFAULT rather than PRIORITY_HIGH, because of the onPriorityChanged(false) call
        // above.
        assertEquals(NotificationCompat.PRIORITY_DEFAULT, shown.priority);

        // a tap opens the main host with the push
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // getSavedIntent returns the Intent wrapped inside the PendingIntent, so the tap target
        // can be checked without sending it.
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        // The push travels as a Parceler wrapper under "notification_data". Unwrapping it gives
        // back the initMemberId that push() put into the data.
        NotificationDataModel data = Parcels.unwrap(tap.getParcelableExtra("notification_data"));
        assertEquals(Integer.valueOf(1002), data.getInitMemberId());
    }

    @Test
    public void a4_pushForAnotherMemberIsDropped() {
        Robolectric.buildActivity(SettingsPushNotificationsActivity_.class, new Intent(context(), SettingsPushNotificationsActivity_.class)
                .putExtra("settingCategoryModel", Parcels.wrap(new SettingCategoryModel(R.string.setting_category_notification, null)))).setup();
        MyFirebaseMessagingService service = pushService();
        // The push with own false (78) is sent before the own one (79). The check for 78 relies on
        // 79 appearing first.
        service.onMessageReceived(push(78, false));
        service.onMessageReceived(push(79, true));
        waitFor(() -> notification(79) != null);
        assertNull(notification(78));
    }

    @Test
    public void a4_newTokenSentToServer() {
        pushService().onNewToken("fcm-token-42");
        // Waits until the member data holds a pushToken object, which carries both the token and
        // the platform.
        waitFor(() -> member().data.has("pushToken"));
        assertEquals("fcm-token-42", member().data.getAsJsonObject("pushToken").get("token").getAsString());
        assertEquals("firebase", member().data.getAsJsonObject("pushToken").get("platform").getAsString());
    }

    private static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** The service Firebase delivers pushes to: the one the manifest registers for them. */
    private static MyFirebaseMessagingService pushService() {
        // resolveService goes through the package manager, so the assertion fails if another
        // service is registered for this action.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context().getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                context().getPackageManager().resolveService(event, 0).serviceInfo.name);
        // Only create() runs, which is enough to call onMessageReceived and onNewToken directly.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** A new-message push from Karim (1002); own: addressed to this member's device. */
    private static RemoteMessage push(int pushId, boolean own) {
        // The own flag only sets isOwn. memberId is always the signed-in member's id, and pushId
        // is sent as text.
        return new RemoteMessage.Builder("100000000000@fcm.googleapis.com")
                .addData("isOwn", String.valueOf(own))
                .addData("isCorrect", "true")
                .addData("pushType", "message")
                .addData("initMemberId", "1002")
                .addData("memberId", String.valueOf(member().id))
                .addData("pushId", String.valueOf(pushId))
                .addData("title", "Karim")
                .addData("body", "Are you free on Friday?")
                .addData("badge", "3")
                .build();
    }

    private static Notification notification(int id) {
        // getNotification returns null while nothing is posted under that id, which the waits
        // above rely on.
        ShadowNotificationManager manager = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
        return manager.getNotification(id);
    }
}
