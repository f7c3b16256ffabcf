/*
 * Shows the conversations screen as Compose UI inside a fragment. Screen subscribes to the
 * ViewModel stream and draws a status-bar spacer, a toolbar, tabs, a filter dropdown, a
 * swipe-to-refresh list, an optional push-notification banner and any modal confirm dialog. Every
 * user action becomes a UIEvent passed to dispatchEvent, and one-shot news go to a NewsListener
 * only while the composition is alive. onCreate must run before composition, because it captures
 * the host activity, injects dependencies and then calls bindingsFactory.setup. openChat and
 * showBoldMemberDialog are called from DialogsFragmentScreenContent, and the other public methods
 * navigate or show dialogs for outside callers.
 */
package com.bratevan.net.presentation.main.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import arab.dating.app.ahlam.net.R
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.bratevan.net.di.featuresscope.dialogs.DialogsScopedComponent
import com.bratevan.net.di.main.dialogs.DialogsUIInjector
import com.bratevan.net.features.main.dialogs.DialogsFeature
import com.bratevan.net.impl.presentation.AppActivity
import com.bratevan.net.presentation.main.Screens
import com.bratevan.net.presentation.main.chat.composables.confirmDialog
import com.bratevan.net.presentation.main.common.TurnOnPushNotificationsComposable
import belrevia.core.resources.tabsBackground
import belrevia.core.utils.domain.models.ChatInitialData
import belrevia.core.utils.permissions.openApplicationSettings
import belrevia.core.utils.presentation.common.ComposeObservableSourceFragment
import belrevia.core.utils.presentation.common.BelreviaActivityBase
import belrevia.core.utils.presentation.common.BelreviaTheme
import belrevia.core.utils.presentation.common.FragmentBackButtonListener
import belrevia.core.utils.presentation.common.InfiniteListHandler
import belrevia.core.utils.presentation.common.isRemovingForever
import belrevia.core.utils.presentation.common.ToolbarWithBackButton
import belrevia.core.utils.presentation.common.composables.BelreviaDropDown
import belrevia.core.utils.presentation.common.composables.BelreviaTabs
import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem
import belrevia.core.utils.routing.AppRouting
import belrevia.feature.advertising.api.domain.PromoRouter
import belrevia.feature.advertising.impl.presentation.AdvertisingHolder
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberDialogFragment
import belrevia.feature.popups.api.domain.PopupStarter
import javax.inject.Inject

/**
 * The base class is typed with UIEvent as input, ViewModel as rendered state and
 * DialogsFeature.News as one-shot output. Implementing FragmentBackButtonListener lets a host send
 * back presses to onBackPressed.
 */
class DialogsFragment : ComposeObservableSourceFragment<UIEvent, ViewModel, DialogsFeature.News>(), FragmentBackButtonListener {

    /**
     * Set once in onCreate from requireActivity(). Screen only reads it, to get the status bar
     * height.
     */
    private lateinit var belreviaActivityBase: BelreviaActivityBase

    @Inject
    lateinit var appRouting: AppRouting

    @Inject
    lateinit var promoRouter: PromoRouter

    /**
     * Used once in onCreate, after inject(this) has filled it, to bind this fragment through
     * setup(this).
     */
    @Inject
    lateinit var bindingsFactory: BindingsFactory

    @Inject
    lateinit var popupStarter: PopupStarter

