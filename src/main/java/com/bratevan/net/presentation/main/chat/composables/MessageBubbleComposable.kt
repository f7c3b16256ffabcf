/*
 * Draws one chat message with the composable for its type, aligned to the end for own messages and
 * to the start for received ones, with bubbles capped at 80% of the screen width. Taps and long
 * presses become UIEvents for the screen. Voice messages instead read their player state from the
 * shared VoiceMessagesState and send VoiceUIEvents, starting with a Show when they first appear so
 * that their length gets fetched. A long-pressed message's root bounds are handed to
 * onChangeFocusCoordinates before the LongClickMessage event is sent.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.common.EmojiUtils
import com.bratevan.net.presentation.main.chat.UIEvent
import com.bratevan.net.presentation.main.chat.composables.messages.ControlButtonState
import com.bratevan.net.presentation.main.chat.composables.messages.IncomingImageMessage
import com.bratevan.net.presentation.main.chat.composables.messages.MessageStatus
import com.bratevan.net.presentation.main.chat.composables.messages.MessageType
import com.bratevan.net.presentation.main.chat.composables.messages.OutcomingImageMessage
import com.bratevan.net.presentation.main.chat.composables.messages.RemovedMessage
import com.bratevan.net.presentation.main.chat.composables.messages.TextMessageIn
import com.bratevan.net.presentation.main.chat.composables.messages.TextMessageOut
import com.bratevan.net.presentation.main.chat.composables.messages.VoiceMessageIn
import com.bratevan.net.presentation.main.chat.composables.messages.VoiceMessageOut

/**
 * One message of the list, on its side: received ones at the start, own ones at the end. A long
 * press asks for the message menu, a tap on an image for the image.
 */
@Composable
fun MessageBubbleComposable(
    message: MessageType,
    emojiUtils: EmojiUtils,
    voiceMessagesState: State<VoiceMessagesState>,
    eventReceiver: (UIEvent) -> Unit,
    voiceEventReceiver: (VoiceUIEvent) -> Unit,
    onChangeFocusCoordinates: (Rect) -> Unit
) {
    // The rect is reported before the event, so whoever handles LongClickMessage already has the
    // bounds to place the menu under the message.
    val onLongClick = { rect: Rect ->
        onChangeFocusCoordinates(rect)
        eventReceiver(UIEvent.LongClickMessage(message.id))
    }
    // DeletedMessageOut is not a subclass of Out, so it has to be tested separately to land on the
    // own side.
    val outgoing = message is MessageType.Out || message is MessageType.DeletedMessageOut
    // For example, a 360 dp wide screen gives a 288 dp cap.
    val maxWidth = (LocalConfiguration.current.screenWidthDp * 0.8f).dp
    // Only the text composables take this tinted shape; image and voice messages draw their own.
    val bubble = Modifier.widthIn(max = maxWidth).background(
        colorResource(if (outgoing) R.color.chat_text_messages_out_bubble_tint_color else R.color.chat_text_messages_in_bubble_tint_color),
        RoundedCornerShape(16.dp)
    )
    // The tag uses localId, which exists even while the server id is still 0.
    Box(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp).testTag("message_${message.localId}"),
        contentAlignment = if (outgoing) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        // The when covers all eight leaf types of the sealed MessageType, so a new type will not
        // compile until it is handled here.
        when (message) {
            is MessageType.TextMessageIn -> TextMessageIn(bubble, message, emojiUtils, onLongClick)
            is MessageType.TextMessageOut -> TextMessageOut(bubble, message, emojiUtils, onLongClick)
            is MessageType.ImageMessageIn -> IncomingImageMessage(
                messageIn = message,
                onClick = { eventReceiver(UIEvent.ClickImageMessage(message.id)) },
                onLongClick = onLongClick
            )
            is MessageType.ImageMessageOut -> OutcomingImageMessage(
                messageOut = message,
                onClick = { eventReceiver(UIEvent.ClickImageMessage(message.id)) },
                onClickControlButton = {
                    if (message.status == MessageStatus.Error || message.status == MessageStatus.ErrorWithRepeat) {
                        // Retry is keyed by localId, and the control button does nothing unless
                        // the send has failed.
                        eventReceiver(UIEvent.ClickRetrySendMessage(message.localId))
                    }
                },
                onLongClick = onLongClick
            )
            is MessageType.VoiceMessageIn, is MessageType.VoiceMessageOut -> {
                // Keyed on the id, this runs once per message and again when an uploaded message
                // changes from id 0 to its server id. Id 0 is skipped because there is nothing to
                // fetch yet.
                LaunchedEffect(message.id) { if (message.id != 0) voiceEventReceiver(VoiceUIEvent.Show(message.id)) }
                // The derived value changes only when this message's own entry changes, so updates
                // for other messages do not touch this bubble. A missing entry reads as a default
                // Item: no progress, "0:00", Paused.
                val item = remember(message.id) { derivedStateOf { voiceMessagesState.value.items[message.id] ?: VoiceMessagesState.Item() } }
                // Progress and duration are split into separate states, so the progress ticks
                // every 200 ms do not invalidate readers of the duration.
                val progress = remember(message.id) { derivedStateOf { item.value.progress } }
                val duration = remember(message.id) { derivedStateOf { item.value.duration } }
                val control = remember(message.id) {
                    // An id of 0 always shows Uploading, whatever the player reports.
                    derivedStateOf { if (message.id == 0) ControlButtonState.Uploading else item.value.control }
                }
                // A remembered one-slot array holds the last measured bounds, so writing it from
                // onGloballyPositioned causes no recomposition. It stays Rect.Zero until the first
                // layout.
                val voiceBounds = remember(message.id) { arrayOf(Rect.Zero) }
                // The long press uses the bounds stored at the last layout, not a rect from the
                // child.
                val onLongPress = { _: androidx.compose.ui.geometry.Offset -> onLongClick(voiceBounds[0]) }
                if (message is MessageType.VoiceMessageIn) {
                    // The download button sends Play, because play fetches the url first when it
                    // is not yet known.
                    VoiceMessageIn(
                        Modifier.width(VOICE_WIDTH).onGloballyPositioned { voiceBounds[0] = it.boundsInRoot() }, message, progress, duration, control,
                        onPlayButtonClick = { voiceEventReceiver(VoiceUIEvent.Play(message.id)) },
                        onPauseButtonClick = { voiceEventReceiver(VoiceUIEvent.Pause(message.id)) },
                        onDownloadButtonClick = { voiceEventReceiver(VoiceUIEvent.Play(message.id)) },
                        onControlClick = {},
                        onLongClick = onLongPress
                    )
                } else if (message is MessageType.VoiceMessageOut) {
                    VoiceMessageOut(
                        Modifier.width(VOICE_WIDTH).onGloballyPositioned { voiceBounds[0] = it.boundsInRoot() }, message, progress, "", duration, control,
                        onPlayButtonClick = { voiceEventReceiver(VoiceUIEvent.Play(message.id)) },
                        onPauseButtonClick = { voiceEventReceiver(VoiceUIEvent.Pause(message.id)) },
                        onDownloadButtonClick = { voiceEventReceiver(VoiceUIEvent.Play(message.id)) },
                        onControlClick = {},
                        onLongClick = onLongPress
                    )
                }
            }
            is MessageType.DeletedMessageIn, is MessageType.DeletedMessageOut ->
                RemovedMessage(Modifier.widthIn(max = maxWidth), message.direction, message.time)
        }
    }
}

/**
 * Both voice message kinds share this fixed width.
 */
private val VOICE_WIDTH = 240.dp
