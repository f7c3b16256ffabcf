/*
 * Chat bubbles for image messages, incoming and outgoing, built on one shared sized-image
 * composable. ImageMessage wraps ImageMessageBox with a rounded placeholder background, clip and
 * border. ImageMessageBox turns the pixel size into a dp box that fits the screen width, then
 * overlays the message time. Incoming and outgoing messages wrap that bubble with tap and
 * long-press detection. They pass on-screen bounds to the long-press handler, and the outgoing
 * bubble also adds a status overlay and a status line.
 */
package com.bratevan.net.presentation.main.chat.composables.messages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.composables.ImageUrl
import kotlin.math.roundToInt

/**
 * Styles the bubble. The 12dp clip keeps the loaded image inside the rounded placeholder, and the
 * border uses the primary button color at 30% alpha.
 */
@Composable
fun ImageMessage(
    modifier: Modifier = Modifier,
    url: String,
    size: Pair<Int, Int>,
    time: Long
) {
    ImageMessageBox(
        modifier = modifier
            .background(
                colorResource(R.color.chat_image_messages_placeholder_background_color),
                RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp))
            .border(
                1.dp,
                colorResource(R.color.button_colorPrimary).copy(alpha = 0.3f),
                RoundedCornerShape(12.dp)
            ),
        url = url,
        size = size,
        time = time
    )
}

/**
 * Sizes the image from the screen width and the given pixel size, then stacks the time label over
 * its bottom-end corner.
 */
@Composable
private fun ImageMessageBox(
    modifier: Modifier = Modifier,
    url: String,
    size: Pair<Int, Int>,
    time: Long
) {
    val configuration = LocalConfiguration.current
    // The bounds scale with the screen width. On a 400dp screen, minSize is 160x80 and maxSize is
    // 160x160.
    val minWidth = configuration.screenWidthDp * 0.4f
    val minHeight = configuration.screenWidthDp * 0.200f
    val minSize = IntSize(minWidth.roundToInt(), minHeight.roundToInt())
    // minSize and maxSize share the same width. The last two clamps below therefore always leave
    // the final width at 40% of the screen width.
    val maxSize = IntSize(minWidth.roundToInt(), minWidth.roundToInt())
    val density = LocalDensity.current
    // size holds pixels. toDp converts each side to dp, so a 1000x500 px image at density 2.5
    // becomes 400x200.
    var finalSize = with(density) {
        IntSize(size.first.toDp().value.roundToInt(), size.second.toDp().value.roundToInt())
    }
    // A zero side gives proportion 0, which the clamps below treat specially. A 0x0 size on a
    // 400dp screen goes to 0x80 and then to 160x80.
    val imageProportion = if ((finalSize.width == 0) || (finalSize.height == 0)) {
        0f
    } else {
        (finalSize.width.toFloat() / finalSize.height)
    }
    // Fit the image between minSize and maxSize while keeping its aspect ratio
    if (finalSize.height > maxSize.height) {
        finalSize = IntSize((maxSize.height * imageProportion).roundToInt(), maxSize.height)
    }
    if (finalSize.height < minSize.height) {
        finalSize = IntSize((minSize.height * imageProportion).roundToInt(), minSize.height)
    }
    // Width clamps run after height clamps, so they decide the result. 400x200 (ratio 2) becomes
    // 320x160 and then 160x80. A portrait 300x600 (ratio 0.5) becomes 80x160 and then 160x320, so
    // its height ends above maxSize.height.
    if (finalSize.width > maxSize.width) {
        finalSize = IntSize(
            maxSize.width,
            if (imageProportion == 0f) 0 else (maxSize.width / imageProportion).roundToInt()
        )
    }
    if (finalSize.width < minSize.width) {
        finalSize = IntSize(
            minSize.width,
            if (imageProportion == 0f) finalSize.height else (minSize.width / imageProportion).roundToInt()
        )
    }
    Box(
        modifier = modifier.wrapContentSize()
    ) {
        // The computed dp values are applied as an explicit width and height, so the bubble keeps
        // this size while the URL image loads.
        ImageUrl(
            modifier = Modifier.width(finalSize.width.dp).height(finalSize.height.dp),
            data = url
        )
        // The time label sits in a pill of half-transparent black, inset 2dp from the bottom-end
        // corner.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 2.dp, bottom = 2.dp)
                .background(
                    Color(0x80000000),
                    RoundedCornerShape(50)
                )
                .padding(start = 4.dp, end = 6.dp, top = 2.dp, bottom = 2.dp)
        ) {
            messageDate(
                time = time,
                color = Color.White.copy(alpha = 0.8f)
            )
        }
    }
}

/**
 * Incoming bubble, aligned to the start. A tap calls onClick, and a long press calls onLongClick
 * with the bubble's last known bounds in the root.
 */
