/*
 * Plays the Game of Sympathy tab through TabsHost and checks the server's game data. A like on the
 * first card ends in the match message, with the liked id stored under key 1001, followed by the
 * next card. A dislike on that card stores its id and leads to the end message. The second test
 * sets the like_or_not ad group's start to 1 before opening, so a dislike on the first card brings
 * the ad placeholder, and continue shows the next card.
 */
package com.bratevan.net.tabs

import android.view.View
import arab.dating.app.ahlam.net.R
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import com.bratevan.net.SignedInApplication
import com.bratevan.net.presentation.main.Screens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.ServicesTasks
import standin.TabsTasks

@RunWith(RobolectricTestRunner::class)
@Config(application = SignedInApplication::class)
class GameOfSympathyTest {
    /**
     * An empty rule suits a screen opened by TabsHost rather than by the rule, and it still lets
     * the Compose nodes be queried.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** A like that was given back is a match; a dislike shows the next card; then the game is over. */
    @Test
    fun t1_likeMatchDislikeGameOver() {
        val host = TabsHost.open(Screens.gameOfSympathy())
        val root = host.window.decorView
        TabsHost.waitUntil { TabsHost.text(root, "Omar, 31") != null }

        // The assertions below expect actionButton to record a like of 1002 under key 1001.
        root.findViewById<View>(R.id.actionButton)!!.performClick()
        TabsHost.waitUntil { compose.onAllNodesWithText("You and Omar like each other").fetchSemanticsNodes().isNotEmpty() }
        val likes = TabsTasks.data(SignedInApplication.server()).getAsJsonObject("likes").getAsJsonArray("1001")
        assertEquals(1002, likes[0].asInt)
        TabsHost.waitUntil { TabsHost.text(root, "Karim, 29") != null }

        root.findViewById<View>(R.id.noMoreForward)!!.performClick()
        TabsHost.waitUntil { TabsHost.text(root, "That is everyone for now") != null }
        val dislikes = TabsTasks.data(SignedInApplication.server()).getAsJsonObject("dislikes").getAsJsonArray("1001")
        assertEquals(1003, dislikes[0].asInt)
    }

    /** The like_or_not group's settings (here: after the first card) bring the commercial break; continue goes on. */
    @Test
    fun t1_commercialBreak() {
        // Changed before the screen opens, so the game starts with this ad setting.
        ServicesTasks.of(SignedInApplication.server()).ads().getAsJsonObject("groups").getAsJsonObject("like_or_not")
            .getAsJsonObject("settings").addProperty("start", 1)
        val host = TabsHost.open(Screens.gameOfSympathy())
        val root = host.window.decorView
        TabsHost.waitUntil { TabsHost.text(root, "Omar, 31") != null }

        root.findViewById<View>(R.id.noMoreForward)!!.performClick()
        // The ad is recognised only by a Compose node tagged "ad_placeholder".
        TabsHost.waitUntil { compose.onAllNodesWithTag("ad_placeholder").fetchSemanticsNodes().isNotEmpty() }
        root.findViewById<View>(R.id.continue_button)!!.performClick()
        TabsHost.waitUntil { TabsHost.text(root, "Karim, 29") != null }
    }
}
