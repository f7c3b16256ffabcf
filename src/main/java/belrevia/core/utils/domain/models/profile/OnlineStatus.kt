package belrevia.core.utils.domain.models.profile

import java.io.Serializable

/** A member's presence: the server's text ("online", "was here 5 min ago") and its kind. */
data class OnlineStatus(val text: String = "", val status: Status = Status.Offline) : Serializable {
    enum class Status { Online, Offline }
}
