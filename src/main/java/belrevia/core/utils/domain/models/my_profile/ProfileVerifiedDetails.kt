package belrevia.core.utils.domain.models.my_profile

/**
 * How the member's profile is verified: e-mail, phone and the social networks confirmed.
 */
class ProfileVerifiedDetails {
    /** 1 when verified */
    var photo: Int = 0
    var email: Int = 0
    var phone: Int = 0
    var phoneVerifiedNumber: String? = null
    /** The page where the member verifies (or changes) the phone number. */
    var phoneVerifiedLink: String? = null
    var socialNetworks: Int = 0
    var socialNetworksVerified: MutableList<String> = ArrayList()

    fun addSocialNetworksVerified(networkName: String) {
        if (!socialNetworksVerified.contains(networkName)) socialNetworksVerified.add(networkName)
    }
}