    /**
     * Recomposes whenever the ViewModel stream emits, and reads all UI values from state.value.
     */
    @Composable
    private fun Screen() {
        val density = LocalDensity.current
        val colors = MaterialTheme.colors
        // The initial ViewModel() is used until the first emission, so the first frame draws
        // default content instead of waiting.
        val state = viewModelObservable().subscribeAsState(ViewModel())
        val listState = rememberLazyListState()

        // Keyed on the observable that newsObservable() returns, so a new instance disposes the
        // old subscription and subscribes again. onDispose stops news from reaching the listener
        // once Screen leaves the composition.
        DisposableEffect(newsObservable()) {
            val disposable = newsObservable().subscribe(NewsListener(this@DialogsFragment))
            onDispose {
                disposable.dispose()
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.background_color))
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(LocalDensity.current.run {
                        // belreviaActivityBase is lateinit and assigned in onCreate. Composing before
                        // that throws UninitializedPropertyAccessException. The status bar height
                        // arrives in pixels and is converted to dp with the current density.
                        belreviaActivityBase.getStatusBarHeight().toDp()
                    })
                    .background(colorResource(id = R.color.colorPrimaryDark))
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .zIndex(0.9f)
            ) {
                // Only the additional button dispatches an event. The check icon is passed while
                // isReadAllMessageButtonVisible is true, and null otherwise.
                ToolbarWithBackButton(
                    modifier = Modifier,
                    startContent = { },
                    continueButtonText = stringResource(id = R.string.contacts_title),
                    continueButtonIcon = if (state.value.isReadAllMessageButtonVisible) {
                        R.mipmap.ic_check
                    } else null,
                    onClickContinue = { },
                    onClickAdditionalButton = {
                        dispatchEvent(UIEvent.ClickMarkAllMessagesAsReadButton)
                    }
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.tabsBackground)
                    .padding(end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                val currentTabIndex = state.value.messagesFilterIndex

                // The selected tab comes from state.messagesFilterIndex, so a click changes the
                // tab only after the feature emits a new index.
                BelreviaTabs(
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    arrayListOf(
                        Pair(stringResource(id = R.string.messages_tabs_all), 0),
                        Pair(stringResource(id = R.string.messages_tabs_new), 0),
                    ),
                    currentTabIndex,
                ) {
                    // Any index other than 0 or 1 dispatches nothing.
                    when (it) {
                        0 -> dispatchEvent(UIEvent.ClickAllMessagesTab)
                        1 -> dispatchEvent(UIEvent.ClickNewMessagesTab)
                    }
                }

                // ClickUserFilterValue carries the clicked position in this four-item list, from 0
                // to 3. initIndex restores the selection from state.
                BelreviaDropDown(
                    arrayListOf(
                        stringResource(id = R.string.filter_contacts_item_all),
                        stringResource(id = R.string.filter_contacts_item_active),
                        stringResource(id = R.string.filter_contacts_item_favorite),
                        stringResource(id = R.string.filter_contacts_item_online)
                    ),
                    onClickItem = { index: Int ->
                        dispatchEvent(UIEvent.ClickUserFilterValue(index))
                    },
                    initIndex = state.value.usersFilterIndex,
                    modifier = Modifier
                )
            }

            // The refresh indicator is cleared right after SwipeToRefresh is dispatched, so it
            // never stays spinning. Any loading progress has to be shown by the list content.
            val swipeRefreshState = rememberSwipeRefreshState(isRefreshing = false)
            SwipeRefresh(
                state = swipeRefreshState,
                onRefresh = {
                    dispatchEvent(UIEvent.SwipeToRefresh)
                    swipeRefreshState.isRefreshing = false
                },
                modifier = Modifier.weight(1f)
            ) {

                DialogsFragmentScreenContent(
                    state = state,
                    listState = listState,
                    fragment = this@DialogsFragment,
                )
            }

            // Drawn below the list, which takes the remaining height with weight(1f), so the
            // banner stays at the bottom.
            val turnOnPushNotifyData =
                state.value.turnOnPushNotificationsData

            if (turnOnPushNotifyData.isVisible) {
                TurnOnPushNotificationsComposable(
                    modifier = Modifier.fillMaxWidth(),
                    data = turnOnPushNotifyData.title,
                    buttonText = turnOnPushNotifyData.confirmButtonTitle,
                    drawableIcon = turnOnPushNotifyData.icon,
                    onCloseClick = { dispatchEvent(UIEvent.ClickClosePushNotifyWarningButton) },
                    onTurnOnPushNotificationsClick = { dispatchEvent(UIEvent.ClickTurnOnPushNotifyWarningButton) },
                )
            }
        }