@Composable
fun IncomingImageMessage(
    modifier: Modifier = Modifier,
    messageIn: MessageType.ImageMessageIn,
    onClick: () -> Unit,
    onLongClick: (Rect) -> Unit
) {
    // Bounds of the message in the root, handed to onLongClick
    var imageRect by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
    // The bounds are refreshed on every global positioning pass, so a long press after scrolling
    // reports where the bubble is now.
    Box(
        modifier = modifier
            .wrapContentSize()
            .onGloballyPositioned { coordinates ->
                imageRect = imageRect.copy(
                    top = coordinates.boundsInRoot().top,
                    bottom = coordinates.boundsInRoot().bottom,
                    left = coordinates.boundsInRoot().left,
                    right = coordinates.boundsInRoot().right
                )
            },
        contentAlignment = Alignment.CenterStart
    ) {
        ImageMessage(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .pointerInput(messageIn.id) {
                    // The gesture detector is keyed on the message id and restarts when a
                    // different message is shown in this slot. imageRect is read at press time
                    // through its state.
                    detectTapGestures(
                        onTap = { onClick() },
                        onLongPress = { onLongClick(imageRect) }
                    )
                },
            url = messageIn.image.url,
            size = messageIn.image.size,
            time = messageIn.time
        )
        // Messages flagged with hasPlayIcon get a 48dp icon centered over the image.
        if (messageIn.image.hasPlayIcon) {
            Image(
                modifier = Modifier
                    .size(48.dp)
                    .align(Alignment.Center),
                painter = painterResource(R.mipmap.ic_chat_image_messages_view_icon_96dp),
                contentDescription = null
            )
        }
    }
}

/**
 * Outgoing bubble, laid out with ConstraintLayout. It has the image at the top end, a status
 * control centered over the image and a status line under the image's end edge.
 */
@Composable
fun OutcomingImageMessage(
    modifier: Modifier = Modifier,
    messageOut: MessageType.ImageMessageOut,
    onClick: () -> Unit,
    onClickControlButton: () -> Unit,
    onLongClick: (Rect) -> Unit
) {
    // Bounds of the message in the root, handed to onLongClick
    var imageRect by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
    // Same bounds tracking as the incoming bubble. The whole ConstraintLayout is measured, so the
    // rect also covers the status line below the image.
    ConstraintLayout(
        modifier = modifier
            .wrapContentSize()
            .onGloballyPositioned { coordinates ->
                imageRect = imageRect.copy(
                    top = coordinates.boundsInRoot().top,
                    bottom = coordinates.boundsInRoot().bottom,
                    left = coordinates.boundsInRoot().left,
                    right = coordinates.boundsInRoot().right
                )
            },
    ) {
        // These references tie the status overlay and status line to the image's edges rather than
        // to the parent.
        val (image, statusIcon, statusMessage) = createRefs()
        ImageMessage(
            modifier = Modifier
                .constrainAs(image) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .pointerInput(messageOut.id) {
                    detectTapGestures(
                        onTap = { onClick() },
                        onLongPress = { onLongClick(imageRect) }
                    )
                },
            url = messageOut.image.url,
            size = messageOut.image.size,
            time = messageOut.time
        )
        // Linking all four sides to the image centers this box over it. Its click goes to
        // onClickControlButton, while taps elsewhere on the image go to onClick.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(statusIcon) {
                    top.linkTo(image.top)
                    bottom.linkTo(image.bottom)
                    start.linkTo(image.start)
                    end.linkTo(image.end)
                }
                .clickable(onClick = onClickControlButton),
            contentAlignment = Alignment.Center
        ) {
            // The overlay depends on the status. Both error states show a red error icon and
            // Sending shows a cancel-style control, while any other status draws nothing inside
            // the box.
            when (messageOut.status) {
                MessageStatus.Error, MessageStatus.ErrorWithRepeat -> {
                    Image(
                        modifier = Modifier
                            .background(
                                Color.Black.copy(alpha = 0.5f),
                                CircleShape
                            )
                            .size(48.dp)
                            .padding(12.dp),
                        imageVector = Icons.Filled.Error,
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(Color.Red)
                    )
                }

                // While sending, a white close icon sits on a 48dp dark circle with a progress
                // ring stacked over it, since the Box centers both children.
                MessageStatus.Sending -> {
                    Image(
                        modifier = Modifier
                            .background(
                                Color.Black.copy(alpha = 0.5f),
                                CircleShape
                            )
                            .size(48.dp)
                            .padding(12.dp),
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                    CircularProgressIndicator(
                        color = Color.White,
                        strokeWidth = 3.dp
                    )
                }

                else -> {}
            }
        }
        // The status text is anchored under the image's bottom edge and aligned to its end,
        // matching the right-aligned image.
        statusLong(
            modifier = Modifier.constrainAs(statusMessage) {
                top.linkTo(image.bottom)
                end.linkTo(image.end)
            },
            messageType = messageOut,
            color = colorResource(R.color.chat_long_status_text_color),
            status = messageOut.status
        )
    }
}
