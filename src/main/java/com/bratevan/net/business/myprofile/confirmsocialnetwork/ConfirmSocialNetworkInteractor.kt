/*
 * Wraps the confirmation repository so that a network's verify call, once its Single succeeds,
 * records that network as verified on the stored user and then resets the repository's verified
 * state. getToken and getConfig pass straight through to the injected token source and the
 * repository's config. verifyFacebook through verifyTikTok each hand a fixed network key and their
 * repository request to verify.
 */
package com.bratevan.net.business.myprofile.confirmsocialnetwork

import com.bratevan.net.models.entities.myprofile.socialnetworks.SocialNetworksConfig
import com.bratevan.net.repositories.myprofile.confirmsocialnetwork.ConfirmSocialNetworkRepository
import com.bratevan.net.utils.command.UserCommand
import io.reactivex.Single

/**
 * Confirming the profile with a social network: the networks already confirmed, and sending a
 * network's token; a confirmed network is added to the stored profile.
 */
class ConfirmSocialNetworkInteractor(
    private val repository: ConfirmSocialNetworkRepository,
    private val userCommand: UserCommand,
    private val token: () -> String?
) {
    fun getToken(): String? = token()

    @Suppress("UNCHECKED_CAST")
    fun getConfig(): Single<SocialNetworksConfig> = repository.config as Single<SocialNetworksConfig>

    @Suppress("UNCHECKED_CAST")
    fun verify(network: String, request: Single<*>): Single<Boolean> = (request as Single<Boolean>).doOnSuccess {
        // The user is updated before the repository's verified state is reset.
        userCommand.addSocialNetworkVerified(network)
        repository.resetVerified()
    }

    fun verifyFacebook(token: String) = verify("fb", repository.verifyFacebook(token))

    fun verifyVk(token: String) = verify("vk", repository.verifyVk(token))

    fun verifyOk(token: String) = verify("ok", repository.verifyOk(token))

    fun verifyGoogle(token: String) = verify("google", repository.verifyGoogle(token))

    fun verifyTikTok(token: String) = verify("tiktok", repository.verifyTikTok(token))
}
