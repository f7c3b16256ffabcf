package belrevia.feature.my_profile_api.domain.models.entity

/**
 * The signed-in member as the newer features see it.
 */
class MyProfile(
    private val memberId: Int,
    private val name: String,
    private val age: Int,
    private val male: Boolean,
    private val paidUser: Boolean,
    private val verified: Boolean,
    private val email: String,
    val mainPhotoUrl: String?,
    val balance: Int,
    val appDefaultScreen: AppDefaultScreen,
    val photoUrls: List<String> = emptyList(),
    val city: String = "",
    /** How complete the profile is, in percent. */
    val progress: Int = 0,
    /** The free trial of the subscription is still open to the member. */
    val trialAvailable: Boolean = false
) {
    fun getMemberId() = memberId
    fun getName() = name
    fun getAge() = age
    fun isMale() = male
    fun isPaidUser() = paidUser
    fun isVerified() = verified
    fun getEmail() = email

    enum class AppDefaultScreen(val value: String) {
        GameSympathies("like_or_not"),
        Search("search")
    }
}
