package com.bratevan.net.chat

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.ChatInitialData
import com.bratevan.net.SignedInApplication
import com.bratevan.net.chat.ChatTestSupport.attachButton
import com.bratevan.net.chat.ChatTestSupport.avatar
import com.bratevan.net.chat.ChatTestSupport.awaitText
import com.bratevan.net.chat.ChatTestSupport.calls
import com.bratevan.net.chat.ChatTestSupport.chatRoot
import com.bratevan.net.chat.ChatTestSupport.chat
import com.bratevan.net.chat.ChatTestSupport.clickOpeningDialog
import com.bratevan.net.chat.ChatTestSupport.idle
import com.bratevan.net.chat.ChatTestSupport.launch
import com.bratevan.net.chat.ChatTestSupport.messageField
import com.bratevan.net.chat.ChatTestSupport.nodes
import com.bratevan.net.chat.ChatTestSupport.open
import com.bratevan.net.chat.ChatTestSupport.pickupLineButton
import com.bratevan.net.chat.ChatTestSupport.png
import com.bratevan.net.chat.ChatTestSupport.sendButton
import com.bratevan.net.chat.ChatTestSupport.viewWithText
import com.bratevan.net.chat.ChatTestSupport.waitUntil
import com.bratevan.net.impl.presentation.AppActivity
import com.bratevan.net.presentation.main.Screens
import com.bratevan.net.presentation.main.chat.ChatFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = SignedInApplication::class)
class ChatTest {
    /**
     * An empty rule, because launch() starts the activity itself; also stores the rule in
     * ChatTestSupport so its helpers query the same one.
     */
    @get:Rule
    val compose = createEmptyComposeRule().also { ChatTestSupport.rule = it }

    /**
     * Runs after every test, so no host activity stays open into the next one.
     */
    @After
    fun closeHost() = ChatTestSupport.finish()

    /** From the conversation list into Omar's chat: his details, the latest messages (own ones with their status), viewed marks. */
    @Test
    fun c1_chatShowsHistory() {
        launch()
        open(Screens.dialogs())
        compose.awaitText("Omar, 31")
        // Opens the chat by tapping its entry in the conversation list rather than by a direct
        // screen command.
        compose.nodes("Omar, 31")[0].performClick()
        compose.awaitText("How was your day?")
        compose.awaitText("Omar, 31, Amman")
        // an own message's status has room beside its icon
        assertTrue(compose.nodes("Read")[0].fetchSemanticsNode().boundsInRoot.width > 0)
        // Opening the chat must mark every stored message sent to member 1001 as viewed.
        waitUntil { chat.conversation(1001, 1002).none { it.to == 1001 && !it.viewed } }
        assertTrue(calls("MarkMessagesViewed").isNotEmpty())
    }

    /** A typed message is sent, stored by the stand-in and shown in the chat. */
    @Test
    fun c2_sendText() {
        openChatWithOmar()
        compose.messageField().performTextInput("Shall we meet on Friday?")
        compose.sendButton().performClick()
        waitUntil { chat.conversation(1001, 1002).any { it.from == 1001 && it.text == "Shall we meet on Friday?" } }
        compose.awaitText("Shall we meet on Friday?")
        compose.awaitText("Delivered")
    }

    /** Own message: edit it from its menu, copy it, delete it after the confirmation. */
    @Test
    fun c3_editCopyDeleteOwnMessage() {
        openChatWithOmar()
        compose.messageField().performTextInput("Tea with mint.")
        compose.sendButton().performClick()
        // Waiting for the stored copy first means the message the long press targets exists on the
        // server before it is edited.
        waitUntil { chat.conversation(1001, 1002).last().text == "Tea with mint." }
        compose.awaitText("Delivered")
        compose.nodes("Tea with mint.")[0].performTouchInput { longClick() }
        compose.awaitText("Edit")
        compose.nodes("Edit")[0].performClick()
        compose.awaitText("Editing")
        compose.messageField().performTextClearance()
        compose.messageField().performTextInput("Green tea with mint.")
        compose.sendButton().performClick()
        val mine = chat.conversation(1001, 1002).last()
        waitUntil { mine.edited && mine.text == "Green tea with mint." }
        compose.awaitText("Green tea with mint.")

        compose.nodes("Green tea with mint.")[0].performTouchInput { longClick() }
        compose.awaitText("Copy")
        compose.nodes("Copy")[0].performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        // The copy must put the edited text in the clipboard's first item.
        assertEquals("Green tea with mint.", clipboard.primaryClip!!.getItemAt(0).text.toString())

        compose.nodes("Green tea with mint.")[0].performTouchInput { longClick() }
        compose.awaitText("Delete")
        compose.nodes("Delete")[0].performClick()
        compose.awaitText("YES")
        // Deletion happens only after the YES of the confirmation dialog.
        compose.nodes("YES")[0].performClick()
        waitUntil { mine.deleted }
        compose.awaitText("Message deleted")
    }

