package belrevia.core.utils.domain.models.my_profile

/**
 * How the member's profile is verified: e-mail, phone and the social networks confirmed.
 */
class ProfileVerifiedDetails {
    var socialNetworks: Int = 0
    var socialNetworksVerified: MutableList<String> = ArrayList()

    fun addSocialNetworksVerified(networkName: String) {
        if (!socialNetworksVerified.contains(networkName)) socialNetworksVerified.add(networkName)
    }
}
