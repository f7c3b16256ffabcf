package belrevia.core.network.api.domain.models.chat

import belrevia.core.utils.rest.MessageServerModel
import io.reactivex.Single

/** A member as the chat services describe them. */
class MemberNetwork(
    val memberId: Int = 0,
    val name: String = "",
    val age: Int = 0,
    val isMale: Boolean = false,
    val city: String = "",
    val photos: List<PhotoNetwork>? = null,
    val isVerified: Boolean = false,
    val isOnline: Boolean = false,
    val onlineText: String = "",
    val role: String = "user",
    val isBold: Boolean = false,
    val isFavorite: Boolean = false,
    val isBlocked: Boolean = false,
    val likeStatus: String = "none"
)

class PhotoNetwork(val url: String = "")

/** A message: type text/image/voice/delete, status none/edited/deleted, outbox sending/sent/read or null when received. */
class MessageNetwork(
    val messageId: Int = 0,
    val localId: String? = null,
    val senderId: Int = 0,
    val date: Long = 0,
    val type: String = "text",
    val status: String = "none",
    val outbox: String? = null,
    val text: String? = null,
    val photo: MessagePhotoNetwork? = null,
    val voice: MessageVoiceNetwork? = null
)

class MessagePhotoNetwork(
    val url: String = "",
    val blurredUrl: String = "",
    val isBlurred: Boolean = false,
    val width: Int = 0,
    val height: Int = 0
)

class MessageVoiceNetwork(val url: String = "", val duration: Int = 0)

/** A conversation of the list. */
class ContactNetwork(
    val member: MemberNetwork = MemberNetwork(),
    val newMessagesCount: Int = 0,
    val messagesCount: Int = 0,
    val lastMessage: MessageNetwork? = null,
    val snippet: String? = null
)

/** The server answered with an alert other than "success". */
class ServerAnswerError(val code: String, message: String, val isUserError: Boolean) : Exception(message)

/** Fails with [ServerAnswerError] unless the answer's alert_code is "success". */
fun <T : MessageServerModel> Single<T>.successOnly(): Single<T> = map {
    if (it.alertCode != "success") throw ServerAnswerError(it.alertCode, it.alertMessage, it.errorLevelIsUser())
    it
}
