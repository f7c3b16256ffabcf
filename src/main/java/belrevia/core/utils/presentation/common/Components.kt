/*
 * Shared Compose pieces for the app's screens: a ripple-free click modifier, a right-to-left
 * mirroring modifier, a rounded button with a loading state, HTML shown as plain text, a
 * self-dismissing warning banner, a paging trigger for lazy lists and a top bar. They hold no
 * state of their own. The banner works on the MutableState the caller owns, and the paging trigger
 * watches the LazyListState it extends.
 */
package belrevia.core.utils.presentation.common

import android.text.Html
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import kotlinx.coroutines.delay

/** The app's text font. */
fun appFontFamily(): FontFamily = FontFamily.SansSerif

/** Clickable without the ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    // composed gives each element its own remembered interaction source; with indication null the
    // tap still reaches onClick, but no ripple is drawn.
    clickable(indication = null, interactionSource = remember { MutableInteractionSource() }, onClick = onClick)
}

/** Mirrors the content horizontally in right-to-left layouts (e.g. arrow icons). */
fun Modifier.rtlMirror(layoutDirection: LayoutDirection): Modifier =
    if (layoutDirection == LayoutDirection.Rtl) scale(scaleX = -1f, scaleY = 1f) else this

/** A rounded button; while [isLoading] it shows a spinner instead of its text. */
@Composable
fun RoundedButton(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color = colorResource(R.color.button_colorPrimary),
    textColor: Color = Color.White,
    isLoading: Boolean = false,
    isDisabled: Boolean = false,
    drawableStart: Painter? = null,
    drawableTint: Color? = null,
    borderColor: Color? = null,
    buttonAction: () -> Unit
) {
    // Taps during loading are dropped inside onClick instead of by disabling the button, so the
    // button keeps its enabled colours; only isDisabled greys it out.
    Button(
        onClick = { if (!isLoading) buttonAction() },
        modifier = modifier,
        enabled = !isDisabled,
        shape = RoundedCornerShape(50),
        border = borderColor?.let { BorderStroke(1.dp, it) },
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = textColor)
    ) {
        if (isLoading) {
            // The spinner takes the text colour, so it contrasts with the background the same way
            // the text would.
            CircularProgressIndicator(Modifier.size(20.dp), color = textColor, strokeWidth = 2.dp)
        } else {
            drawableStart?.let {
                Image(it, null, Modifier.padding(end = 6.dp).size(20.dp), colorFilter = drawableTint?.let { tint -> ColorFilter.tint(tint) })
            }
            Text(text, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        }
    }
}

/** Text given as simple HTML (bold, line breaks), shown as plain styled text. */
@Composable
fun HtmlText(text: String, color: Color, fontSize: androidx.compose.ui.unit.TextUnit, modifier: Modifier = Modifier) {
    // toString keeps only the characters of the parsed HTML. trim then drops surrounding
    // whitespace, such as the newline a trailing break tag leaves.
    Text(
        Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString().trim(),
        modifier, color = color, fontSize = fontSize
    )
}

/**
 * A warning that slides in from the top while [message] holds text and slides away after a few
 * seconds (the message is then cleared).
 */
@Composable
fun SlideWarningBox(modifier: Modifier, topPadding: Dp, message: MutableState<String?>) {
    val text = message.value
    // Offsets of minus the full height slide the banner in from above and back up on exit.
    AnimatedVisibility(
        visible = !text.isNullOrEmpty(), modifier = modifier,
        enter = slideInVertically { -it }, exit = slideOutVertically { -it }
    ) {
        // The content still draws during the exit animation after the message is cleared, so a
        // null text shows as empty.
        Text(
            text ?: "",
            Modifier.fillMaxWidth().background(colorResource(R.color.color_red)).padding(top = topPadding)
                .padding(16.dp),
            color = Color.White, fontSize = 14.sp
        )
    }
    // The effect is keyed on the text, so a new message cancels the pending delay and gets its own
    // three seconds. For example, a second warning arriving 2 s after the first stays for 3 s from
    // its own arrival.
    LaunchedEffect(text) {
        if (!text.isNullOrEmpty()) {
            delay(3000)
            // Clearing the caller's state hides the banner, and the null key that follows starts
            // no new timer.
            message.value = null
        }
    }
}

/** Calls [onLoadMore] when the list is scrolled near its end. */
@Composable
fun LazyListState.InfiniteListHandler(buffer: Int = 3, onLoadMore: () -> Unit) {
    // derivedStateOf reruns on every layout change but notifies readers only when the boolean
    // flips; remember(this) keeps it for this list state.
    val nearEnd by remember(this) {
        derivedStateOf {
            // If no item is visible yet, the list counts as not near the end.
            val last = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            // With 20 items and buffer 3, the flag turns true once index 16 is visible (16 >= 20 -
            // 1 - 3).
            layoutInfo.totalItemsCount > 0 && last >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }
    LaunchedEffect(this) {
        // snapshotFlow emits only changes, so onLoadMore runs once each time the flag turns true.
        // It runs again only after new rows move the end away and the user scrolls back near it.
        snapshotFlow { nearEnd }.collect { if (it) onLoadMore() }
    }
}

/**
 * Same trigger with the default buffer of 3.
 */
@Composable
fun InfiniteListHandler(listState: LazyListState, loadMore: () -> Unit) = listState.InfiniteListHandler(onLoadMore = loadMore)

/**
 * A screen's top bar: [startContent], the title ([continueButtonText], tap -> [onClickContinue])
 * and an optional icon button at the end (tap -> [onClickAdditionalButton]).
 */
@Composable
fun ToolbarWithBackButton(
    modifier: Modifier = Modifier,
    startContent: @Composable RowScope.() -> Unit,
    continueButtonText: String,
    continueButtonIcon: Int?,
    onClickContinue: () -> Unit,
    onClickAdditionalButton: () -> Unit
) {
    Row(
        modifier.fillMaxWidth().height(56.dp).background(colorResource(R.color.colorPrimary)).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        startContent()
        // weight(1f) gives the title all the width left by the start content and the end icon,
        // which pushes the icon to the end.
        Text(
            continueButtonText, Modifier.weight(1f).clickable(onClick = onClickContinue),
            fontSize = 20.sp, color = colorResource(R.color.text_high_contrast)
        )
        // A null icon id leaves out the end button altogether; the 40 dp box enlarges its tap
        // target around the centred icon.
        continueButtonIcon?.let {
            Box(Modifier.size(40.dp).clickable(onClick = onClickAdditionalButton), contentAlignment = Alignment.Center) {
                Image(painterResource(it), null)
            }
        }
    }
}
