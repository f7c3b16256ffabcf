/*
 * Gives each welcome step the same view model factory, built once per component. The first step
 * also gets a popup starter and the app router.
 */
package com.bratevan.net.di.main.welcome

import belrevia.feature.popups.api.domain.PopupStarter
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.main.welcome.WelcomeApiService
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.presentation.main.welcome.GreetingsToUsersFragment
import com.bratevan.net.presentation.main.welcome.IAmLookingForFragment
import com.bratevan.net.presentation.main.welcome.MainWelcomeFragment
import com.bratevan.net.presentation.main.welcome.MainWelcomeViewModel
import com.bratevan.net.presentation.main.welcome.MainWelcomeViewModelFactory
import com.bratevan.net.presentation.main.welcome.WhereILiveFragment

/** Dependencies of the welcome steps. */
class MainWelcomeComponent {
    /**
     * The application and its component are read when this component is made and kept for its
     * life.
     */
    private val app = BrateVanApplication.getInstance()
    private val appComponent = app.appScopedComponent.getComponent() as AppComponent
    private val factory = MainWelcomeViewModelFactory {
        // Each time the factory runs this lambda, it makes a new view model over the user command,
        // the welcome API lambda, the schedulers and the news source.
        MainWelcomeViewModel(
            BrateVanApplication.getUserCommand(),
            { app.retrofit.create(WelcomeApiService::class.java) },
            appComponent.getSchedulersProvider(),
            app.globalNewsDataSource
        )
    }

    fun inject(fragment: MainWelcomeFragment) {
        fragment.viewModelFactory = factory
        // A new popup starter is made on every inject.
        fragment.popupStarter = PopupStarter(appComponent.popupDataStore())
        fragment.router = appComponent.getRouter()
    }

    fun inject(fragment: WhereILiveFragment) {
        fragment.viewModelFactory = factory
    }

    fun inject(fragment: IAmLookingForFragment) {
        fragment.viewModelFactory = factory
    }

    fun inject(fragment: GreetingsToUsersFragment) {
        fragment.viewModelFactory = factory
    }
}
