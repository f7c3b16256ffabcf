package com.bratevan.net.tabs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bratevan.net.SignedInApplication
import com.bratevan.net.presentation.main.Screens
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.TabsTasks

@RunWith(RobolectricTestRunner::class)
@Config(application = SignedInApplication::class)
class GiftsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** A woman sees her received gifts first (one row a gift), which are then marked seen; the Sent tab lists hers. */
    @Test
    fun t3_receivedAndSentGifts() {
        TabsHost.open(Screens.gifts())
        TabsHost.waitUntil { compose.onAllNodesWithText("Omar, 31").fetchSemanticsNodes().isNotEmpty() }
        // Karim sent two gifts: a row each.
        TabsHost.waitUntil { compose.onAllNodesWithText("Karim, 29").fetchSemanticsNodes().size == 2 }
        TabsHost.waitUntil {
            TabsTasks.data(SignedInApplication.server()).getAsJsonArray("giftHistory").none { it.asJsonObject["isNew"].asBoolean }
        }

        compose.onNodeWithText("Sent").performClick()
        // The Sent tab empties the list at once and fills it when the stand-in answers.
        TabsHost.waitUntil {
            compose.onAllNodesWithText("Omar, 31").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Karim, 29").fetchSemanticsNodes().isNotEmpty()
        }
    }
}
