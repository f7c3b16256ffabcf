/*
 * Renders incoming and outgoing chat text bubbles in Compose. MessageText picks a text style from
 * the message's emoji content and draws the text. Through a callback it reports the text size, the
 * line count and the last line's width. TextMessageIn and TextMessageOut keep that report in state
 * and read it in a custom Layout. There they decide whether the send time fits at the end of the
 * last line or must drop below it, then stretch a reaction overlay across the whole bubble. The
 * Layout reads its children by index, so each content block must keep the order text, time,
 * reaction.
 */
package com.bratevan.net.presentation.main.chat.composables.messages

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import arab.dating.app.ahlam.net.R

import com.bratevan.net.presentation.common.EmojiFontFamily
import com.bratevan.net.presentation.common.EmojiUtils
import com.bratevan.net.presentation.common.composables.emojiOnlyTextStyle
import com.bratevan.net.presentation.common.composables.regularTextStyle

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Shows one message with emoji-aware styling. After each text layout that has at least one line,
 * it sends the text's size and a pair of line count and last line width to onLastLineEndXChange.
 */
@Composable
fun MessageText(
    modifier: Modifier,
    message: String,
    emojiUtils: EmojiUtils,
    textColor: Color = colorResource(id = R.color.text_high_contrast),
    onLastLineEndXChange: (IntSize, Pair<Int,Float>) -> Unit
) {
    // Style and size start as the regular 16 sp values. The branch in formattedText replaces them
    // when that value is evaluated.
    var textStyle by remember { mutableStateOf(regularTextStyle()) }
    var fontSize by remember { mutableStateOf(16.sp) }
    // Holds the start and end character offsets of each emoji inside mixed text. It stays empty
    // for emoji-only messages, which are styled as a whole.
    var spanRanges by remember { mutableStateOf<List<Pair<Int, Int>>>(arrayListOf()) }

    // Keyed on message, so the branch runs again only when the text changes. The result is the
    // message itself; the branch's real effect is writing the three state values above.
    val formattedText by remember(message) {
        derivedStateOf {
            // Checks run in order. Exactly one emoji and nothing else gives 34 sp, and several
            // emoji with nothing else give 22 sp. Anything else gives 16 sp with emoji ranges. For
            // example, a lone emoji hits the first branch, while two emoji fail the count check
            // and land in the second.
            when {
                (emojiUtils.emojiCount(message) == 1 && emojiUtils.isOnlyEmoji(message)) -> {
                    textStyle = emojiOnlyTextStyle()
                    fontSize = 34.sp
                    spanRanges = emptyList()
                    message
                }

                (emojiUtils.isOnlyEmoji(message)) -> {
                    textStyle = emojiOnlyTextStyle()
                    fontSize = 22.sp
                    spanRanges = emptyList()
                    message
                }

                else -> {
                    textStyle = regularTextStyle()
                    fontSize = 16.sp
                    spanRanges = emojiUtils.emojiRanges(message)
                    message
                }
            }
        }
    }

    // In mixed text each emoji range gets a span in the emoji font family, and the rest keeps the
    // regular style. An empty range list gives a plain string.
    val linkifyText = if (spanRanges.isNotEmpty()) {
        val original = formattedText
        AnnotatedString(
            text = original,
            spanStyles = spanRanges.map { (start, end) ->
                AnnotatedString.Range(
                    item = SpanStyle(
                        fontFamily = EmojiFontFamily()
                    ),
                    start = start,
                    end = end
                )
            }
        )

    } else {
        AnnotatedString(formattedText)
    }

    // Color and size are applied here rather than in the branches, so textColor replaces whatever
    // color the chosen style carries.
    val style = textStyle.copy(color = textColor, fontSize = fontSize)


    Text(
        text = linkifyText,
        modifier = modifier
            .padding(top = 5.dp, bottom = 5.dp),
        style = style,
        onTextLayout = {
            if (it.lineCount > 0) {
                // A layout with no lines reports nothing, so callers keep their previous value.
                val lastLineIndex = it.lineCount - 1
                // This is the last line's own width, right edge minus left edge. The reported size
                // is the text layout's size, without the 5 dp vertical padding or the caller's
                // horizontal padding.
                val lastLineEndX =
                    it.getLineRight(lastLineIndex) - it.getLineLeft(lastLineIndex)
                onLastLineEndXChange(
                    IntSize(it.size.width, it.size.height),
                    Pair(it.lineCount,lastLineEndX)
                )
            }
        })

}


/**
 * Lays out an incoming bubble with text, time and a reaction overlay. On long press it passes the
 * bubble's bounds in root coordinates to onLongClick.
 */
