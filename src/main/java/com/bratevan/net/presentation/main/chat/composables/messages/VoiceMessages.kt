/*
 * Renders incoming and outgoing voice-message rows for a chat as Compose layouts. Each row is an
 * 80dp ConstraintLayout: a bubble fills the row, a circular control button sits at the start edge,
 * a progress bar runs from the button toward the end edge, and a duration and a time-of-day line
 * sit under the bar. The outgoing row also shows a delivery status and can replace the bar with an
 * error text. Progress, duration and button state arrive as State objects and are read during
 * composition, so each change recomposes the row. A tap on the control button calls a callback
 * chosen by the button state, and a long press on the row reports the bubble's top-left corner,
 * which two onGloballyPositioned callbacks keep up to date.
 */
package com.bratevan.net.presentation.main.chat.composables.messages

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bratevan.net.presentation.common.composables.defaultTextStyle
import com.bratevan.net.presentation.main.chat.composables.voiceMessageReadIcon
import com.bratevan.net.presentation.main.chat.composables.voiceMessageUnreadIcon
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import arab.dating.app.ahlam.net.R

/**
 * Lays out an incoming voice message. The long-press position is built in two steps: the row
 * stores its own y within its parent, and the bubble then shifts its bounds by that offset. For
 * example, a row at y = 240 with bubble bounds (0,0)-(300,80) stores the rect (0,240)-(300,320),
 * so a long press reports Offset(0, 240) in the parent's coordinates.
 */
@Composable
fun VoiceMessageIn(
    modifier: Modifier = Modifier,
    messageIn: MessageType.VoiceMessageIn,
    progress: State<Float?>,
    durationFormatted: State<String>,
    controlButtonState: State<ControlButtonState>,
    onPlayButtonClick: () -> Unit,
    onPauseButtonClick: () -> Unit,
    onDownloadButtonClick: () -> Unit,
    onControlClick: () -> Unit,
    onLongClick: (position: Offset) -> Unit
) {
    // Vertical position of the whole message, used to place the bubble bounds
    val positionOffset = remember { mutableStateOf(Offset(0f, 0f)) }
    // Backed by state and read inside the gesture lambda only when a press happens, so a long
    // press always uses the latest bounds even though the detector itself is not restarted on
    // relayout.
    var messageBubbleRectOffset by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
    // Reads the direction from the Android Configuration rather than from Compose's layout
    // direction, and is used only to swap margin values below.
    val isRtl = LocalConfiguration.current.layoutDirection == View.LAYOUT_DIRECTION_RTL

    ConstraintLayout(
        modifier = modifier
            .height(80.dp)
            .pointerInput(messageIn.id) {
                detectTapGestures(
                    onLongPress = { onLongClick.invoke(messageBubbleRectOffset.topLeft) }
                )
            }
            .onGloballyPositioned {
                // Only y is copied and x stays 0, so the translated bubble rect keeps the bubble's
                // own x within the row.
                positionOffset.value = positionOffset.value.copy(y = it.positionInParent().y)
            }
    ) {
        // Creates exactly five references, and each one must be bound by exactly one constrainAs
        // call below.
        val (bubble, control, seekbar, duration, date) = createRefs()

        MessageBubble(
            messageDirection = messageIn.direction,
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    // Translates by whatever row offset was stored most recently, so the reported
                    // corner is in the row's parent coordinates, not window coordinates.
                    messageBubbleRectOffset = it.boundsInParent().translate(positionOffset.value)
                }
                .constrainAs(bubble) {
                    // Because the bubble fills the row, it is centered on the parent in both axes
                    // and acts as the anchor for every other child.
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                }
        )

        ControlButton(
            modifier = Modifier.constrainAs(control) {
                // ConstraintLayout start and end follow the layout direction, so swapping 16 and
                // 20 keeps the physical left gap at 16dp and the right gap at 20dp in both LTR and
                // RTL. The bar's end margin below mirrors this.
                start.linkTo(bubble.start, margin = if (isRtl) 20.dp else 16.dp)
                centerVerticallyTo(bubble)
            },
            key = messageIn.id,
            iconColor = colorResource(R.color.chat_audio_mesage_in_control_icon_color),
            backgroundColor = colorResource(R.color.chat_audio_mesage_in_control_icon_overlay_color),
            state = controlButtonState.value,
            onPlayButtonClick = { onPlayButtonClick() },
            onPauseButtonClick = { onPauseButtonClick() },
            onDownloadButtonClick = { onDownloadButtonClick() },
            onControlClick = onControlClick,
        )

        TimeLine(
            modifier = Modifier.constrainAs(seekbar) {
                // With a fixed 6dp height and both vertical edges linked, the bar is centered
                // against the control button, offset by these two margins.
                top.linkTo(control.top, margin = (-1).dp)
                bottom.linkTo(control.bottom, margin = 2.dp)
                start.linkTo(control.end)
                end.linkTo(bubble.end, margin = if (isRtl) 16.dp else 20.dp)

                // The width spans from the button's end to the bubble's end minus the margin, and
                // TimeLine's fillMaxWidth then fills exactly that span.
                width = Dimension.fillToConstraints
            },
            backgroundColor = colorResource(R.color.chat_audio_mesage_in_seekbar_color),
            progressColor = colorResource(R.color.chat_audio_mesage_in_seekbar_fill_color),
            progress = progress.value
        )

        DurationText(
            modifier = Modifier.constrainAs(duration) {
                // The duration and date share one baseline row under the bar; the date is aligned
                // to the bar's end so both texts stay inside the bubble.
                top.linkTo(seekbar.bottom, margin = 4.dp)
                start.linkTo(control.end, margin = 2.dp)
            },
            text = durationFormatted.value
        )

        VoiceMessageDate(
            modifier = Modifier.constrainAs(date) {
                top.linkTo(duration.top)
                end.linkTo(seekbar.end)
            },
            time = messageIn.time
        )
    }
}

