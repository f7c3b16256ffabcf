/*
 * Hosts the main screen: a drawer, a bottom navigation bar and a Compose view around a fragment
 * container driven by a Cicerone navigator. onCreate installs the splash screen, builds the MVI
 * view and runs injection before any view or injected field is used. onResume attaches the
 * navigator and, while the chain back stack is still empty, dispatches Init built from the launch
 * intent; onPause detaches the navigator again. Later intents arrive through onNewIntent, and the
 * main components are cleared only when the activity is really finishing.
 */
package com.bratevan.net.impl.presentation

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.arkivanov.mvikotlin.core.view.BaseMviView
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.ironsource.mediationsdk.IronSource
import com.bratevan.net.impl.di.MainStoreComponent
import com.bratevan.net.impl.presentation.di.MainUIInjector
import com.bratevan.net.presentation.main.welcome.MainWelcomeFragment
import arab.dating.app.ahlam.net.R
import belrevia.core.routing.api.domain.GlobalRouting
import belrevia.core.utils.presentation.common.ChainHolder
import belrevia.core.utils.presentation.common.BelreviaActivityBase
import belrevia.feature.advertising.impl.presentation.AdvertisingHolder
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AppActivity : BelreviaActivityBase(), ChainHolder, InstallReferrerStateListener {

    companion object

    /**
     * While this is false, the splash screen stays on screen, as does an empty fragment back
     * stack.
     */
    var navigationReady = false

    @Inject
    lateinit var appBinder: AppBinder

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var globalRouting: GlobalRouting

    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    lateinit var composeView: ComposeView

    lateinit var mviView: BaseMviView<*, Event>

    lateinit var drawerLayout: DrawerLayout
    lateinit var drawerNavigationView: NavigationView
    lateinit var bottomNavigationView: BottomNavigationView

    var installReferrerClient: InstallReferrerClient? = null

    var innerNotificationsServiceConnection: ServiceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
        private set

    var popupServiceConnection: ServiceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
        private set

    /**
     * Holds weak references, so a fragment that has been collected shows up as a reference whose
     * get() is null.
     */
    override val fragmentBackStack = mutableListOf<WeakReference<Fragment>>()

    override val currentFragmentFlow = MutableStateFlow<WeakReference<Fragment>?>(null)

    override fun onChainFragmentAttached(fragment: Fragment) {
        super.onChainFragmentAttached(fragment)
    }

    override fun onChainFragmentRemoved(fragment: Fragment) {
        super.onChainFragmentRemoved(fragment)
    }

    override fun onChainFragmentReplaced(fragment: Fragment) {
        super.onChainFragmentReplaced(fragment)
    }

    override fun findFragment(c: Class<*>) = super.findFragment(c)

    /**
     * Null when the back stack is empty; even when it is not null, the fragment inside may already
     * be gone.
     */
    val lastFragmentRef: WeakReference<Fragment>?
        get() = fragmentBackStack.lastOrNull()

    /**
     * Opens the drawer from the start edge, which is the left side in left-to-right layouts.
     */
    override val homeIndicatorClickAction: () -> Unit = {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    fun setCurrentTab(tab: Int) {
        selectedTabHolder.select(tab)
    }

    /**
     * Compose state starting at null. Composables that read it recompose whenever it is assigned.
     */
    val advertisingState: MutableState<Any?> = mutableStateOf(null)

    /**
     * Called only from onDestroy when the activity is finishing, so a recreation after a
     * configuration change keeps both components.
     */
    private fun clearMainComponent() {
        AdvertisingHolder.clear()
        MainStoreComponent.clear()
    }

    /**
     * Runs for every fragment transaction. It uses mviView, which onCreate assigns before onResume
     * attaches this navigator.
     */
    val navigator: Navigator = object : AppNavigator(this, R.id.container) {
        override fun setupFragmentTransaction(
            screen: com.github.terrakok.cicerone.androidx.FragmentScreen,
            fragmentTransaction: FragmentTransaction,
            currentFragment: Fragment?,
            nextFragment: Fragment
        ) {
            // Open-app advertising is switched off only while moving to MainWelcomeFragment, and
            // every other destination switches it back on.
            if (nextFragment is MainWelcomeFragment) {
                mviView.dispatch(Event.DisableOpenAppAdvertising)
            } else {
                mviView.dispatch(Event.EnableOpenAppAdvertising)
            }

            // Lets the FragmentManager reorder and merge operations within this transaction.
            fragmentTransaction.setReorderingAllowed(true)
        }
    }

    /**
     * The fragment in the container gets the result first, then the Google services check for that
     * request code, then super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        supportFragmentManager
            .findFragmentById(R.id.container)
            ?.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1001) {
            checkGoogleServices(this)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Installed before setContentView as the splash screen API requires. The lambda is
        // evaluated again on each frame until it returns false.
        installSplashScreen().setKeepOnScreenCondition { !navigationReady || fragmentBackStack.isEmpty() }
        checkGoogleServices(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_app)

        // Created before injection and before any navigation, because the navigator dispatches
        // through mviView.
        mviView = AppViewImpl(findViewById(android.R.id.content))

        // Fills the @Inject fields. Nothing below may touch router, navigatorHolder, globalRouting
        // or appBinder before this line.
        MainUIInjector.get(this)
            .inject(this)

        drawerLayout = findViewById(R.id.drawer_layout)
        drawerNavigationView = findViewById(R.id.navigation_view)
        bottomNavigationView = findViewById(R.id.bottom_navigation_view)
        composeView = findViewById(R.id.compose_view)

        removeScrollbar(drawerNavigationView)
        initComposeView()
        startDrawerMenuNavSync()
        setupBottomNavigation()

        lifecycleScope.launch {
            // observeNavigation runs only while the activity is resumed. It is cancelled on pause
            // and restarted on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                observeNavigation()
            }
        }
    }

    override fun onDestroy() {
        // isFinishing is false during recreation after a configuration change, so shared
        // components survive it.
        if (isFinishing) {
            clearMainComponent()
        }
        super.onDestroy()
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Only the OK response reads the referrer; any other code is dropped.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                handleInstallReferrer()
            } catch (e: Exception) {
                // исключение игнорируется
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
        //no op
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The inner notification is always handled. After that, || stops at the first handler that
        // returns true: a handled push skips app link and widget handling, and result is false
        // only if all three decline.
        runAction {
            handleInnerNotification(intent)

            val result = handlePushNotification(intent) ||
                handleAppLink(intent) ||
                handleWidgetClick(intent)

            onIntentHandled(result)
        }
    }

    override fun onPause() {
        super.onPause()

        pauseServices()
        stopServices()
        IronSource.onPause(this)
        // Without a navigator, Cicerone holds router commands until setNavigator is called again
        // in onResume.
        navigatorHolder.removeNavigator()
    }

    override fun onResume() {
        super.onResume()

        registerBackPressedDispatcher()
        startServices()

        navigatorHolder.setNavigator(navigator)

        // Only a fresh activity with no fragments yet sends Init. Once fragments exist, resuming
        // does not process the launch intent again.
        if (fragmentBackStack.isEmpty()) {
            val pushNotification = parsePushNotification(intent)
            val deepLink = intent.parseDeepLink(this)
            val widgetClick = parseWidgetClick(intent)
            mviView.dispatch(Event.Init(
                deepLink = deepLink,
                pushNotification = pushNotification,
                widgetClick = widgetClick
            ))
        }

        // Mirrors IronSource.onPause so the SDK follows the activity lifecycle.
        IronSource.onResume(this)
    }
}
