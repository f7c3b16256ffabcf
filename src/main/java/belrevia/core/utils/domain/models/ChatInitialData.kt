package belrevia.core.utils.domain.models

import belrevia.core.utils.domain.models.profile.OnlineStatus
import java.io.Serializable
import java.util.UUID

/**
 * What a screen knows of a member when it opens the chat with them. uuid keys the chat's
 * components, so two chats open at once keep their own state.
 */
data class ChatInitialData(
    val userId: Int,
    val uuid: String = UUID.randomUUID().toString(),
    val name: String? = null,
    val age: Int? = null,
    val gender: Gender = Gender.Female,
    val photoUrl: String? = null,
    val avatarUrl: String? = null,
    val description: String? = null,
    val location: String? = null,
    val onlineStatus: OnlineStatus = OnlineStatus()
) : Serializable