/**
 * Lays out an outgoing voice message the same way as VoiceMessageIn, with three differences: the
 * start and end margins are the mirror image (20dp on the physical left, 16dp on the right), a
 * non-empty error replaces the progress bar, and a delivery status is placed before the date.
 */
@Composable
fun VoiceMessageOut(
    modifier: Modifier = Modifier,
    messageOut: MessageType.VoiceMessageOut,
    progress: State<Float?>,
    error: String,
    durationFormatted: State<String>,
    controlButtonState: State<ControlButtonState>,
    onPlayButtonClick: () -> Unit,
    onPauseButtonClick: () -> Unit,
    onDownloadButtonClick: () -> Unit,
    onControlClick: () -> Unit,
    onLongClick: (position: Offset) -> Unit
) {
    // Vertical position of the whole message, used to place the bubble bounds
    val positionOffset = remember { mutableStateOf(Offset(0f, 0f)) }
    var messageBubbleRectOffset by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
    val isRtl = LocalConfiguration.current.layoutDirection == View.LAYOUT_DIRECTION_RTL

    ConstraintLayout(
        modifier = modifier
            .height(80.dp)
            .pointerInput(messageOut.id) {
                detectTapGestures(
                    onLongPress = { onLongClick.invoke(messageBubbleRectOffset.topLeft) }
                )
            }
            .onGloballyPositioned {
                positionOffset.value = positionOffset.value.copy(y = it.positionInParent().y)
            }
    ) {
        val (bubble, control, seekbar, duration, status, date) = createRefs()

        MessageBubble(
            messageDirection = messageOut.direction,
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    messageBubbleRectOffset = it.boundsInParent().translate(positionOffset.value)
                }
                .constrainAs(bubble) {
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                }
        )

        ControlButton(
            modifier = Modifier.constrainAs(control) {
                start.linkTo(bubble.start, margin = if (isRtl) 16.dp else 20.dp)
                centerVerticallyTo(bubble)
            },
            key = messageOut.id,
            iconColor = colorResource(R.color.chat_audio_mesage_out_control_icon_color),
            backgroundColor = colorResource(R.color.chat_audio_mesage_out_control_icon_overlay_color),
            state = controlButtonState.value,
            onPlayButtonClick = onPlayButtonClick,
            onPauseButtonClick = onPauseButtonClick,
            onDownloadButtonClick = onDownloadButtonClick,
            onControlClick = onControlClick,
        )

        // The error Text is bound to the seekbar reference, so the duration and date still have a
        // valid anchor whichever branch is drawn; the error has no bottom link and no fill width,
        // so it takes its natural size.
        if (error.isNotEmpty()) {
            Text(
                modifier = Modifier.constrainAs(seekbar) {
                    top.linkTo(control.top, margin = 8.dp)
                    start.linkTo(control.end)
                    end.linkTo(bubble.end, margin = if (isRtl) 20.dp else 16.dp)
                },
                text = error,
                fontSize = 12.sp,
            )
        } else {
            TimeLine(
                modifier = Modifier.constrainAs(seekbar) {
                    top.linkTo(control.top, margin = (-1).dp)
                    bottom.linkTo(control.bottom, margin = 2.dp)
                    start.linkTo(control.end)
                    end.linkTo(bubble.end, margin = if (isRtl) 20.dp else 16.dp)

                    width = Dimension.fillToConstraints
                },
                backgroundColor = colorResource(R.color.chat_audio_mesage_out_seekbar_color),
                progressColor = colorResource(R.color.chat_audio_mesage_out_seekbar_fill_color),
                progress = progress.value
            )
        }

        DurationText(
            modifier = Modifier.constrainAs(duration) {
                top.linkTo(seekbar.bottom, margin = 4.dp)
                start.linkTo(control.end, margin = 2.dp)
            },
            text = durationFormatted.value
        )

        VoiceMessageStatus(
            modifier = Modifier.constrainAs(status) {
                top.linkTo(duration.top)
                // Status is linked to the date's start and the date to the bar's end, so the
                // status always sits directly before the time and moves with it.
                end.linkTo(date.start, margin = 2.dp)
            },
            color = colorResource(R.color.chat_audio_mesage_status_text_color),
            status = messageOut.status
        )

        VoiceMessageDate(
            modifier = Modifier.constrainAs(date) {
                top.linkTo(duration.top)
                end.linkTo(seekbar.end)
            },
            time = messageOut.time
        )
    }
}

