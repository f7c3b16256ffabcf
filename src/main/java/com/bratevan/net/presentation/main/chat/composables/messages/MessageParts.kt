package com.bratevan.net.presentation.main.chat.composables.messages

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import arab.dating.app.ahlam.net.R

/** The long-press menu of a message, under the pressed message ([bounds] in root px). */
@Composable
fun MessageContextMenu(data: MessageContextMenuData, bounds: Rect) =
    MessageContextMenuPopup(data, IntOffset(bounds.left.toInt(), bounds.bottom.toInt()), data.onDismiss)

@Composable
fun messageDate(modifier: Modifier = Modifier, time: Long, color: Color = colorResource(R.color.text_extra_medium_contrast)) =
    MessageDate(modifier, time, color)

@Composable
fun messageBubble(modifier: Modifier = Modifier, direction: MessageDirection) = MessageBubble(modifier, direction)

@Composable
fun statusLong(modifier: Modifier = Modifier, messageType: MessageType, color: Color, status: MessageStatus) =
    StatusLong(modifier, messageType, color, status)

@Composable
fun MessageStatusLong(modifier: Modifier = Modifier, messageType: MessageType, textColor: Color, status: MessageStatus) =
    StatusLong(modifier, messageType, textColor, status)

/** A message's time; an unspecified colour takes the default one. */
@Composable
fun CommonTimerMessage(modifier: Modifier = Modifier, timeText: Long, timeTextColor: Color = Color.Unspecified) =
    MessageDate(modifier, timeText, if (timeTextColor == Color.Unspecified) colorResource(R.color.text_extra_medium_contrast) else timeTextColor)

/** Reactions over a text bubble (none are shown). */
@Composable
fun MessageReaction(direction: MessageDirection) = Box(Modifier)

/**
 * Places the parts of a deleted message: the bubble on its side (start for received, end for own),
 * the icon and title on it, and the date at its end (on the title's line when they fit).
 */
fun Placeable.PlacementScope.placeRemovedMessage(
    icon: Placeable,
    direction: MessageDirection,
    constraints: Constraints,
    title: Placeable,
    isTitleAndDateFitInRow: Boolean,
    date: Placeable,
    measureScope: MeasureScope,
    endPadding: Dp,
    bodyHeight: Int,
    bodyPlaceable: Placeable
) {
    val x = if (direction == MessageDirection.Incoming) 0 else constraints.maxWidth - bodyPlaceable.width
    bodyPlaceable.place(x, 0)
    icon.place(x, (bodyHeight - icon.height) / 2)
    title.place(x + icon.width, 0)
    val dateX = x + bodyPlaceable.width - date.width
    if (isTitleAndDateFitInRow) {
        date.place(dateX, bodyHeight - date.height)
    } else {
        date.place(dateX, bodyHeight)
    }
}