    /** A photo taken with the camera is uploaded and shown; Omar's blurred photo opens once photos are allowed. */
    @Test
    fun c4_sendPhotoAndViewImage() {
        val activity = openChatWithOmar()
        // The camera permission is granted first so the tap goes straight to the capture intent
        // without a prompt.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        compose.attachButton().performClick()
        compose.awaitText("Take a photo")
        compose.nodes("Take a photo")[0].performClick()
        idle()
        // The activity started for a result must be the image capture action.
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The app created exactly one file as the capture target; single fails otherwise. The test
        // fills it with image bytes as the camera would.
        activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single().writeBytes(png)
        // Delivers RESULT_OK for that capture intent, as a camera app returning would.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        waitUntil { chat.conversation(1001, 1002).any { it.from == 1001 && it.type == "image" } }
        val photo = chat.conversation(1001, 1002).last()
        assertTrue(photo.url.endsWith(".jpg"))

        compose.awaitText("Not viewed")
        // scrolled item by item with the clock paused: a spinner (a page or a message loading) never lets an advancing clock idle
        var index = 0
        waitUntil {
            // Each check either finds the message node or scrolls one index further and, through
            // let, still returns false; index is raised before the scroll, so scrolling starts at
            // 1.
            compose.onAllNodes(hasTestTag("message_m27")).fetchSemanticsNodes().isNotEmpty() ||
                compose.onNode(hasScrollToIndexAction()).performScrollToIndex(++index).let { false }
        }
        // The first child of the message is tapped, which asks whether photos are allowed.
        compose.onNode(hasTestTag("message_m27")).onChildren().onFirst().performClick()
        compose.awaitText("Allow him to send you photos?")
        compose.nodes("YES")[0].performClick()
        // Allowing is stored as member 1002 in the photo permissions of member 1001.
        waitUntil { chat.photosAllowed[1001]?.contains(1002) == true }
    }

    /** A held record button records a voice message that is uploaded; played back, it shows its length. */
    @Test
    fun c5_recordAndPlayVoice() {
        val activity = openChatWithOmar()
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val density = activity.resources.displayMetrics.density
        val field = compose.messageField().fetchSemanticsNode().boundsInRoot
        // The record button's point is derived from the message field's bounds, with dp offsets
        // scaled by the screen density.
        val record = Offset(field.right + 36 * density, field.bottom - 19 * density)
        // Only the press goes down here; the button stays held until up below.
        compose.chatRoot().performTouchInput { down(record) }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        // recordPath is private, so reflection reads it; it turns non-null once recording has
        // started.
        val path = ChatFragment::class.java.getDeclaredField("recordPath").apply { isAccessible = true }
        waitUntil { path.get(fragment) != null }
        // Bytes are written into the recording file so the upload has content.
        File(path.get(fragment) as String).writeBytes(ByteArray(36_000))
        Thread.sleep(1300)
        // Releasing after the real-time wait ends the recording and sends it.
        compose.chatRoot().performTouchInput { up() }
        waitUntil { chat.conversation(1001, 1002).any { it.from == 1001 && it.type == "voice" } }
        val voice = chat.conversation(1001, 1002).last()
        assertEquals(3, voice.duration)

        // Robolectric's media player is told this address lasts 5000 ms with no preparation delay,
        // so playback shows 0:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.url), ShadowMediaPlayer.MediaInfo(5000, 0))
        // Before playback the bubble shows the stored 3-second length.
        compose.awaitText("0:03")
        val bubble = compose.onNode(hasTestTag("message_${voice.localId}")).fetchSemanticsNode().boundsInRoot
        // The tap point is measured from the bubble's right edge in dp scaled by density.
        compose.chatRoot().performTouchInput { click(Offset(bubble.right - 240 * density + 46 * density, bubble.center.y)) }
        compose.awaitText("0:05")
    }

    /** A suggested pickup line is taken into the field and sent. */
    @Test
    fun c6_pickupLines() {
        openChatWithOmar()
        compose.pickupLineButton().performClick()
        compose.awaitText("If you could travel anywhere tomorrow, where would you go?")
        compose.nodes("ANOTHER")[0].performClick()
        compose.awaitText("What is the best book you have read this year?")
        // SEND only puts the line into the field; the send button then sends it.
        compose.nodes("SEND")[0].performClick()
        compose.sendButton().performClick()
        waitUntil { chat.conversation(1001, 1002).last().text == "What is the best book you have read this year?" }
    }

