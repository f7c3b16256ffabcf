/*
 * Runs the sympathy game as a container screen with a toolbar, a Compose dialog layer and a
 * reward-like banner, and swaps child screens inside its own container through a local Cicerone
 * router. View-model updates reach a ModelWatcher. A change in state or userInfo becomes a
 * Navigate value, which is routed at once while the fragment is resumed or queued in
 * pendingNavigates until onResume attaches the navigator and flushes the queue. Child screens and
 * dialogs report user actions back as UIEvents through dispatchEvent, while exits to offers, chat,
 * profile and gallery go through the activity's router.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.Fragment
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.di.featuresscope.gameofsympathy.GameOfSympathyScopedComponent
import com.bratevan.net.di.main.gameofsympathy.ui.GameOfSympathyUIInjector
import com.bratevan.net.impl.presentation.AppActivity
import com.bratevan.net.presentation.routing.LocalCiceroneHolder
import com.bratevan.net.presentation.routing.RouterProvider
import belrevia.core.utils.domain.models.ChatInitialData
import belrevia.core.utils.permissions.openNotificationSettings
import belrevia.core.utils.presentation.common.ChainHolder
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.core.utils.presentation.common.BelreviaTheme
import belrevia.core.utils.presentation.common.FragmentBackButtonListener
import belrevia.core.utils.presentation.common.ObservableSourceFragment
import belrevia.core.utils.presentation.common.isFinallyRemoving
import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.advertising.impl.presentation.AdvertisingHolder
import belrevia.feature.like_or_not.impl.presentation.MatchLikeDialog
import belrevia.feature.like_or_not.impl.presentation.unlock_likes.UnlockLikes
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import arab.dating.app.ahlam.net.R

class GameOfSympathyContainerFragment : ObservableSourceFragment<UIEvent, ViewModel>(), RouterProvider, FragmentBackButtonListener, ChainHolder {

    /**
     * Filled by the injector in onCreate; setup must run after that injection or the lateinit
     * access throws.
     */
    @Inject
    lateinit var bindingsFactory: BindingsFactory

    /**
     * Supplies the container's Cicerone, looked up by CICERONE_TAG on every access of
     * containerCicerone.
     */
    @Inject
    lateinit var ciceroneHolder: LocalCiceroneHolder

    /**
     * Valid only after onCreateView assigns customToolbar; reading it earlier throws because the
     * field is lateinit.
     */
    override val toolbarView: CustomToolbarView
        get() = customToolbar

    lateinit var customToolbar: CustomToolbarView
    lateinit var composeView: ComposeView
    lateinit var rewardLikeComposeView: ComposeView

    /**
     * Handed to RewardLikeView as its state; it starts as null.
     */
    val composeState: MutableState<String?> = mutableStateOf(null)

    /**
     * One value per child screen the container can show; the watcher produces them and navigate
     * turns each into a new root screen.
     */
    sealed class Navigate {
        object WaitingData : Navigate()
        data class GameOfSympathy(val uiData: GameOfSympathyFragment.UIData, val onActions: GameOfSympathyFragment.OnActions) : Navigate()
        data class CommercialBreak(val adInformationTitle: String, val adItem: AdGroupEntity.Item) : Navigate()
        data class GameOver(val message: String, val isMale: Boolean) : Navigate()
        object Error : Navigate()
    }

    override val router: Router
        get() = containerCicerone.router

    /**
     * Lazy because requireActivity needs an attached fragment; it is first built in onResume and
     * places child screens in mainContainer of childFragmentManager, so they live inside this
     * fragment.
     */
    private val navigator: Navigator by lazy {
        AppNavigator(requireActivity(), R.id.mainContainer, childFragmentManager)
    }

    /**
     * A getter, so the holder is queried again on each use rather than cached.
     */
    private val containerCicerone: Cicerone<Router>
        get() = ciceroneHolder.getCicerone(CICERONE_TAG)

    /**
     * Navigations raised while not resumed, replayed in insertion order by flushPendingNavigates.
     */
    private val pendingNavigates: MutableList<Navigate> = arrayListOf()

    /**
     * Turns each child-screen callback into a UIEvent; the same instance is given to newly created
     * and already existing GameOfSympathyFragment instances.
     */
    private var onActions: GameOfSympathyFragment.OnActions = object : GameOfSympathyFragment.OnActions {
        override fun onActionButtonClick() {
            dispatchEvent(UIEvent.ClickLikeButton)
        }

        override fun onNoMoreForwardClick() {
            dispatchEvent(UIEvent.ClickDislikeButton)
        }

        override fun onBackClick() {
            dispatchEvent(UIEvent.ClickPreviousButton)
        }

        override fun onPhotoClick(position: Int) {
            dispatchEvent(UIEvent.ClickPhoto(position))
        }

        override fun onLightningClick() {
            dispatchEvent(UIEvent.ClickOpenProfileButton)
        }

        override fun onTurnOnPushNotificationsClick() {
            dispatchEvent(UIEvent.ClickGoToSettingsPushNotifyButton)
        }

        override fun onTurnOnPushNotificationsClose() {
            dispatchEvent(UIEvent.ClickClosePushNotifyWarningButton)
        }
    }

    /**
     * Remembers the title chosen by the RewardLikeView callback so the showProfileMenu watcher can
     * restore it; empty until that callback first runs.
     */
    private var toolbarTitle: String = ""

    /**
     * Read by the watchers to find a GameOfSympathyFragment; the references are weak, so get() may
     * return null.
     */
    override val fragmentBackStack: ArrayList<WeakReference<Fragment>> = arrayListOf()

    private val stateFlow = MutableStateFlow<Any?>(null)

    override val currentFragmentFlow: MutableStateFlow<Any?>
        get() = stateFlow

    /**
     * Injection must precede bindingsFactory.setup, which needs the injected field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        GameOfSympathyUIInjector.getComponent(this).inject(this)
        bindingsFactory.setup(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_container_game_of_sympathy, container, false)
        customToolbar = view.findViewById(R.id.toolbar)
        composeView = view.findViewById(R.id.compose_view)
        rewardLikeComposeView = view.findViewById(R.id.reward_like_compose_view)
        // isShown true clears the title, false sets the game title; the choice is stored in
        // toolbarTitle before being applied, so later watcher updates reuse it.
        rewardLikeComposeView.setContent {
            BelreviaTheme {
                RewardLikeView(composeState) { isShown ->
                    if (isShown) {
                        toolbarTitle = ""
                    } else {
                        toolbarTitle = getString(R.string.game_of_sympathy_fragment_title)
                    }
                    customToolbar.setTitle(toolbarTitle)
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    protected fun setupViews() {
        customToolbar.inflateMenu(R.menu.main_menu)
        // Returning true marks the menu click as handled after sending the filter event.
        customToolbar.menu?.findItem(R.id.action_search)?.setOnMenuItemClickListener {
            dispatchEvent(UIEvent.ClickFilterItemMenu)
            true
        }

        // Dialogs follow the view-model stream; ViewModel() is shown until the first emission, and
        // None or any other dialog value renders nothing.
        composeView.setContent {
            val state by viewModelObservable().subscribeAsState(ViewModel())
            BelreviaTheme {
                when (val dialogValue = state.dialogs) {
                    is ViewModel.Dialogs.MatchLikes -> MatchLikeDialog(
                        true,
                        dialogValue.usersData,
                        onDismissRequest = { dispatchEvent(UIEvent.ClickContinueGameButton) }
                    )

                    is ViewModel.Dialogs.UnlockGoBack -> Dialog(onDismissRequest = { dispatchEvent(UIEvent.CloseDialog) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
                        // These buttons call fragment methods directly instead of dispatching
                        // events, so navigation leaves through the activity's router.
                        UnlockGoBackContent(dialogValue, onClickGetAbonement = { getAbonement() }, onClickBuyCoins = { openCoinsOffer() })
                    }

                    ViewModel.Dialogs.UnlockLikes -> UnlockLikes { dispatchEvent(UIEvent.CloseDialog) }
                    ViewModel.Dialogs.None -> {}
                    else -> {}
                }
            }
        }
    }

    /**
     * If the current child handles back and returns true, the container router exits; otherwise
     * the activity router exits. Returning true always means the press is consumed here.
     */
    override fun onBackPressed(): Boolean {
        val fragment = childFragmentManager.findFragmentById(R.id.mainContainer)
        if (fragment != null && fragment is FragmentBackButtonListener && fragment.onBackPressed()) {
            router.exit()
        } else {
            (activity as AppActivity?)?.router?.exit()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // The navigator is attached before the flush so the queued router commands have a target.
        containerCicerone.getNavigatorHolder().setNavigator(navigator)
        flushPendingNavigates()
        // Refreshes the push warning each time the screen returns, for example after coming back
        // from system settings.
        dispatchEvent(UIEvent.UpdatePushNotifyWarningStatus)
    }

    override fun onPause() {
        super.onPause()
        // Once detached, isResumed is false, so new navigations queue instead of being sent to a
        // router without a navigator.
        containerCicerone.getNavigatorHolder().removeNavigator()
    }

    /**
     * Three watches run on every model: banner and title visibility, choosing the child screen,
     * and refreshing an existing profile screen in place.
     */
    private val watcher = modelWatcher<ViewModel> {
        watch(ViewModel::showProfileMenu) { isTitleVisible ->
            if (isTitleVisible) {
                // INVISIBLE rather than GONE keeps the banner's layout space while it is hidden.
                rewardLikeComposeView.visibility = View.VISIBLE
                customToolbar.setTitle(toolbarTitle)
            } else {
                rewardLikeComposeView.visibility = View.INVISIBLE
                customToolbar.setTitle("")
            }
        }

        // Fires only when state or userInfo differ between models, and receives the whole model.
        watch({ it }, { old, new -> old.state != new.state || old.userInfo != new.userInfo }) { vm ->
            when (val state = vm.state) {
                is ViewModel.UIState.CommercialBreak -> {
                    // Only Regular ads are handled; if the native ad loader is absent or not
                    // loaded, the break is skipped by sending the continue event at once, and
                    // other ad types do nothing.
                    if (state.ad.type is AdGroupEntity.Type.Regular) {
                        val loader = AdvertisingHolder.nativeAdViewComposableLoader
                        if (loader != null && loader.isLoaded()) {
                            navigateWhenReady(Navigate.CommercialBreak(vm.dataCaptureButtonTitle, state.ad))
                        } else {
                            dispatchEvent(UIEvent.ClickCommercialBreakContinueButton)
                        }
                    }
                }

                is ViewModel.UIState.GameOver -> {
                    navigateWhenReady(Navigate.GameOver(state.message, state.isMale))
                }

                ViewModel.UIState.Error -> {
                    navigateWhenReady(Navigate.Error)
                }

                ViewModel.UIState.ShowingProfile -> {
                    // A new profile screen is pushed only when the back stack is empty or its last
                    // entry is not a GameOfSympathyFragment. If the last entry is one, this branch
                    // skips and the next watch updates that fragment instead.
                    if (fragmentBackStack.isEmpty() || !fragmentBackStack.isEmpty() && fragmentBackStack.last().get() !is GameOfSympathyFragment) {
                        val uiData = GameOfSympathyFragment.UIData(
                            isBackButtonVisible = true,
                            name = vm.userInfo.nameAndAge,
                            isOnline = vm.userInfo.isOnline,
                            isProfileVerified = vm.userInfo.isProfileVerified,
                            location = vm.userInfo.location,
                            distanceVisible = false,
                            distance = "",
                            heightVisible = vm.userInfo.hasHeight,
                            height = vm.userInfo.height,
                            gayPartnerRoleVisible = false,
                            gayPartnerRole = "",
                            photoUrls = vm.userInfo.photoUrls,
                            turnOnPushNotificationsData = vm.turnOnPushNotificationsData
                        )

                        navigateWhenReady(Navigate.GameOfSympathy(uiData, onActions))
                        dispatchEvent(UIEvent.ViewedProfile)
                    }
                }

                ViewModel.UIState.WaitingData -> {
                    navigateWhenReady(Navigate.WaitingData)
                }
            }
        }

        // Runs for any state change, not only ShowingProfile, and updates the first live
        // GameOfSympathyFragment found. If such a fragment exists but is not last, both this watch
        // and the previous one act on the same change.
        watch({ it }, { old, new -> old.state != new.state || old.userInfo != new.userInfo }) { vm ->
            val existingFragments = fragmentBackStack.filter { it.get() is GameOfSympathyFragment }
            if (existingFragments.isNotEmpty()) {
                val found = existingFragments.first().get()
                if (found != null) {
                    val fragment = found as GameOfSympathyFragment
                    // Reattaches this fragment's callbacks before new data is set, so actions from
                    // the reused screen reach this container.
                    fragment.onActions = onActions
                    val uiData = GameOfSympathyFragment.UIData(
                        isBackButtonVisible = true,
                        name = vm.userInfo.nameAndAge,
                        isOnline = vm.userInfo.isOnline,
                        isProfileVerified = vm.userInfo.isProfileVerified,
                        location = vm.userInfo.location,
                        distanceVisible = false,
                        distance = "",
                        heightVisible = vm.userInfo.hasHeight,
                        height = vm.userInfo.height,
                        gayPartnerRoleVisible = false,
                        gayPartnerRole = "",
                        photoUrls = vm.userInfo.photoUrls,
                        turnOnPushNotificationsData = vm.turnOnPushNotificationsData
                    )

                    // setUIData stores the data and confirmUIData follows, in that order, before
                    // the view event is sent.
                    fragment.setUIData(uiData)
                    fragment.confirmUIData()
                    dispatchEvent(UIEvent.ViewedProfile)
                }
            }
        }
    }

    /**
     * Gives the base class the watcher that receives each new ViewModel.
     */
    override fun getModelWatcher(): ModelWatcher<ViewModel>? {
        return watcher
    }

    override fun onDestroy() {
        // The feature scope is released only when the fragment is gone for good
        if (isFinallyRemoving()) {
            GameOfSympathyScopedComponent.release()
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes false under the key "first" before the base class saves its state.
        outState.putBoolean("first", false)
        super.onSaveInstanceState(outState)
    }

    /**
     * Router commands need the navigator that is attached only between onResume and onPause, so
     * outside that window they are queued.
     */
    private fun navigateWhenReady(navigate: Navigate) {
        if (isResumed) {
            navigate(navigate)
        } else {
            pendingNavigates.add(navigate)
        }
    }

    /**
     * Each queued entry replaces the root, so only the last one stays visible. For example, queued
     * WaitingData then GameOver ends on GameOver. Clearing afterwards prevents replaying them on
     * the next resume.
     */
    private fun flushPendingNavigates() {
        pendingNavigates.forEach {
            navigate(it)
        }
        pendingNavigates.clear()
    }

    /**
     * Every branch uses newRootScreen, which clears the container's stack, so one game screen is
     * shown at a time and back does not return to the previous one.
     */
    private fun navigate(navigate: Navigate) {
        when (navigate) {
            is Navigate.CommercialBreak -> router.newRootScreen(Screens.commercialBreak(adItem = navigate.adItem, adInformationTitle = navigate.adInformationTitle, onClickContinueButton = {
                dispatchEvent(UIEvent.ClickCommercialBreakContinueButton)
            }, onClickNeedAbonementButton = {
                dispatchEvent(UIEvent.ClickStopAdvertisingButton)
            }))

            is Navigate.GameOfSympathy -> router.newRootScreen(Screens.gameOfSympathy(navigate.uiData, navigate.onActions))
            is Navigate.GameOver -> router.newRootScreen(Screens.gameOver(navigate.message, navigate.isMale))
            Navigate.Error -> {
                // The retry button sends Refresh, which lets the model leave the Error state.
                router.newRootScreen(Screens.error {
                    dispatchEvent(UIEvent.Refresh)
                })
            }

            Navigate.WaitingData -> router.newRootScreen(Screens.waitingData())
        }
    }

    /**
     * Each factory wraps fragment creation in a FragmentScreen lambda, so the fragment is built
     * only when the navigator runs the command.
     */
    object Screens {

        fun waitingData(): FragmentScreen {
            return FragmentScreen {
                GameOfSympathyLoadingFragment()
            }
        }

        fun gameOver(message: String, isMale: Boolean): FragmentScreen {
            return FragmentScreen {
                GameOfSympathyOverFragment.newInstance(message, isMale)
            }
        }

        fun commercialBreak(adItem: AdGroupEntity.Item, adInformationTitle: String, onClickContinueButton: () -> Unit, onClickNeedAbonementButton: () -> Unit): FragmentScreen {
            return FragmentScreen {
                GameOfSympathyAdFragment.create(adItem, adInformationTitle, onClickContinueButton, onClickNeedAbonementButton)
            }
        }

        fun error(retryButtonClickListener: View.OnClickListener): FragmentScreen {
            return FragmentScreen {
                GameOfSympathyErrorFragment.newInstance(retryButtonClickListener)
            }
        }

        fun gameOfSympathy(uiData: GameOfSympathyFragment.UIData, onActions: GameOfSympathyFragment.OnActions): FragmentScreen {
            return FragmentScreen {
                GameOfSympathyFragment.newInstance(uiData, onActions)
            }
        }
    }

    /**
     * Goes through the app component's popupDataStore rather than navigating directly; the pushed
     * lambda opens the abonement offer for the go-back privilege.
     */
    fun getAbonement() {
        (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).popupDataStore().push {
            (activity as AppActivity?)?.router?.navigateTo(com.bratevan.net.presentation.main.Screens.abonementOffer(PrivilegeCarouselItem.AbonementSympathyGameGoBack))
        }
    }

    /**
     * The nullable cast makes this a no-op when the fragment is detached, but it throws if the
     * activity is not an AppActivity.
     */
    fun openCoinsOffer() {
        (activity as AppActivity?)?.router?.navigateTo(com.bratevan.net.presentation.main.Screens.coinsOffer(PrivilegeCarouselItem.CoinsSympathyGameGoBack))
    }

    /**
     * Same popupDataStore route as getAbonement, opening the abonement offer tied to removing ads.
     */
    fun stopAdvertising() {
        (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).popupDataStore().push {
            (activity as AppActivity?)?.router?.navigateTo(com.bratevan.net.presentation.main.Screens.abonementOffer(PrivilegeCarouselItem.AbonementNoAds))
        }
    }

    /**
     * requireActivity throws when detached; the type check skips navigation for any activity that
     * is not an AppActivity.
     */
    fun openPremiumOffer() {
        if (requireActivity() is AppActivity) (requireActivity() as AppActivity).router.navigateTo(com.bratevan.net.presentation.main.Screens.premiumOffer(true))
    }

    fun openChat(data: ChatInitialData) {
        if (requireActivity() is AppActivity) (requireActivity() as AppActivity).router.navigateTo(com.bratevan.net.presentation.main.Screens.chat(data))
    }

    /**
     * Reads the activity once and uses a smart cast, unlike the repeated requireActivity calls
     * above.
     */
    fun openProfile(initialData: ProfileInitialData) {
        val activity = requireActivity()
        if (activity is AppActivity) {
            activity.router.navigateTo(com.bratevan.net.presentation.main.Screens.profile(initialData))
        }
    }

    /**
     * Passes the title, URL list and start position through unchanged to the gallery screen.
     */
    fun openPhotoGallery(toolbarTitle: String, photoUrls: List<String>, startWithPosition: Int) {
        (activity as AppActivity?)?.router?.navigateTo(com.bratevan.net.presentation.main.Screens.photoGallery(toolbarTitle, photoUrls, startWithPosition))
    }

    /**
     * Both callbacks of openNotificationSettings send the same refresh event, and the call is
     * skipped when the context is null.
     */
    fun goToPushNotificationsSettings() {
        context?.let {
            openNotificationSettings(it, {
                dispatchEvent(UIEvent.UpdatePushNotifyWarningStatus)
            }, {
                dispatchEvent(UIEvent.UpdatePushNotifyWarningStatus)
            })
        }
    }

    companion object {
        /**
         * Key into LocalCiceroneHolder that identifies this container's Cicerone instance.
         */
        private const val CICERONE_TAG = "game_of_sympathy_container"
    }
}
