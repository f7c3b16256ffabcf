/*
 * Builds the confirmation dialog's interactor once per component from a repository that joins a
 * config store over userCommand, an API service made from the application's shared Retrofit, and a
 * mapper, plus a lambda that reads the auth token each time it is called. inject then hands that
 * one interactor and the schedulers to each fragment passed in, so every fragment injected by the
 * same component shares them.
 */
package com.bratevan.net.presentation.myprofile.confirmsocialnetwork

import belrevia.core.utils.SchedulersProvider
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.business.myprofile.confirmsocialnetwork.ConfirmSocialNetworkInteractor
import com.bratevan.net.data.myprofile.confirmsocialnetwork.ConfirmSocialNetworkApiService
import com.bratevan.net.data.myprofile.confirmsocialnetwork.SocialNetworkConfigDataStore
import com.bratevan.net.models.mappers.myprofile.verifiedsocialnetworks.VerifiedSocialNetworkMapper
import com.bratevan.net.repositories.myprofile.confirmsocialnetwork.ConfirmSocialNetworkRepository
import com.bratevan.net.utils.command.UserCommand

/**
 * Dependencies of the social-network confirmation dialog.
 */
class ConfirmSocialNetworkComponent(userCommand: UserCommand, private val schedulersProvider: SchedulersProvider) {
    private val interactor = ConfirmSocialNetworkInteractor(
        ConfirmSocialNetworkRepository(
            SocialNetworkConfigDataStore(userCommand),
            BrateVanApplication.getInstance().getRetrofit().create(ConfirmSocialNetworkApiService::class.java),
            VerifiedSocialNetworkMapper()
        ),
        userCommand
    ) { BrateVanApplication.getAuthToken() }

    /**
     * Sets the two fields the fragment reads, so it has to run before the fragment uses them;
     * calling it again only reassigns the same objects.
     */
    fun inject(fragment: ConfirmSocialNetworkDialogFragment) {
        fragment.confirmSocialNetworkInteractor = interactor
        fragment.schedulersProvider = schedulersProvider
    }
}
