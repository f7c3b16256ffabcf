/*
 * Compose tests of the guests screen opened in `TabsHost`. They check the loaded guests, their
 * visit day labels, the tab filters and an ad row. They also check the server's data to confirm
 * that opening the screen marks visits as seen.
 */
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
class GuestsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * True when any semantics node carries exactly this text; the nodes are fetched again on each
     * call, so it works inside `waitUntil`.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** All guests with the time of their visit (the new visit is then seen), those online, the favourites. */
    @Test
    fun t2_guestsTabs() {
        TabsHost.open(Screens.guests())
        TabsHost.waitUntil { shown("Omar, 31") && shown("Karim, 29") }
        TabsHost.waitUntil { shown("Today") && shown("Yesterday") }
        // The screen marks visits as seen, which the server records by clearing `isNew` on every
        // guest entry.
        TabsHost.waitUntil {
            TabsTasks.data(SignedInApplication.server()).getAsJsonObject("guests").getAsJsonArray("1001")
                .none { it.asJsonObject["isNew"].asBoolean }
        }

        // Each tab reloads the list, so the wait checks that one guest appears and the other
        // disappears.
        compose.onNodeWithText("Online").performClick()
        TabsHost.waitUntil { shown("Omar, 31") && !shown("Karim, 29") }
        compose.onNodeWithText("Favourites").performClick()
        TabsHost.waitUntil { !shown("Omar, 31") && shown("Karim, 29") }
    }

    /** The guests' ad group of the stand-in's config puts its promo after the second guest. */
    @Test
    fun t2_adRow() {
        TabsHost.open(Screens.guests())
        // The ad's text shows together with the guests.
        TabsHost.waitUntil { shown("Karim, 29") && shown("Answer a poll") }
    }
}
