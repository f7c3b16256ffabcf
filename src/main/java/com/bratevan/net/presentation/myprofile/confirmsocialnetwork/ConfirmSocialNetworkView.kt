/*
 * Lists the commands the confirmation presenter sends its dialog. By default each runs once and is
 * not replayed to a recreated view, so a sign-in is not started again after the dialog is
 * recreated.
 */
package com.bratevan.net.presentation.myprofile.confirmsocialnetwork

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.bratevan.net.models.entities.myprofile.socialnetworks.SocialNetworksConfig

@StateStrategyType(OneExecutionStateStrategy::class)
interface ConfirmSocialNetworkView : MvpView {
    fun onStartVerificationVK()
    fun startGoogleSignIn()
    fun startFacebookVerification()
    fun onStartVerificationOK()
    fun startTelegramVerification()
    fun startTikTokVerification()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSocialNetworks(socialNetworksConfig: SocialNetworksConfig)
    fun onVerifiedFacebook()
    fun onVerifiedGoogle()
    fun onTelegramVerified()
    fun onVerifiedVK()
    fun onVerifiedOk()
    fun onRetryVerification()
    fun onVerifiedTikTok()
    fun onTimeout()
    fun onVerificationSkipped()
    fun onVerificationDismissed()

    /**
     * Only the network list and the two progress commands are kept; showProgress and hideProgress
     * are separate commands, so a replay runs them in the order of their last calls and ends in
     * the progress state set last.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideProgress()
    fun showError(message: String)
}
