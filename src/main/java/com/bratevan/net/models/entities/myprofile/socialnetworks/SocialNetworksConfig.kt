package com.bratevan.net.models.entities.myprofile.socialnetworks

/**
 * Which social networks have confirmed the member's profile.
 */
data class SocialNetworksConfig(
    val isFacebookVerified: Boolean = false,
    val isGoogleVerified: Boolean = false,
    val isVkVerified: Boolean = false,
    val isTelegramVerified: Boolean = false,
    val isOkVerified: Boolean = false,
    val isTikTokVerified: Boolean = false
)
