/*
 * Injects the send-gift dialog through the generated members injector, passing a lazily built
 * interactor, the news source and the schedulers.
 */
package com.bratevan.net.di.sendgift

import belrevia.core.utils.SchedulersProvider
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.business.sendinggift.SendingGiftInteractor
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment_MembersInjector

/**
 * Dependencies of the send-gift dialog.
 */
class SendGiftComponent(
    private val globalNewsDataSource: GlobalNewsDataSource,
    private val schedulersProvider: SchedulersProvider
) {
    /**
     * The interactor is built on the first inject and reused by every later dialog this component
     * fills. The retrofit is read at that first use.
     */
    private val interactor by lazy {
        SendingGiftInteractor(BrateVanApplication.getInstance().retrofit.create(SendingGiftInteractor.Api::class.java))
    }

    fun inject(fragment: SendGiftDialogFragment) {
        SendGiftDialogFragment_MembersInjector.injectMembers(fragment, interactor, globalNewsDataSource, schedulersProvider)
    }
}