/**
 * Shows a status icon followed by a label. Sent maps to a not-listened string and Read to a
 * listened string, and both error states share one label. This when is used as a value with no
 * else branch, so it must cover every MessageStatus case; a new status needs a branch here and in
 * MessageStatusIcon.
 */
@Composable
fun VoiceMessageStatus(
    modifier: Modifier = Modifier,
    color: Color,
    status: MessageStatus,
) {
    Row(
        modifier = modifier.wrapContentSize(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        MessageStatusIcon(
            modifier = Modifier
                .padding(start = 2.dp)
                .align(Alignment.CenterVertically),
            status = status
        )

        Text(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterVertically)
                .padding(start= 2.dp),
            text = when (status) {
                MessageStatus.Sending -> stringResource(id = R.string.messages_titles_message_status_sending)
                is MessageStatus.Sent -> stringResource(id = R.string.messages_titles_message_status_not_listened)
                is MessageStatus.Read -> stringResource(id = R.string.messages_titles_message_status_listened)
                MessageStatus.Error,
                MessageStatus.ErrorWithRepeat -> stringResource(id = R.string.messages_out_status_error)
            },
            style = defaultTextStyle().copy(
                color = color,
                fontSize = 12.sp,
            ),
        )
    }
}

/**
 * Draws a 52dp circular button whose tap action depends on the state. Every tap first calls
 * onControlClick and then one more callback: Paused calls play, Playing calls pause, and every
 * other state, including Uploading and Error, calls download. The pointerInput is keyed on both
 * key and state, so the tap lambda is rebuilt when the state changes; otherwise it would keep the
 * state captured when it was first created.
 */
