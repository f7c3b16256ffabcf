package belrevia.core.utils.domain.models

import org.parceler.Parcel

/**
 * A data push as the server sends it (parsed with Gson; passed in intents with Parceler).
 */
@Parcel(Parcel.Serialization.BEAN)
class NotificationDataModel {
    var isOwn: Boolean = false
    var isCorrect: Boolean = false
    var pushType: String? = null
    var initMemberId: Int? = null
    var testRndString: String? = null
    var pushId: Int? = null
    var title: String? = null
    var body: String? = null
    var icon: String? = null
    var bigPicture: String? = null
    var memberId: Int? = null
    var badge: Int? = null
}
