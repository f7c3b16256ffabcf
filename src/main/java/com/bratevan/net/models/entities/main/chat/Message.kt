package com.bratevan.net.models.entities.main.chat

/**
 * A chat message. [id] is the server's id (0 while the message is not stored yet), [localId] the
 * id the app gave it when sending, [date] epoch milliseconds.
 */
data class Message(
    val id: Int,
    val localId: String,
    val date: Long,
    val direction: Direction,
    val type: Type
) {
    sealed class Direction {
        object Inbox : Direction()

        data class Outbox(val status: Status) : Direction() {
            sealed class Status {
                object Sending : Status()
                object Sent : Status()
                object Read : Status()
                data class Error(val text: String) : Status()
            }
        }
    }

    sealed class Type {
        data class Text(val text: String, val isEdited: Boolean) : Type()
        data class Photo(val photo: PhotoData) : Type()
        data class Voice(val url: String, val duration: Int) : Type()
        object Deleted : Type()
    }

    data class PhotoData(
        val url: String,
        val blurredUrl: String,
        val isBlurred: Boolean,
        val width: Int,
        val height: Int
    )
}
