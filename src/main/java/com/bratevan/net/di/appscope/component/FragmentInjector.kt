/*
 * Builds, on each call, the interactor that the invisible-member dialog needs. It passes that
 * interactor, together with the shared news source and schedulers, to the generated members
 * injector.
 */
package com.bratevan.net.di.appscope.component

import belrevia.core.utils.SchedulersProvider
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.business.myprofile.invisiblemember.InvisibleMemberInteractor
import com.bratevan.net.ui.fragments.main.invisiblememberdialog.InvisibleMemberDialogFragment
import com.bratevan.net.ui.fragments.main.invisiblememberdialog.InvisibleMemberDialogFragment_MembersInjector

/**
 * Injects the app-scoped dependencies of the fragments that ask for them.
 */
class FragmentInjector(
    private val globalNewsDataSource: GlobalNewsDataSource,
    private val schedulersProvider: SchedulersProvider
) {
    fun inject(fragment: InvisibleMemberDialogFragment) {
        // A new interactor is made on every inject, so each dialog instance gets its own. Its API
        // is created from the application's retrofit at that moment.
        val interactor = InvisibleMemberInteractor(
            BrateVanApplication.getInstance().retrofit.create(InvisibleMemberInteractor.Api::class.java),
            BrateVanApplication.getUserCommand()
        )
        InvisibleMemberDialogFragment_MembersInjector.injectMembers(fragment, interactor, globalNewsDataSource, schedulersProvider)
    }
}
