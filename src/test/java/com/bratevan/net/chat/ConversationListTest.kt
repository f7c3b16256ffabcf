package com.bratevan.net.chat

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.bratevan.net.SignedInApplication
import com.bratevan.net.chat.ChatTestSupport.awaitText
import com.bratevan.net.chat.ChatTestSupport.calls
import com.bratevan.net.chat.ChatTestSupport.chat
import com.bratevan.net.chat.ChatTestSupport.launch
import com.bratevan.net.chat.ChatTestSupport.nodes
import com.bratevan.net.chat.ChatTestSupport.open
import com.bratevan.net.chat.ChatTestSupport.toolbarIcon
import com.bratevan.net.chat.ChatTestSupport.waitUntil
import com.bratevan.net.presentation.main.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SignedInApplication::class)
class ConversationListTest {
    @get:Rule
    val compose = createEmptyComposeRule().also { ChatTestSupport.rule = it }

    @After
    fun closeHost() = ChatTestSupport.finish()

    /** From the list into a chat: the rows show the members and the last messages; a tap opens the chat. */
    @Test
    fun l1_conversationList() {
        launch()
        open(Screens.dialogs())
        compose.awaitText("Omar, 31")
        compose.awaitText("Karim, 29")
        compose.awaitText("How was your day?")
        compose.nodes("Karim, 29")[0].performClick()
        compose.awaitText("I visit it often.")
    }

    /** The contacts' ad group of the stand-in's config puts its promo after the second conversation. */
    @Test
    fun l1_adRow() {
        launch()
        open(Screens.dialogs())
        compose.awaitText("Spin the wheel")
    }

    /** A long press asks to delete the conversation; confirmed, it is gone here and on the stand-in. */
    @Test
    fun deleteConversation() {
        launch()
        open(Screens.dialogs())
        compose.awaitText("Karim, 29")
        compose.nodes("Karim, 29")[0].performTouchInput { longClick() }
        compose.awaitText("Delete the conversation with Karim", substring = true)
        compose.nodes("YES")[0].performClick()
        waitUntil { chat.deletedUpTo.containsKey("1001-1003") }
        waitUntil { compose.nodes("Karim, 29").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Omar, 31", useUnmergedTree = true).assertExists()
    }

    /** "Mark all as read" is confirmed and stored; the New tab then has nothing to show. */
    @Test
    fun markAllReadThenNewTabIsEmpty() {
        launch()
        open(Screens.dialogs())
        compose.awaitText("Omar, 31")
        compose.toolbarIcon().performClick()
        compose.awaitText("Mark all messages as read?")
        compose.nodes("YES")[0].performClick()
        waitUntil { chat.messages.none { it.to == 1001 && !it.viewed } }
        compose.nodes("New")[0].performClick()
        waitUntil { calls("GetContacts").any { it.param("messagesFilter") == "new" } }
        compose.awaitText("No conversations yet")
    }

    /** The member filter keeps only favourites. */
    @Test
    fun favouritesFilter() {
        launch()
        open(Screens.dialogs())
        compose.awaitText("Omar, 31")
        compose.nodes("All \u25BE")[0].performClick()
        compose.awaitText("Favourites")
        compose.nodes("Favourites")[0].performClick()
        waitUntil { calls("GetContacts").last().param("usersFilter") == "favorites" }
        compose.awaitText("Karim, 29")
        assertTrue(compose.nodes("Omar, 31").fetchSemanticsNodes().isEmpty())
    }
}
