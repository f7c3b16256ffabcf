package com.bratevan.net.chat

import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.SignedInApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.impl.presentation.AppActivity
import com.github.terrakok.cicerone.Screen
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.ChatTasks

/** Starting the app's host and waiting for the stand-in's answers. */
object ChatTestSupport {
    val chat: ChatTasks get() = ChatTasks.of(SignedInApplication.server())

    /** The test's Compose rule; its clock moves only in [waitUntil] (spinners never settle otherwise). */
    var rule: ComposeTestRule? = null

    fun launch(): AppActivity {
        // A device has an Android id; the app's device id is built from it.
        Settings.Secure.putString(BrateVanApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID, "5c2e8a41f09b7d36")
        rule?.mainClock?.autoAdvance = false
        controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        // the host opens its start screen by itself; a test's screen goes over it
        val host = controller!!.get()
        waitUntil { host.navigationReady && host.fragmentBackStack.isNotEmpty() }
        return host
    }

    private var controller: org.robolectric.android.controller.ActivityController<AppActivity>? = null

    /** Closes the host, so its screens don't outlive the test. */
    fun finish() {
        controller?.pause()?.stop()?.destroy()
        controller = null
        rule = null
    }

    fun open(screen: Screen) {
        (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).getRouter().navigateTo(screen)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** One frame of Compose, then what the main looper has due. */
    fun settle() {
        // State written outside composition (the features' view models) is applied here: Compose's
        // own apply loop stops running after the first Robolectric test of a JVM.
        Snapshot.sendApplyNotifications()
        rule?.mainClock?.advanceTimeByFrame()
        idle()
    }

    private fun frames() = repeat(3) { settle() }

    /** Runs the main looper until [condition] holds (answers of the stand-in come on other threads). */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            settle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(20)
        }
    }

    fun ComposeTestRule.nodes(text: String, substring: Boolean = false): SemanticsNodeInteractionCollection =
        onAllNodesWithText(text, substring = substring, useUnmergedTree = true)

    fun ComposeTestRule.awaitText(text: String, substring: Boolean = false) =
        ChatTestSupport.waitUntil { nodes(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** The chat's own Compose root (the host shows one of its own as well). */
    fun ComposeTestRule.chatRoot() = onNode(isRoot() and hasAnyDescendant(hasSetTextAction()))

    /** The message field of the chat. */
    fun ComposeTestRule.messageField() = onNode(hasSetTextAction())

    /** The round button at the end of the message bar (send, or record while the field is empty). */
    fun ComposeTestRule.sendButton(): SemanticsNodeInteraction {
        frames()
        val field = messageField().fetchSemanticsNode().boundsInRoot
        val buttons = onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y in field.top..field.bottom && it.boundsInRoot.left >= field.right }
        return onAllNodes(hasClickAction())
            .filter(SemanticsMatcher("rightmost") { it.id == buttons.maxBy { b -> b.boundsInRoot.left }.id })
            .onFirst()
    }

    /** The attach-photo button at the start of the message bar. */
    fun ComposeTestRule.attachButton(): SemanticsNodeInteraction {
        frames()
        val field = messageField().fetchSemanticsNode().boundsInRoot
        val button = onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y in field.top..field.bottom && it.boundsInRoot.right <= field.left }
            .minBy { it.boundsInRoot.left }
        return onAllNodes(hasClickAction()).filter(SemanticsMatcher("attach") { it.id == button.id }).onFirst()
    }

    /** The pickup-line icon at the end of the (empty) message field. */
    fun ComposeTestRule.pickupLineButton(): SemanticsNodeInteraction {
        frames()
        val field = messageField().fetchSemanticsNode().boundsInRoot
        val icon = onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y in field.top..field.bottom && it.boundsInRoot.center.x in field.left..field.right }
            .maxBy { it.boundsInRoot.left }
        return onAllNodes(hasClickAction()).filter(SemanticsMatcher("pickup") { it.id == icon.id }).onFirst()
    }

    /** The member's avatar in the chat's top bar (it opens the chat's options). */
    fun ComposeTestRule.avatar(): SemanticsNodeInteraction {
        frames()
        val avatar = onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y < it.layoutInfo.density.density * 80 }
            .maxBy { it.boundsInRoot.left }
        return onAllNodes(hasClickAction()).filter(SemanticsMatcher("avatar") { it.id == avatar.id }).onFirst()
    }

    /** The icon button at the end of the screen's top bar. */
    fun ComposeTestRule.toolbarIcon(): SemanticsNodeInteraction {
        frames()
        val icon = onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y < it.layoutInfo.density.density * 56 }
            .maxBy { it.boundsInRoot.left }
        return onAllNodes(hasClickAction()).filter(SemanticsMatcher("toolbar icon") { it.id == icon.id }).onFirst()
    }

    /** A small PNG, as a camera would leave one. */
    val png: ByteArray
        get() = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()

    /** The first view under [root] that shows [text]. */
    fun viewWithText(root: android.view.View, text: String): android.view.View? = when {
        root is android.widget.TextView && root.text.toString() == text -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /** Clicks without waiting for Compose to settle (a dialog window opening keeps it busy under Robolectric). */
    fun ComposeTestRule.clickOpeningDialog(node: SemanticsNodeInteraction) {
        node.performClick()
        repeat(10) { settle() }
    }

    /** Calls made to the stand-in for [task]. */
    fun calls(task: String) = SignedInApplication.server().received().filter { it.task == task }
}