        // This local state shadows the outer one and holds only the modal dialog. The dialog is
        // drawn after the Column, so it appears over the screen. Each variant wires cancel and
        // confirm to its own pair of events.
        when (val state = state.value.modalDialog) {
            ViewModel.ModalDialog.None -> { /* NOP */
            }
            is ViewModel.ModalDialog.DeleteDialog -> {
                confirmDialog(
                    message = state.data.warnText,
                    onCancel = {
                        dispatchEvent(UIEvent.ClickCancelDeleteDialog)
                    },
                    onConfirm = {
                        dispatchEvent(UIEvent.ClickConfirmDeleteDialog)
                    },
                )
            }
            is ViewModel.ModalDialog.MarkAllMessagesAsRead -> {
                confirmDialog(
                    message = state.data.warnText,
                    onCancel = {
                        dispatchEvent(UIEvent.ClickCancelMarkAllMessagesAsRead)
                    },
                    onConfirm = {
                        dispatchEvent(UIEvent.ClickConfirmMarkAllMessagesAsRead)
                    },
                )
            }
        }

        // The paging handler is composed only while hasNextPortionLabel is false. When that flag
        // is true, no ScrollToNextPortionLabel event is dispatched on scroll.
        if (!state.value.hasNextPortionLabel) {
            InfiniteListHandler(
                listState = listState,
                loadMore = {
                    dispatchEvent(UIEvent.ScrollToNextPortionLabel)
                },
            )
        }
    }

    /**
     * Always returns true to report the back press as handled. Whether the screen closes is left
     * to the feature reacting to ClickBackPressedButton.
     */
    override fun onBackPressed(): Boolean {
        dispatchEvent(UIEvent.ClickBackPressedButton)
        return true
    }

    /**
     * A new ComposeView is built on each call, with Screen wrapped in BelreviaTheme so its
     * MaterialTheme colors apply.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                BelreviaTheme {
                    Screen()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the host activity is not a BelreviaActivityBase.
        // Injection runs after super.onCreate.
        belreviaActivityBase = (requireActivity() as BelreviaActivityBase)
        DialogsUIInjector.init(this).inject(this)
        bindingsFactory.setup(this)
    }

    /**
     * DialogsScopedComponent.rettach() and AdvertisingHolder.reattach() are called only when
     * isRemovingForever(this) holds, and before super.onDestroy. Any other destroy leaves both
     * alone.
     */
    override fun onDestroy() {
        if (isRemovingForever(this)) {
            DialogsScopedComponent.rettach()
            AdvertisingHolder.reattach()
        }
        super.onDestroy()
    }

    /**
     * The subscriptions navigation is passed to popupStarter as a lambda, so popupStarter decides
     * whether and when it runs.
     */
    fun showBuySubscriptionsScreen() {
        popupStarter.startPopup {
            appRouting.openSubscriptionsScreen(PrivilegeCarouselItem.AbonementNoAds)
        }
    }

    fun closeScreen() {
        // On an AppActivity the screen closes through router.exit(). Any other host finishes the
        // whole activity.
        when (val activity = requireActivity()) {
            is AppActivity -> {
                activity.router.exit()
            }
            else -> {
                activity.finish()
            }
        }
    }

    /**
     * Under any host other than AppActivity the call does nothing, so a contact click there opens
     * no chat.
     */
    fun openChat(data: ChatInitialData) {
        when (val activity = requireActivity()) {
            is AppActivity -> {
                activity.router.navigateTo(Screens.chat(data))
            }
            else -> {
                /*Not supported*/
            }
        }
    }

    /**
     * Does nothing if the fragment has no context. Both settings outcomes dispatch
     * UpdatePushNotifyWarningStatus, so the warning is re-evaluated whichever path the user takes.
     */
    fun goToPushNotificationsSettings() {
        context?.let {
            it.openApplicationSettings(
                onAlwaysAllow = {
                    dispatchEvent(UIEvent.UpdatePushNotifyWarningStatus)
                },
                onIgnoreContinue = {
                    dispatchEvent(UIEvent.UpdatePushNotifyWarningStatus)
                }
            )
        }
    }

    /**
     * Each call creates a new BoldMemberDialogFragment and shows it on the parent fragment manager
     * under a fixed tag.
     */
    fun showBoldMemberDialog() {
        val fragment = BoldMemberDialogFragment()
        fragment.show(parentFragmentManager, "BoldMemberDialogFragment")
    }
}
