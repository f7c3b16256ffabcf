/*
 * Drives the social-network confirmation dialog. On first attach it loads the network config in
 * the background and shows it on the UI thread. Each verify call asks the view to start that
 * network's own sign-in, and the token or code the view gets back is sent to the interactor
 * through send, which shows progress until the answer arrives. All requests share one
 * CompositeDisposable, disposed when the presenter is destroyed.
 */
package com.bratevan.net.presentation.myprofile.confirmsocialnetwork

import belrevia.core.utils.SchedulersProvider
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.bratevan.net.business.myprofile.confirmsocialnetwork.ConfirmSocialNetworkInteractor
import com.vk.api.sdk.auth.VKAccessToken
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Confirming the profile with a social network: starts the network's sign-in on the screen, then
 * hands its token to the server.
 */
@InjectViewState
class ConfirmSocialNetworkPresenter(
    private val interactor: ConfirmSocialNetworkInteractor,
    private val schedulersProvider: SchedulersProvider
) : MvpPresenter<ConfirmSocialNetworkView>() {

    private val disposables = CompositeDisposable()

    override fun onFirstViewAttach() {
        // A failure is printed and shown as its message, an empty string when the throwable has
        // none.
        disposables.add(interactor.getConfig()
            .subscribeOn(schedulersProvider.background())
            .observeOn(schedulersProvider.ui())
            .subscribe({ viewState.showSocialNetworks(it) }, { it.printStackTrace(); viewState.showError(it.message.orEmpty()) }))
    }

    fun verifyFacebook() = viewState.startFacebookVerification()

    fun verifyGoogle() = viewState.startGoogleSignIn()

    fun verifyVk() = viewState.onStartVerificationVK()

    fun verifyMailRu() = viewState.onStartVerificationOK()

    fun verifyTelegram() = viewState.startTelegramVerification()

    fun verifyTikTok() = viewState.startTikTokVerification()

    fun verifyFacebookToken(token: String) = send(interactor.verifyFacebook(token)) { viewState.onVerifiedFacebook() }

    /**
     * A null Google token is dropped without telling the view, while a null VK token in
     * onVkAuthResult asks the view for a retry.
     */
    fun verifyGoogleToken(token: String?) {
        if (token != null) send(interactor.verifyGoogle(token)) { viewState.onVerifiedGoogle() }
    }

    fun verifyOkToken(token: String) = send(interactor.verifyOk(token)) { viewState.onVerifiedOk() }

    fun verifyTikTokCode(code: String) = send(interactor.verifyTikTok(code)) { viewState.onVerifiedTikTok() }

    /** A null token: the sign-in was cancelled or failed. */
    fun onVkAuthResult(token: VKAccessToken?) {
        if (token != null) send(interactor.verifyVk(token.accessToken)) { viewState.onVerifiedVK() }
        else viewState.onRetryVerification()
    }

    fun onTelegramAuthVerified() = viewState.onTelegramVerified()

    fun onCloseClick() = viewState.onVerificationDismissed()

    /**
     * doOnSubscribe and doFinally pair showProgress with hideProgress for each request, whether it
     * succeeds, fails or is disposed. onVerified runs on any success value, true or false alike.
     */
    private fun send(request: Single<Boolean>, onVerified: () -> Unit) {
        disposables.add(request
            .subscribeOn(schedulersProvider.background())
            .observeOn(schedulersProvider.ui())
            .doOnSubscribe { viewState.showProgress() }
            .doFinally { viewState.hideProgress() }
            .subscribe({ onVerified() }, { viewState.showError(it.message.orEmpty()) }))
    }

    /**
     * Disposing before super.onDestroy stops pending requests from reaching a view state that is
     * going away; a disposed CompositeDisposable also disposes anything added to it later.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
