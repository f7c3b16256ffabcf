/*
 * Tests in-app notifications: a message another member writes through the server's HTTP endpoint
 * reaches the app through the polling service the main host binds, is published as news, and shows
 * a popup that hides itself. Each test subscribes to the global news stream before launching the
 * host, so no early event is missed, then polls with waitFor until a ReceivedMessageNews arrives.
 * sendAs posts straight to the server with another member's token, outside the app's own client,
 * as a second device would.
 */
package com.bratevan.net.services;

import static com.bratevan.net.services.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.AppDriver;
import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.data.common.globalnews.ReceivedMessageNews;
import com.bratevan.net.data.main.chat.ChatApiService;
import com.bratevan.net.models.entities.main.chat.Message;

import androidx.compose.ui.test.junit4.ComposeTestRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class InnerNotificationsTest {
    @Rule
    public ComposeTestRule compose = AppDriver.composeRule();

    @Test
    public void a5_messageFromAnotherMemberShowsPopup() {
        List<GlobalNewsDataSource.GlobalNews> news = startHostAndService();

        sendAs("tok-1002-omar", "Hi Layla, how was the concert?");
        waitFor(() -> !received(news).isEmpty());
        // received keeps only message news, so other news types that polling publishes do not
        // shift this index.
        ReceivedMessageNews message = received(news).get(0);
        assertEquals(1002, message.getInterlocutorId());
        assertEquals("Hi Layla, how was the concert?", ((Message.Type.Text) message.getMessage().getType()).getText());

        // Robolectric records popup windows shown through the application, and the latest one is
        // the in-app notice.
        PopupWindow popup = shadowOf((android.app.Application) context()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        TextView text = popup.getContentView().findViewById(R.id.name_text);
        // The popup line joins the sender's name and the text with a colon and a space.
        assertEquals("Omar: Hi Layla, how was the concert?", text.getText().toString());
        // the popup stays a few seconds, then goes by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Still showing after 2 s of looper time but gone after 3 s more, 5 s in all, so the
        // popup's own timeout falls between the two.
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(popup.isShowing());
    }

    @Test
    public void a5_eventFromThisDeviceIsNotShown() {
        List<GlobalNewsDataSource.GlobalNews> news = startHostAndService();

        // the member writes to Omar from this device; the server tells the member's devices
        BrateVanApplication.getInstance().getRetrofit().create(ChatApiService.class)
                .sendMessage(1002, "See you at eight", "local-1", "Messages", "SendMessage").blockingGet();
        // The other member writes after the member's own message has been sent.
        sendAs("tok-1002-omar", "Great!");
        waitFor(() -> !received(news).isEmpty());
        // The wait and this idle give the earlier own-message event time to arrive too; exactly
        // one news item, from the other member, shows that the member's own message was not
        // published as news.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received(news).size());
        assertEquals(1002, received(news).get(0).getInterlocutorId());
    }

    private static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** The main host in front: it binds the in-app notification service, which polls. */
    private List<GlobalNewsDataSource.GlobalNews> startHostAndService() {
        // CopyOnWriteArrayList because the subscription adds news from another thread while the
        // test thread reads the list.
        List<GlobalNewsDataSource.GlobalNews> news = new CopyOnWriteArrayList<>();
        // Subscribed before launch so news from the first poll is caught.
        BrateVanApplication.getInstance().getGlobalNewsDataSource().observeNews().subscribe(news::add);
        AppDriver.launch();
        return news;
    }

    private static List<ReceivedMessageNews> received(List<GlobalNewsDataSource.GlobalNews> news) {
        // Keeps the order in which the news arrived.
        return news.stream().filter(n -> n instanceof ReceivedMessageNews).map(n -> (ReceivedMessageNews) n).collect(Collectors.toList());
    }

    /** Another member, on their own device, writes to the signed-in member. */
    private static void sendAs(String token, String text) {
        // localId is built from the text's hash, so different texts usually get different ids;
        // interlocutorId is the signed-in member.
        FormBody body = new FormBody.Builder().add("service", "Messages").add("task", "SendMessage").add("token", token)
                .add("interlocutorId", "1001").add("text", text).add("localId", "other-" + text.hashCode()).build();
        try {
            // A separate OkHttpClient, not the app's, so the request carries only the given token;
            // the response is closed unread, and an IO failure fails the test.
            new OkHttpClient().newCall(new Request.Builder().url(SignedInApplication.server().url() + "/api/get_rest.php").post(body).build())
                    .execute().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
