/*
 * Compose test of another member's profile, opened in `TabsHost`. It waits for the parameters to
 * load, likes the member and expects a match message, then checks the stored like in the server's
 * data. Next it opens the gift dialog and taps a photo, found as a classic view by `photo`, to
 * reach full screen.
 */
package com.bratevan.net.tabs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.view.View
import android.view.ViewGroup
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import com.bratevan.net.SignedInApplication
import com.bratevan.net.presentation.main.Screens
import com.bratevan.net.presentation.main.common.photopagerview.FullScreenPhotoFragment
import com.bratevan.net.presentation.main.profile.ProfileFragment
import com.bratevan.net.presentation.main.profile.views.pager.PhotoWithOverlayView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.TabsTasks

@RunWith(RobolectricTestRunner::class)
@Config(application = SignedInApplication::class)
class ProfileTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Another member's parameters load; a like that was given back is a match; the gift button opens the gift dialog; a photo opens full screen. */
    @Test
    fun t7_memberProfileLikeAndGift() {
        // The profile opens with its initial data, and the remaining parameters arrive from the
        // server.
        val host = TabsHost.open(Screens.profile(ProfileInitialData(1002, "Omar", 31, true)))
        TabsHost.waitUntil { shown("182 cm") && shown("Jordan") }

        // The button sits low on the profile, so it is scrolled to before the tap.
        compose.onNodeWithTag("profile_like").performScrollTo().performClick()
        TabsHost.waitUntil { shown("You and Omar like each other!") }
        // The like is stored under the key "1001", and it lists 1002, the first value given to
        // `ProfileInitialData`.
        val likes = TabsTasks.data(SignedInApplication.server()).getAsJsonObject("likes").getAsJsonArray("1001")
        assertTrue(likes.any { it.asInt == 1002 })

        compose.onNodeWithTag("profile_gift").performScrollTo().performClick()
        // The gift dialog is a child fragment of the profile; the cast fails if the container
        // shows anything else.
        TabsHost.waitUntil {
            (host.supportFragmentManager.findFragmentById(TabsHost.CONTAINER) as ProfileFragment)
                .childFragmentManager.findFragmentByTag("tag_gift_dialog_fragment") != null
        }

        // The photo pager is a classic `View` rather than a Compose node, so it is searched for in
        // the window's views.
        TabsHost.waitUntil { photo(host.window.decorView) != null }
        photo(host.window.decorView)!!.performClick()
        TabsHost.waitUntil { host.supportFragmentManager.findFragmentById(TabsHost.CONTAINER) is FullScreenPhotoFragment }
    }

    /**
     * Depth-first search that returns the first `PhotoWithOverlayView` in child order, or null if
     * the tree has none.
     */
    private fun photo(view: View): View? = view as? PhotoWithOverlayView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { photo(group.getChildAt(it)) } }
}
