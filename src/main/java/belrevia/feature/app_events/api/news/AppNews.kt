package belrevia.feature.app_events.api.news

import belrevia.core.utils.domain.models.review.ReviewData
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource.GlobalNews

/** The member signed out; member-scoped state is reset. */
object LogoutEvent : GlobalNews

/** The server answered alert_code "quarantine". */
data class QuarantineNews(val isQuarantine: Boolean) : GlobalNews

/** The debug host was switched on or off. */
data class ChangeDebugMode(val isDebug: Boolean) : GlobalNews

class ChangedSubscriptionStateNews : GlobalNews

/** Ask the my-profile data source to load the member's profile again. */
data class NeedUpdateMyProfileDataNews @JvmOverloads constructor(val fromThisDevice: Boolean? = null) : GlobalNews

/** The member's profile was stored anew. */
class UpdatedMyProfileDataNews : GlobalNews

class NeedUpdateMyProfileEventTmp : GlobalNews

data class UpdatedMyProfileEventTmp(val needReload: Boolean) : GlobalNews

/** Ask for the counters (messages, guests, likes, gifts) again. */
class NeedUpdateCounters : GlobalNews

data class ChangeCountersNews(val typeCounter: TypeCounter) : GlobalNews {
    sealed class TypeCounter(val count: Int) {
        class Visits(count: Int) : TypeCounter(count)
    }
}

class ReceivedGiftNews : GlobalNews

data class ReceivedLikeNews @JvmOverloads constructor(val memberId: Int, val username: String? = null) : GlobalNews

data class UserReadMessagesNews(val interlocutorId: Int) : GlobalNews

data class UserTypingMessageNews(val userId: Int, val action: Action) : GlobalNews {
    sealed class Action {
        object Start : Action()
        object Stop : Action()
    }
}

/** Ask for the in-app review flow. */
data class ShowInAppReviewNews(val reviewData: ReviewData?) : GlobalNews
