/*
 * Holds the models the chat list draws: the sealed MessageType tree splits messages into received
 * and own ones, with payloads for text and images and a send status for own messages. The voice
 * control states and the long-press menu's items live here too.
 */
package com.bratevan.net.presentation.main.chat.composables.messages

import androidx.compose.ui.graphics.Color

enum class MessageDirection { Incoming, Outcoming }

/**
 * The bubble treats both error states as retryable for image messages.
 */
sealed class MessageStatus {
    object Sending : MessageStatus()
    object Sent : MessageStatus()
    object Read : MessageStatus()
    object Error : MessageStatus()
    object ErrorWithRepeat : MessageStatus()
}

data class TextMessageData(val text: String, val isEdited: Boolean, val timeTextColor: Color = Color.Unspecified)

/** [hasPlayIcon]: the image is blurred until it is opened. [size]: width, height in px. */
data class ImageMessageData(val url: String, val hasPlayIcon: Boolean, val size: Pair<Int, Int>)

/**
 * VoicesSource sets all of these except Uploading, which the bubble shows for a message whose id
 * is 0.
 */
enum class ControlButtonState { Paused, Playing, Downloading, DownloadingError, Error, Uploading }

/** A message as the list shows it; [time] is epoch milliseconds. */
sealed class MessageType {
    /**
     * The bubble treats 0 as not yet uploaded and requests no voice data for it.
     */
    abstract val id: Int
    /**
     * Used for the test tag and for retrying a failed send.
     */
    abstract val localId: String
    abstract val time: Long
    abstract val direction: MessageDirection

    /**
     * Direction is fixed by the branch, so a received message can never report Outcoming.
     */
    sealed class In : MessageType() {
        override val direction get() = MessageDirection.Incoming
    }

    /**
     * Only own messages carry a status.
     */
    sealed class Out : MessageType() {
        abstract val status: MessageStatus
        override val direction get() = MessageDirection.Outcoming
    }

    data class TextMessageIn(override val id: Int, override val localId: String, override val time: Long, val content: TextMessageData) : In()
    data class ImageMessageIn(override val id: Int, override val localId: String, override val time: Long, val image: ImageMessageData) : In()
    data class VoiceMessageIn(override val id: Int, override val localId: String, override val time: Long) : In()
    data class DeletedMessageIn(override val id: Int, override val localId: String, override val time: Long) : In()
    data class TextMessageOut(override val id: Int, override val localId: String, override val time: Long, override val status: MessageStatus, val content: TextMessageData) : Out()
    data class ImageMessageOut(override val id: Int, override val localId: String, override val time: Long, override val status: MessageStatus, val image: ImageMessageData) : Out()
    data class VoiceMessageOut(override val id: Int, override val localId: String, override val time: Long, override val status: MessageStatus) : Out()
    /**
     * Extends MessageType directly and has no status, so an `is Out` check misses it.
     */
    data class DeletedMessageOut(override val id: Int, override val localId: String, override val time: Long) : MessageType() {
        override val direction get() = MessageDirection.Outcoming
    }
}

/** The long-press menu of a message. */
data class MessageContextMenuData(
    val isExpanded: Boolean = false,
    val items: List<Item> = emptyList(),
    val onDismiss: () -> Unit = {}
) {
    // Each item carries its own click action, so the menu only lays items out and calls them.
    sealed class Item {
        abstract val onClick: () -> Unit

        data class Copy(override val onClick: () -> Unit) : Item()
        data class Edit(override val onClick: () -> Unit) : Item()
        data class Remove(override val onClick: () -> Unit) : Item()
    }
}