@Composable
fun TextMessageIn(
    modifier: Modifier = Modifier,
    messageIn: MessageType.TextMessageIn, emojiUtils: EmojiUtils,
    onLongClick: (Rect) -> Unit,
) {
    // Refreshed on every global reposition, so a long press hands out the bubble's current
    // position in the root.
    var textMessageBounds by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }

    var rowTextWidth by remember { mutableStateOf(0) }
    // Holds the line count and the last line width in px from MessageText. The measure block reads
    // it to place the time.
    var lastLineCount by remember { mutableStateOf(Pair(0, 0f)) }
    // The text's start padding, which is also added to the last line width to get where that line
    // ends inside the bubble.
    val textMessagePadding = 16.dp
    // Serves as the text's end padding and as the time's start padding. One copy is subtracted
    // when text and time share a row, which leaves an 8 dp gap between them.
    val timeHorizontalPadding = 8.dp


    Box(
        modifier = modifier
    ) {
        Layout(
            modifier = Modifier
                .wrapContentSize()
                .pointerInput(messageIn.id) {
                    // Keyed on the message id, so the gesture detector restarts when a different
                    // message takes this slot.
                    detectTapGestures(
                        onLongPress = { onLongClick(textMessageBounds) })
                }
                .onSizeChanged {
                    rowTextWidth = it.width
                }
                .onGloballyPositioned { coordinates ->
                    textMessageBounds = textMessageBounds.copy(
                        left = coordinates.boundsInRoot().left,
                        top = coordinates.boundsInRoot().top,
                        right = coordinates.boundsInRoot().right,
                        bottom = coordinates.boundsInRoot().bottom,
                    )
                },
            content = {

                MessageText(
                    modifier = Modifier
                        .padding(
                            start = textMessagePadding,
                            end = timeHorizontalPadding,
                        )
                        .wrapContentSize(), messageIn.content.text, emojiUtils
                ) { _, pair ->
                    lastLineCount = pair
                }
                CommonTimerMessage(
                    modifier = Modifier.padding(
                        start = timeHorizontalPadding,
                        end = 12.dp
                    ),
                    timeText = messageIn.time,
                    timeTextColor = messageIn.content.timeTextColor
                )
                MessageReaction(
                    direction = MessageDirection.Incoming,
                )

            }
        ) { measurables, constraints ->
            val placeableText = measurables[0].measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = constraints.maxWidth
                )
            )

            // Text and time are both measured with a minimum width of 0 against the full maximum
            // width, so each keeps its natural size.
            val placeableTimeMessage = measurables[1].measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = constraints.maxWidth
                )
            )
            // The time goes on the last text line when it fits there, otherwise below the text
            val totalHeight = if (placeableTimeMessage.width + lastLineCount.second + textMessagePadding.toPx() <= constraints.maxWidth) {
                // Example at density 1 with maxWidth 300: a time 60 wide plus a last line of 150
                // plus 16 of padding gives 226, which fits. totalHeight then becomes the time
                // height, and any nonzero value marks the inline case.
                placeableTimeMessage.height.toFloat()
            } else {
                0f
            }
            val totalWidth = if (totalHeight > 0f) {
                if (lastLineCount.first != 1 && placeableText.width + placeableTimeMessage.width - timeHorizontalPadding.roundToPx() > constraints.maxWidth) {
                    placeableText.width
                } else{
                    placeableText.width + placeableTimeMessage.width - timeHorizontalPadding.roundToPx()
                }

            } else {
                // When the time goes below the text, the bubble is as wide as the wider of the
                // two.
                max(
                    placeableText.width,
                    placeableTimeMessage.width
                )
            }

            // The inline case adds only a sixth of the time height, so a time 30 px tall adds 5
            // px. The below case adds the full time height.
            val layoutHeight =
                (if (totalHeight > 0f) (totalHeight / 6f).roundToInt() else placeableTimeMessage.height) + placeableText.height

            // The reaction child is forced to the bubble's exact size so it can cover the bubble
            // from the origin.
            var placeableReactions = measurables[2].measure(
                Constraints.fixed(totalWidth, layoutHeight)
            )

            layout(
                width = totalWidth,
                height = layoutHeight,
            ) {
                placeableText.place(
                    x = 0,
                    y = 0
                )

                if (totalHeight > 0f) {
                    // Inline, the time is right-aligned and its bottom ends a sixth of its height
                    // below the text. With a text 100 tall and a time 30 tall, y = 100 + 5 - 30 =
                    // 75.
                    placeableTimeMessage.place(
                        x = totalWidth - placeableTimeMessage.width,
                        y = placeableText.height + (totalHeight / 6f).roundToInt() - placeableTimeMessage.height
                    )
                } else {
                    // Below, the time is right-aligned directly under the text.
                    placeableTimeMessage.place(
                        x = totalWidth - placeableTimeMessage.width,
                        y = placeableText.height
                    )
                }

                // Placed last, so it is drawn above the text and the time.
                placeableReactions.place(
                    x = 0,
                    y = 0
                )
            }
        }
    }
}


