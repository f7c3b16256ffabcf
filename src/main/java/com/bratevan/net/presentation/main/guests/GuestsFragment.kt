/*
 * Shows the guests list as Compose content inside a fragment, rendering a stream of ViewModel
 * states as a ListWrapper with three filter tabs, guest rows and advertising blocks placed among
 * them. Each user action becomes a UIEvent sent through dispatchEvent. The public methods perform
 * navigation, popups and dialogs. Dependencies are injected in onCreate, and bindingsFactory.setup
 * runs after that, before the view is built. The feature-scoped component and AdvertisingHolder
 * are released only when isFinallyRemoving() is true in onDestroy.
 */
package com.bratevan.net.presentation.main.guests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import arab.dating.app.ahlam.net.R
import com.bratevan.net.di.featuresscope.guests.GuestsScopedComponent
import com.bratevan.net.di.main.guests.GuestsUIInjector
import com.bratevan.net.features.main.guests.GuestsFeature
import com.bratevan.net.impl.presentation.AppActivity
import com.bratevan.net.presentation.main.Screens
import com.bratevan.net.presentation.main.guests.composables.GuestItem
import com.bratevan.net.presentation.main.guests.composables.GuestItemData
import belrevia.core.utils.presentation.common.ComposeObservableSourceFragment
import belrevia.core.utils.presentation.common.BelreviaActivityBase
import belrevia.core.utils.presentation.common.BelreviaTheme
import belrevia.core.utils.presentation.common.FragmentBackButtonListener
import belrevia.core.utils.presentation.common.ListWrapper
import belrevia.core.utils.presentation.common.ListWrapperData
import belrevia.core.utils.presentation.common.isFinallyRemoving
import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import belrevia.core.utils.routing.AppRouting
import belrevia.feature.advertising.api.domain.PromoRouter
import belrevia.feature.advertising.impl.presentation.AdvertisingHolder
import belrevia.feature.advertising.impl.presentation.ListAd
import belrevia.feature.advertising.impl.presentation.AdvertisingUIData
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberDialogFragment
import belrevia.feature.popups.api.domain.PopupStarter
import javax.inject.Inject

