/*
 * Hosts the Compose gifts list screen inside a fragment: onCreateView returns a ComposeView that
 * draws Screen inside BelreviaTheme. Screen subscribes to the view-model observable and turns each
 * ViewModel into tab, list, loading and placeholder data for ListWrapper. Each user action, such
 * as tab clicks, refresh, paging, item clicks and back, goes back to the feature as a UIEvent
 * through dispatchEvent. Feature news is handled by a NewsListener while the composition lives.
 * onCreate must run before the view is built, because it captures the host activity, injects
 * fields and calls bindingsFactory.setup.
 */
package com.bratevan.net.presentation.main.gifts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import arab.dating.app.ahlam.net.R
import com.bratevan.net.di.featuresscope.gifts.GiftsScopedComponent
import com.bratevan.net.di.main.gifts.GiftsUIInjector
import com.bratevan.net.features.main.gifts.GiftsFeature
import com.bratevan.net.impl.presentation.AppActivity
import com.bratevan.net.presentation.main.Screens
import com.bratevan.net.presentation.main.gifts.composables.UserGiftItem
import belrevia.core.utils.presentation.common.ComposeObservableSourceFragment
import belrevia.core.utils.presentation.common.BelreviaActivityBase
import belrevia.core.utils.presentation.common.BelreviaTheme
import belrevia.core.utils.presentation.common.FragmentBackButtonListener
import belrevia.core.utils.presentation.common.ListWrapper
import belrevia.core.utils.presentation.common.ListWrapperData
import belrevia.core.utils.presentation.common.isFinallyRemoving
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberDialogFragment
import belrevia.feature.popups.api.domain.PopupStarter
import javax.inject.Inject

class GiftsFragment : ComposeObservableSourceFragment<UIEvent, ViewModel, GiftsFeature.News>(),
    FragmentBackButtonListener {
    @Inject
    lateinit var bindingsFactory: BindingsFactory

    @Inject
    lateinit var popupStarter: PopupStarter
    private lateinit var belreviaActivityBase: BelreviaActivityBase

    @Composable
    private fun Screen() {

        // remember keeps one observable chain across recompositions, so subscribeAsState does not
        // subscribe again each time; until the first emission the state holds a default
        // ViewModel().
        val viewState: State<ViewModel> = remember {
            viewModelObservable().doOnNext { model ->
                if (model.displayReceivedGifts) {
                    dispatchEvent(UIEvent.DisplayReceivedGifts)
                }
            }
        }.subscribeAsState(ViewModel())

        // Keeps the news stream subscribed while the screen is shown
        DisposableEffect(newsObservable()) {
            // The listener gets this fragment; onDispose ends the subscription when the
            // composition leaves.
            val disposable = newsObservable().subscribe(NewsListener(this@GiftsFragment))
            onDispose { disposable.dispose() }
        }

        // The status bar height from the host activity; it is only available because onCreate set
        // belreviaActivityBase first.
        val backStrings = belreviaActivityBase.getStatusBarHeight()

        val analyticsTitle = stringResource(id = R.string.drawer_gifts_item)

        // Tabs are built in the order the ViewModel lists them, so index i lines up with
        // selectedTabIndex; for example, with tabs [Sent, Received] and selectedTabIndex 1, only
        // the Received tab is checked.
        val tabs = viewState.value.tabs.mapIndexed { i, tab ->
            when (tab) {
                // Only the Received tab carries a label, filled from newGiftsCount.
                ViewModel.Tab.Received -> {
                    ListWrapperData.TabData(
                        isChecked = viewState.value.selectedTabIndex == i,
                        title = stringResource(R.string.tabs_gifts_item_received),
                        labelTitle = viewState.value.newGiftsCount,
                        onTabClick = { dispatchEvent(UIEvent.ClickReceivedTab) }
                    )
                }
                ViewModel.Tab.Sent -> {
                    ListWrapperData.TabData(
                        isChecked = viewState.value.selectedTabIndex == i,
                        title = stringResource(R.string.tabs_gifts_item_sent),
                        onTabClick = { dispatchEvent(UIEvent.ClickSentTab) }
                    )
                }
            }
        }
        val tabsData = Pair(tabs, viewState.value.selectedTabIndex)
        // Arguments are positional, so their order must match ListWrapperData's constructor; the
        // boolean after the refresh callback is the negation of isRefreshing, and the loading flag
        // is true for both Centered and Bottom loading.
        val data = ListWrapperData(
            backStrings,
            analyticsTitle,
            { Icon(imageVector = Icons.Filled.Menu, contentDescription = null) },
            { dispatchEvent(UIEvent.ClickNavigationButton) },
            tabsData,
            { dispatchEvent(UIEvent.SwipeToRefresh) },
            !viewState.value.isRefreshing,
            { dispatchEvent(UIEvent.ScrollToNextPortionLabel) },
            viewState.value.loading !is ViewModel.Loading.None,
            viewState.value.notSuccessPlaceholderData,
            itemContents = viewState.value.gifts.map { item ->
                item.userId to @Composable { UserGiftItem(item) { dispatchEvent(it) } }
            },
            onItemClick = { dispatchEvent(UIEvent.ClickDialogItem(it)) },
        )

        ListWrapper(
            data = data,
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(id = R.color.background_color)
                )
        )
    }


    fun doNothing() {

    }

    /**
     * An AppActivity host pops this screen through its router; any other host finishes the whole
     * activity.
     */
    fun goBack() {
        if (requireActivity() is AppActivity) {
            (requireActivity() as AppActivity).router.exit()
        } else {
            requireActivity().finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws ClassCastException if the host is not a BelreviaActivityBase. It must be set
        // here because Screen reads it through topOffset().
        belreviaActivityBase = requireActivity() as BelreviaActivityBase
        // Injection must come before setup, since setup reads the lateinit bindingsFactory and
        // would throw if it were still unset.
        GiftsUIInjector.component(this).inject(this)
        bindingsFactory.setup(this)
    }

    /**
     * Shown on the parent fragment manager under a fixed tag.
     */
    fun showBoldMemberDialog() =
        BoldMemberDialogFragment().show(getParentFragmentManager(), "BoldMemberDialogFragment")

    fun openProfile(data: ProfileInitialData) {
        // On any host other than AppActivity, this does nothing.
        if (requireActivity() is AppActivity) {
            (requireActivity() as AppActivity).router
                .navigateTo(Screens.profileScreen(data))
        }
    }

    /**
     * Always consumes the back press; what happens next is decided by whoever handles
     * ClickBackPressedButton.
     */
    override fun onBackPressed(): Boolean {
        dispatchEvent(UIEvent.ClickBackPressedButton)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            BelreviaTheme {
                Screen()
            }
        }
    }

    override fun onDestroy() {
        // The scoped component is released only when isFinallyRemoving() is true; otherwise it is
        // left in place.
        if (isFinallyRemoving()) {
            GiftsScopedComponent.release()
        }
        super.onDestroy()
    }
}