/**
 * Measures and places its children the same way as TextMessageIn, but with different padding
 * figures. The bubble is aligned to the end of a Column, with a status line underneath.
 */
@Composable
fun TextMessageOut(
    modifier: Modifier = Modifier,
    messageOut: MessageType.TextMessageOut, emojiUtils: EmojiUtils,
    onLongClick: (Rect) -> Unit,
) {
    var textMessageBounds by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }

    var rowTextWidth by remember { mutableStateOf(0) }
    var lastLineCount by remember { mutableStateOf(Pair(0, 0f)) }

    Column(
        modifier = modifier
    ) {
        Layout(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.End)
                .pointerInput(messageOut.id) {
                    detectTapGestures(onLongPress = { onLongClick(textMessageBounds) })
                }
                .onSizeChanged {
                    rowTextWidth = it.width
                }
                .onGloballyPositioned { coordinates ->
                    textMessageBounds = textMessageBounds.copy(
                        left = coordinates.boundsInRoot().left,
                        top = coordinates.boundsInRoot().top,
                        right = coordinates.boundsInRoot().right,
                        bottom = coordinates.boundsInRoot().bottom,
                    )
                },
            content = {

                MessageText(
                    modifier = Modifier
                        .padding(
                            start = 8.dp,
                            end = 16.dp
                        )
                        .wrapContentSize(),
                    messageOut.content.text,
                    emojiUtils
                ) { _, pair ->
                    lastLineCount = pair
                }
                CommonTimerMessage(
                    modifier = Modifier.padding(
                        start = 4.dp,
                        end = 12.dp
                    ),
                    timeText = messageOut.time,
                    timeTextColor = messageOut.content.timeTextColor
                )
                MessageReaction(
                    direction = MessageDirection.Outcoming,
                )
            }

        ) { measurables, constraints ->
            val placeableText = measurables[0].measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = constraints.maxWidth
                )
            )
            val placeableTimeMessage = measurables[1].measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = constraints.maxWidth
                )
            )
            // The time goes on the last text line when it fits there, otherwise below the text
            val totalHeight = if (placeableTimeMessage.width + lastLineCount.second + (8.dp + 16.dp - 12.dp).toPx() <= constraints.maxWidth) {
                // Here the fit check adds 12 dp to the last line width: the text's 8 dp start
                // padding plus its 16 dp end padding, minus 12 dp.
                placeableTimeMessage.height.toFloat()
            } else {
                0f
            }
            val totalWidth = if (totalHeight > 0f) {
                // 12 dp is subtracted when text and time share a row. With the text's 16 dp end
                // padding and the time's 4 dp start padding, that leaves 8 dp between them.
                if (lastLineCount.first != 1 && placeableText.width + placeableTimeMessage.width - 12.dp.roundToPx() > constraints.maxWidth) {
                    placeableText.width
                } else{
                    placeableText.width + placeableTimeMessage.width - 12.dp.roundToPx()
                }

            } else {
                max(
                    placeableText.width,
                    placeableTimeMessage.width
                )
            }

            // Uses the same sixth-of-the-time-height rule as the incoming bubble, for example
            // adding 5 px for a time 30 px tall.
            val layoutHeight =
                (if (totalHeight > 0f) (totalHeight / 6f).roundToInt() else placeableTimeMessage.height) + placeableText.height

            var placeableReactions = measurables[2].measure(
                Constraints.fixed(totalWidth, layoutHeight)
            )

            layout(
                width = totalWidth,
                height = layoutHeight,
            ) {
                placeableText.place(
                    x = 0,
                    y = 0
                )

                if (totalHeight > 0f) {
                    placeableTimeMessage.place(
                        x = totalWidth - placeableTimeMessage.width,
                        y = placeableText.height + (totalHeight / 6f).roundToInt() - placeableTimeMessage.height,
                    )
                } else {
                    placeableTimeMessage.place(
                        x = totalWidth - placeableTimeMessage.width,
                        y = placeableText.height,
                    )
                }

                placeableReactions.place(
                    x = 0,
                    y = 0
                )
            }
        }

        // The status sits below the bubble and right-aligned with the Column's end. It is outside
        // the custom Layout, so it has no effect on the bubble's width or height calculations.
        MessageStatusLong(
            modifier = Modifier.padding(end = 4.dp).align(Alignment.End),
            messageOut,
            textColor = colorResource(id = R.color.chat_long_status_text_color),
            messageOut.status,
        )
    }
}