public class GuestsFragment : ComposeObservableSourceFragment<UIEvent, ViewModel, GuestsFeature.News>(), FragmentBackButtonListener {
    /**
     * Filled by GuestsUIInjector in onCreate, as are the other injected fields; reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    public lateinit var bindingsFactory: BindingsFactory

    @Inject
    public lateinit var popupStarter: PopupStarter

    @Inject
    public lateinit var appRouting: AppRouting

    @Inject
    public lateinit var promoRouter: PromoRouter
    private lateinit var belreviaActivityBase: BelreviaActivityBase

    @Composable
    private fun Screen() {

        // remember keeps one observable chain across recompositions, so subscribeAsState
        // subscribes once and shows ViewModel() until the first emission arrives.
        val state: ViewModel by remember {
            viewModelObservable()
                .doOnNext { model ->
                    if (model.isActive) {
                        // This side effect runs on every emitted state whose isActive is true, so
                        // each such emission sends DisplayReceivedGifts again.
                        dispatchEvent(UIEvent.DisplayReceivedGifts)
                    }
                }
        }
            .subscribeAsState(ViewModel())
        // The arguments before itemContents are positional, so their order must match the
        // ListWrapperData constructor.
        val listWrapperData = ListWrapperData(
            belreviaActivityBase.getStatusBarHeight(),
            stringResource(R.string.drawer_my_guests_item),
            { Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null) },
            ({ dispatchEvent(UIEvent.ClickNavigationButton) }),
            ArrayList<ListWrapperData.TabData>().apply {
                // filterByUsers selects the checked tab: 0 is All, 1 is Active, 2 is Favorites.
                // Any other value leaves no tab checked. The same number is also paired with the
                // tab list as the selected index.
                add(
                    ListWrapperData.TabData(
                        isChecked = state.filterByUsers == 0,
                        title = stringResource(id = R.string.tabs_my_guest_item_all),
                        onTabClick = ({ dispatchEvent(UIEvent.ClickTabAll) })
                    )
                )
                add(
                    ListWrapperData.TabData(
                        isChecked = state.filterByUsers == 1,
                        title = stringResource(id = R.string.tabs_my_guest_item_active),
                        onTabClick = ({ dispatchEvent(UIEvent.ClickTabActive) })
                    )
                )
                add(
                    ListWrapperData.TabData(
                        isChecked = state.filterByUsers == 2,
                        title = stringResource(id = R.string.tabs_my_guest_item_favorite),
                        onTabClick = ({ dispatchEvent(UIEvent.ClickTabFavorites) })
                    )
                )
            } to state.filterByUsers,
            ({ dispatchEvent(UIEvent.SwipeToRefresh) }),
            !state.isLoading,
            ({ dispatchEvent(UIEvent.ScrollToNextPortionLabel) }),
            !state.isDone,
            state.placeholderData,
            itemContents = ArrayList<Pair<Int, @Composable () -> Unit>>().apply {
                // Guest rows are keyed by item.id, while an ad row is keyed by the guest's list
                // index.
                state.guests.forEachIndexed { index: Int, item: GuestItemData ->
                    add(item.id to @Composable {
                        GuestItem(guestItemData = item, modifier = Modifier, onClickHighlightedTitle = { dispatchEvent(UIEvent.ClickHighlightedTitle) })
                    })
                    // An advertising block, if any, follows the guest at this index
                    val data: AdvertisingUIData? = state.ads
                        ?.get(index)
                    // A null result, including the case where state.ads itself is null, adds no ad
                    // row after this guest.
                    if (data != null) {
                        // Gives the position in partnerAds of the first entry whose first value
                        // equals index. For example, with entries keyed 2 and 5, index 5 gives 1.
                        // It is -1 when no entry matches and null when partnerAds is null.
                        val number: Int? = state.partnerAds?.indexOfFirst({ it.first == index })
                        add(index to @Composable {
                            ListAd(
                                uiData = data,
                                adBlockIndex = number,
                                router = { promoRouter }
                            )
                        })
                    }
                }
            },
            onItemClick = ({ dispatchEvent(UIEvent.ClickDialogItem(it)) })
        )
        // Fills the whole screen and paints the background colour behind the list.
        ListWrapper(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background_color)),
            listWrapperData
        )
    }

    /**
     * Inside AppActivity, it leaves through that activity's router. Under any other host, it
     * finishes the whole activity.
     */
    fun navigateBack() {
        if (requireActivity() is AppActivity) {
            val activity: AppActivity = requireActivity() as AppActivity
            activity.router.exit()
        } else {
            requireActivity().finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast throws unless the host activity extends BelreviaActivityBase. Screen reads
        // this field for the status bar height, so it must be set before the content composes.
        belreviaActivityBase = requireActivity() as BelreviaActivityBase
        GuestsUIInjector
            .getComponent(this)
            .inject(this)
        // Must follow inject, because bindingsFactory is a lateinit field set by the injection
        // above.
        bindingsFactory.setup(this)
    }

    /**
     * Intentionally does nothing.
     */
    fun onEmptyAction() {}

    fun requestRefresh() {
        dispatchEvent(UIEvent.RefreshRequest)
    }

    /**
     * Returning true marks the back press as handled here, so the outcome depends only on how
     * ClickBackPressedButton is processed.
     */
    public override fun onBackPressed(): Boolean {
        dispatchEvent(UIEvent.ClickBackPressedButton)
        return true
    }

    /**
     * The UI is a ComposeView built on each call, with Screen wrapped in BelreviaTheme.
     */
    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                BelreviaTheme {
                    Screen()
                }
            }
        }

    fun showBuySubscriptionsScreen() {
        // The lambda is passed to popupStarter, and calling it opens the subscriptions screen with
        // AbonementNoAds as the highlighted privilege.
        popupStarter.startPopup({ appRouting.openSubscriptionsScreen(PrivilegeCarouselItem.AbonementNoAds) })
    }

    override fun onDestroy() {
        // If isFinallyRemoving() returns false, the shared AdvertisingHolder and
        // GuestsScopedComponent are left alive beyond this instance.
        if (isFinallyRemoving()) {
            AdvertisingHolder.release()
            GuestsScopedComponent.destroy()
        }
        super.onDestroy()
    }

    fun showBoldMemberDialog() {
        // The dialog is shown through the parent fragment manager under a fixed tag.
        BoldMemberDialogFragment().show(getParentFragmentManager(), "BoldMemberDialogFragment")
    }

    fun openProfile(data: ProfileInitialData) {
        // Under any host other than AppActivity, this method does nothing and no profile screen
        // opens.
        if (requireActivity() is AppActivity) {
            (requireActivity() as AppActivity)
                .router
                .navigateTo(Screens.profile(data))
        }
    }
}
