package belrevia.feature.chat_list.api.models

import belrevia.core.profile.api.domain.models.MessageType
import belrevia.core.profile.api.domain.models.Role
import belrevia.core.utils.domain.models.Gender

/** Which conversations the list shows: all, or only those with unread messages. */
enum class MessagesFilter { All, NewOnly }

/** Which members the list shows. */
enum class UsersFilter { All, ActiveOnly, FavoritesOnly, OnlineOnly }

/** A conversation of the list: the other member, counters and the last message. */
data class DialogItemEntity(
    val user: User,
    val newMessagesCount: Int,
    val messagesCount: Int,
    val lastMessage: Message?,
    val snippet: String?
) {
    data class User(
        val id: Int,
        val name: String,
        val age: Int,
        val gender: Gender,
        val photos: List<Photo>?,
        val isVerified: Boolean,
        val isOnline: Boolean,
        val role: Role,
        val isBold: Boolean,
        val isFavorite: Boolean
    )

    data class Photo(val url: String)

    /** [outboxStatus] is null for a message the other member sent. */
    data class Message(val type: MessageType, val status: Status, val outboxStatus: OutboxStatus?, val text: String?) {
        enum class Status { None, Edited, Deleted }
        enum class OutboxStatus { Sending, Sent, Read }
    }
}
