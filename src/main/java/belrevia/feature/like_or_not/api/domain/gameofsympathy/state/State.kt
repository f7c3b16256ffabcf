package belrevia.feature.like_or_not.api.domain.gameofsympathy.state

import belrevia.core.utils.domain.models.Gender
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.my_profile_api.domain.models.entity.Units

/**
 * The sympathy game: the member shown (or game over, an error, an ad break), the dialogs it
 * raised, and the push-notification warning.
 */
data class State(
    private val loading: Boolean = true,
    private val member: Member? = null,
    private val gameOver: Boolean = false,
    private val gameOverMessage: String = "",
    private val error: Boolean = false,
    private val commercialBreak: Boolean = false,
    private val adItem: AdGroupEntity.Item? = null,
    private val matchLikes: Boolean = false,
    private val matchedUserName: String? = null,
    private val matchedUserPhoto: String? = null,
    private val profileNotAllowedData: ProfileNotAllowedData? = null,
    private val abonementCount: Int = 0,
    private val unlockLikes: Boolean = false,
    private val pushSettings: PushSettings = PushSettings(false),
    private val userGender: Gender,
    private val previousMembers: List<Member> = emptyList(),
    /** The game's ad group: a commercial break after the cards its settings give. */
    private val adGroup: AdGroupEntity = AdGroupEntity()
) {
    fun isLoading() = loading
    fun getMember() = member
    fun isGameOver() = gameOver
    /** The game-over text. */
    fun getName() = gameOverMessage
    fun getGender() = userGender
    fun isError() = error
    fun isCommercialBreak() = commercialBreak
    fun getAdItem() = adItem
    fun isMemberHidden() = false
    fun isImageHidden() = false
    fun getRemainingTime() = 0L
    fun hasAdInfo() = adItem != null
    fun isMatchLikes() = matchLikes
    fun getMatchedUserName() = matchedUserName
    fun getMatchedUserPhoto() = matchedUserPhoto
    fun getProfileNotAllowedData() = profileNotAllowedData
    fun getAbonementCount() = abonementCount
    fun isUnlockLikes() = unlockLikes
    fun getPushSettings() = pushSettings
    fun getUserGender() = userGender
    fun getPreviousMembers() = previousMembers
    fun getAdGroup() = adGroup

    /** A member shown on a card. */
    data class Member(
        private val id: Int,
        private val name: String,
        private val age: Int,
        private val gender: Gender,
        private val online: Boolean,
        private val profileVerified: Boolean,
        private val location: String,
        private val aboutMe: String?,
        private val height: Int?,
        private val units: Units?,
        private val lookingFor: String?,
        private val photos: List<Photo>
    ) {
        fun getId() = id
        fun getName() = name
        fun getAge() = age
        fun getGender() = gender
        fun isOnline() = online
        fun isProfileVerified() = profileVerified
        fun getLocation() = location
        fun getAboutMe() = aboutMe
        fun getHeight() = height
        fun getUnits() = units
        fun getLookingFor() = lookingFor
        fun getPhotos() = photos
    }

    data class Photo(private val url: String) {
        fun getUrl() = url
    }

    /** Why the previous card can't be shown: it needs a subscription (or coins), up to limit times. */
    data class ProfileNotAllowedData(private val abonementRequired: Boolean, private val limit: Int) {
        fun isAbonementRequired() = abonementRequired
        fun getLimit() = limit
    }

    /** enabled: the warning that push notifications are off is to be shown. */
    data class PushSettings(private val enabled: Boolean) {
        fun isEnabled() = enabled
    }
}
