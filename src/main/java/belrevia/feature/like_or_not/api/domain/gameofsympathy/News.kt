/*
 * One-shot requests the sympathy game sends to its screen. SympathyGameFeature publishes them from
 * its Show and Failed effects instead of keeping them in state.
 */
package belrevia.feature.like_or_not.api.domain.gameofsympathy

import belrevia.core.utils.domain.models.Gender

/** What the sympathy game asks of its screen. */
sealed class News {
    data class ShowProfile(val profile: Profile) : News()
    object ShowFilter : News()
    object GetAbonement : News()
    object GetCoins : News()
    object StopAdvertising : News()
    object TurnOnPushNotify : News()
    /**
     * message may be empty when the failure carried no text.
     */
    data class ServiceError(val message: String) : News()
    object NetworkError : News()
    data class ShowChat(val chatData: Profile) : News()
    /**
     * index comes unchanged from the OpenPhoto wish.
     */
    data class ShowFullSizePhoto(val name: String, val age: Int, val photo: List<Photo>, val index: Int) : News()
    object Finish : News()

    data class Profile(
        val userId: Int,
        val gender: Gender,
        val name: String,
        val description: String?,
        val age: Int,
        val location: String?,
        val photos: List<Photo>?
    )

    data class Photo(val url: String)
}