@Composable
private fun ControlButton(
    modifier: Modifier,
    key: Any?,
    iconColor: Color = Color.Unspecified,
    backgroundColor: Color = Color.Unspecified,
    state: ControlButtonState = ControlButtonState.Paused,
    onPlayButtonClick: () -> Unit,
    onPauseButtonClick: () -> Unit,
    onDownloadButtonClick: () -> Unit,
    onControlClick: () -> Unit
) {
    val isRtl = LocalConfiguration.current.layoutDirection == View.LAYOUT_DIRECTION_RTL
    
    Box(
        modifier = modifier
            .size(52.dp)
            .background(backgroundColor, shape = CircleShape)
            .pointerInput(key, state) {
                detectTapGestures(
                    onTap = {
                        onControlClick.invoke()
                        when (state) {
                            ControlButtonState.Paused -> onPlayButtonClick.invoke()
                            ControlButtonState.Playing -> onPauseButtonClick.invoke()
                            else -> onDownloadButtonClick.invoke()
                        }
                    }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        // Downloading and Uploading stack a spinner with an icon centered inside it within the
        // Box. DownloadingError shows the same download icon without a spinner. The else branch
        // draws nothing, leaving an empty circle.
        when (state) {
            ControlButtonState.Downloading -> {
                CircularProgressIndicator(
                    color = iconColor,
                    strokeWidth = 3.dp
                )

                Image(
                    imageVector = Icons.Filled.Download,
                    modifier = Modifier.wrapContentSize(),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
            ControlButtonState.DownloadingError -> {
                Image(
                    imageVector = Icons.Filled.Download,
                    modifier = Modifier.wrapContentSize(),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
            ControlButtonState.Error -> {
                Image(
                    imageVector = Icons.Outlined.ErrorOutline,
                    modifier = Modifier.wrapContentSize(),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
            // The 2dp padding lands on the physical left in both directions when the two direction
            // sources agree, so the play glyph sits about 1dp right of center. The same play and
            // pause drawables are used for incoming and outgoing messages.
            ControlButtonState.Paused -> {
                Image(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(
                            start = if (isRtl) 0.dp else 2.dp,
                            end = if (isRtl) 2.dp else 0.dp),
                    painter = painterResource(id = R.drawable.ic_voice_message_in_play),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
            ControlButtonState.Playing -> {
                Image(
                    modifier = Modifier.wrapContentSize(),
                    painter = painterResource(id = R.drawable.ic_voice_message_in_pause),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
            ControlButtonState.Uploading -> {
                CircularProgressIndicator(
                    color = iconColor,
                    strokeWidth = 3.dp
                )

                Image(
                    modifier = Modifier.wrapContentSize(),
                    painter = painterResource(id = R.mipmap.ic_close),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
            else -> { }
        }
    }
}

@Composable
private fun DurationText(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        modifier = modifier.wrapContentSize(),
        color = colorResource(R.color.chat_audio_mesage_duration_text_color),
        text = text,
        fontSize = 14.sp,
        style = defaultTextStyle()
    )
}

/**
 * Picks the icon for the status and caps it at 12x13dp. Sent and Read take their painters from
 * shared helper composables and get 1dp of top padding. Only Sending is tinted with the status
 * text color; the other icons keep their own colors.
 */
@Composable
private fun MessageStatusIcon(
    modifier: Modifier,
    status: MessageStatus
) {
    Box(
        modifier = modifier
            .wrapContentSize()
            .widthIn(max = 12.dp)
            .heightIn(max = 13.dp),
        contentAlignment = Alignment.Center
    ) {
        val icon = when (status) {
            MessageStatus.Sending -> {
                painterResource(id = R.mipmap.ic_sending_message_11dp)
            }
            MessageStatus.Sent -> {
                voiceMessageUnreadIcon()
            }
            MessageStatus.Read -> {
                voiceMessageReadIcon()
            }
            MessageStatus.Error,
            MessageStatus.ErrorWithRepeat -> {
                painterResource(id = R.mipmap.ic_sending_message_error_22dp)
            }
        }

        Image(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = if (status == MessageStatus.Sent || status == MessageStatus.Read) 1.dp else 0.dp),
            painter = icon,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = if (status == MessageStatus.Sending) {
                ColorFilter.tint(colorResource(id = R.color.chat_audio_mesage_status_text_color))
            } else {
                null
            }
        )
    }
}

/**
 * Draws a 6dp pill-shaped track with a filled part whose width is the progress fraction of the
 * track. A null progress draws an empty track. For example, 0.25 on a 200dp track fills 50dp. The
 * value is passed straight to fillMaxWidth(fraction), which expects values from 0 to 1.
 * RoundedCornerShape(50) is a percentage, so the ends are fully rounded.
 */
@Composable
private fun TimeLine(
    modifier: Modifier,
    backgroundColor: Color,
    progressColor: Color,
    progress: Float?
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(6.dp)
            .background(backgroundColor, RoundedCornerShape(50))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(progress ?: 0f)
                .height(6.dp)
                .background(progressColor, RoundedCornerShape(50))
        )
    }
}

/**
 * Treats time as milliseconds since the epoch, because it is passed to Date(Long), and shows it as
 * a 24-hour clock with no leading zero on the hour, for example 9:05 or 21:40. The 0.5 alpha dims
 * the resource color further.
 */
@Composable
private fun VoiceMessageDate(modifier: Modifier = Modifier, time: Long) {
    // A new formatter is created on each recomposition; it uses the default locale and the default
    // time zone, so the displayed hour follows the device settings.
    val formatter = SimpleDateFormat(/* pattern = */ "H:mm", /* locale = */ Locale.getDefault())

    Text(
        modifier = modifier
            .wrapContentSize()
            .alpha(0.5f),
        color = colorResource(id = R.color.chat_audio_mesage_date_text_color),
        text = formatter.format(Date(time)),
        fontSize = 14.sp,
        style = defaultTextStyle()
    )
}
