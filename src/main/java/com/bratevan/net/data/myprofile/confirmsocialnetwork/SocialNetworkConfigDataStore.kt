/*
 * Builds the verified-networks flags from the member's stored record once and caches them in
 * config until cleared. Every clearing method does the same thing, dropping the cache, so the next
 * getConfig reads the record again.
 */
package com.bratevan.net.data.myprofile.confirmsocialnetwork

import com.bratevan.net.models.entities.myprofile.socialnetworks.SocialNetworksConfig
import com.bratevan.net.utils.command.UserCommand

/**
 * The networks that confirmed the profile, read from the member's stored record and kept until
 * cleared.
 */
class SocialNetworkConfigDataStore(private val userCommand: UserCommand) {
    private var config: SocialNetworksConfig? = null

    fun getConfig(): SocialNetworksConfig = config ?: readConfig().also { config = it }

    private fun readConfig(): SocialNetworksConfig {
        // Entries are compared as text; for example "vk" and "tiktok" set only isVkVerified and
        // isTikTokVerified, and codes not listed below are ignored.
        val verified = userCommand.socialNetworksVerified.map { it.toString() }
        return SocialNetworksConfig(
            isFacebookVerified = "fb" in verified,
            isGoogleVerified = "google" in verified,
            isVkVerified = "vk" in verified,
            isTelegramVerified = "telegram" in verified,
            isOkVerified = "ok" in verified,
            isTikTokVerified = "tiktok" in verified
        )
    }

    fun clearConfigCache() {
        config = null
    }

    fun clearVerifiedCache() = clearConfigCache()

    fun clearSocialNetworkData() = clearConfigCache()

    fun resetConfig() = clearConfigCache()

    fun resetVerified() = clearConfigCache()
}
