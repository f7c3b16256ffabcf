/*
 * Sets the gay block editor's schedulers and builds its interactor from the user command, the
 * settings API and those schedulers.
 */
package com.bratevan.net.di.myprofile

import com.bratevan.net.BrateVanApplication
import com.bratevan.net.business.myprofile.editprofile.gayblock.EditGayBlockParametersInteractor
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.presentation.myprofile.editprofile.gayblock.EditGayBlockActivity

/** Dependencies of the gay block editor. */
class EditGayBlockComponent {
    private val appComponent = BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent

    internal fun inject(activity: EditGayBlockActivity) {
        // This line must come first, because the interactor below reads
        // activity.schedulersProvider; swapping the two would read the field before it is set
        // here.
        activity.schedulersProvider = appComponent.getSchedulersProvider()
        activity.interactor = EditGayBlockParametersInteractor(
            BrateVanApplication.getUserCommand(),
            appComponent.getSettingsComponent().settingsApi(),
            activity.schedulersProvider
        )
    }
}