    /** Karim's chat is read-only without a subscription: no message bar, and the buy button leaves for the offer. */
    @Test
    fun c7_restrictionShowsPaywall() {
        val activity = launch()
        open(Screens.chat(ChatInitialData(1003)))
        compose.awaitText("I visit it often.")
        compose.awaitText("Buy a subscription to reply to messages")
        // No node accepts text input, so the message bar is absent.
        assertTrue(compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty())
        compose.nodes("Buy subscription")[0].performClick()
        // After the buy tap no resumed chat fragment remains, as the offer screen has taken its
        // place.
        waitUntil { activity.supportFragmentManager.fragments.none { it is ChatFragment && it.isResumed } }
        // No message was sent from the read-only chat.
        assertTrue(calls("SendMessage").isEmpty())
    }

    /** The options open from the avatar; "add to favourites" and "like" are stored by the stand-in, and the like can be taken back. */
    @Test
    fun c8_chatOptionsAddToFavourites() {
        openChatWithOmar()
        compose.clickOpeningDialog(compose.avatar())
        compose.awaitText("Add to favourites")
        compose.nodes("Add to favourites")[0].performClick()
        waitUntil { chat.favorites[1001]!!.contains(1002) }
        compose.clickOpeningDialog(compose.avatar())
        // The menu now offers removal, which shows the favourite was stored.
        compose.awaitText("Remove from favourites")
        compose.nodes("Like")[0].performClick()
        waitUntil { chat.likes[1001]?.contains(1002) == true }
        compose.clickOpeningDialog(compose.avatar())
        // After the like the menu offers to take it back.
        compose.awaitText("Take back the like")
    }

    /** Report Omar from the chat's options: reason, words, send; the stand-in keeps the report. */
    @Test
    fun c9_reportMember() {
        val activity = openChatWithOmar()
        compose.clickOpeningDialog(compose.avatar())
        compose.awaitText("Report")
        compose.nodes("Report")[0].performClick()
        // The report screen is View-based, so it is found by id and waited for until shown.
        waitUntil { activity.findViewById<View>(R.id.complaint_value_text_view)?.isShown == true }
        activity.findViewById<View>(R.id.complaint_value_text_view)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "Fake profile") != null }
        var row: View = viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "Fake profile")!!
        // The label itself has no click listener, so the test climbs its parents to the clickable
        // row.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        idle()
        activity.findViewById<EditText>(R.id.message_edit_text)!!.setText("He asks for money.")
        idle()
        activity.findViewById<View>(R.id.send_button)!!.performClick()
        waitUntil { chat.complaints.isNotEmpty() }
        // The stored report carries the chosen reason's id, the reported member and the typed
        // words.
        assertEquals("2", chat.complaints[0].get("complaintId").asString)
        assertEquals("1002", chat.complaints[0].get("userId").asString)
        assertEquals("He asks for money.", chat.complaints[0].get("message").asString)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Sent. Thank you!" }
    }

    /** Scrolled to the oldest loaded message, the chat asks for the page before it. */
    @Test
    fun olderMessagesLoadWhenScrolledUp() {
        openChatWithOmar()
        // Scrolling near the top of the loaded page must set off a request for older messages.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(19)
        // The first load has no beforeMessageId, so only a paging request gives a nonzero value.
        waitUntil { calls("GetMessages").any { it.intParam("beforeMessageId", 0) != 0 } }
        // The list grows by the older page (25 messages and their day headers).
        waitUntil { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToIndex(24) }.isSuccess }
        compose.awaitText("Hi Layla! I liked your profile.")
    }

    /** Received messages can only be copied: their menu has no edit or delete. */
    @Test
    fun receivedMessageCanOnlyBeCopied() {
        openChatWithOmar()
        compose.nodes("How was your day?")[0].performTouchInput { longClick() }
        compose.awaitText("Copy")
        assertTrue(compose.nodes("Edit").fetchSemanticsNodes().isEmpty())
        assertTrue(compose.nodes("Delete").fetchSemanticsNodes().isEmpty())
    }

    /** A message Omar sends while the chat is open (announced by the event stream) shows and is marked viewed. */
    @Test
    fun arrivingMessageShowsAndIsViewed() {
        openChatWithOmar()
        val sent = okhttp3.OkHttpClient().newCall(
            okhttp3.Request.Builder().url(SignedInApplication.server().url() + "/api/get_rest.php").post(
                okhttp3.FormBody.Builder().add("service", "Messages").add("task", "SendMessage").add("token", "tok-1002-omar")
                    .add("interlocutorId", "1001").add("text", "Are you there?").add("localId", "omar-1").build()
            ).build()
        ).execute().use { it.isSuccessful }
        assertTrue(sent)
        // The stored copy is taken right after the post; its viewed field turns true when the open
        // chat marks it.
        val stored = chat.conversation(1001, 1002).last()
        compose.awaitText("Are you there?")
        waitUntil { stored.viewed }
    }

    /**
     * Launches the host, opens the chat with member 1002 and waits for its history before
     * returning the activity.
     */
    private fun openChatWithOmar(): AppActivity {
        val activity = launch()
        open(Screens.chat(ChatInitialData(1002)))
        compose.awaitText("How was your day?")
        return activity
    }
}
