package com.bratevan.net.models.mappers.main.chat

import belrevia.feature.my_profile_api.domain.models.entity.MyProfile
import com.bratevan.net.models.entities.main.chat.Message
import com.bratevan.net.models.mappers.MapperResult
import com.bratevan.net.mvp.models.messages.Message as OldMessage

/**
 * Maps a message of the server's older form to the chat's message, as seen by the member (myUserId):
 * their own messages are outgoing and already sent. myProfileData is the member's profile of the
 * same moment; the message needs nothing more of it.
 */
class OldMessageMapper(private val myUserId: Int, myProfileData: MyProfile?) {

    operator fun invoke(message: OldMessage): MapperResult {
        val errors = ArrayList<String>()
        if (message.senderId != myUserId && message.recipientId != myUserId) {
            errors.add("message ${message.messageId} is neither from nor to member $myUserId")
            return MapperResult(null, errors)
        }
        val type = when (message.type) {
            "text" -> Message.Type.Text(message.text.orEmpty(), false)
            "image" -> Message.Type.Photo(
                Message.PhotoData(message.url.orEmpty(), message.url.orEmpty(), message.isBlurred, message.width, message.height)
            )
            "voice" -> Message.Type.Voice(message.url.orEmpty(), message.duration)
            else -> {
                errors.add("unknown message type ${message.type}")
                return MapperResult(null, errors)
            }
        }
        if (message.messageId == 0) errors.add("message without id")
        return MapperResult(
            Message(
                id = message.messageId,
                localId = message.localId ?: "m${message.messageId}",
                date = message.date,
                direction = if (message.senderId == myUserId) {
                    Message.Direction.Outbox(Message.Direction.Outbox.Status.Sent)
                } else Message.Direction.Inbox,
                type = type
            ),
            errors
        )
    }
}
