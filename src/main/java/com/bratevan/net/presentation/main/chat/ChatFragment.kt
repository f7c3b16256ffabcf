/*
 * Hosts a one-to-one chat screen as a fragment whose whole UI is a Compose tree. The tree renders
 * a stream of ViewModel states and answers user input by dispatching UIEvent values back into that
 * stream. In onCreate the fragment builds a UserInitialType from its ChatInitialData arguments,
 * injects itself and hands itself to the injected BindingsFactory. OptimizedScreen then subscribes
 * to the state stream, and eventRelay carries screen-local actions such as full-screen images,
 * context menus and scroll requests. Voice messages are recorded with MediaRecorder on IO
 * coroutines that share mediaRecorder, recordPath and recordJob between start, stop, send and
 * discard. Camera and gallery attachments pass through permission and activity-result launchers
 * registered in onCreate, and pendingImagePair survives recreation through the saved state bundle.
 */
package com.bratevan.net.presentation.main.chat

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.content.FileProvider
import arab.dating.app.ahlam.net.R
import com.badoo.mvicore.ModelWatcher
import com.jakewharton.rxrelay2.PublishRelay
import com.bratevan.net.di.main.chat.ChatUIInjector
import com.bratevan.net.features.main.common.UserInitialType
import com.bratevan.net.impl.presentation.AppActivity
import com.bratevan.net.presentation.common.fragmentextensions.isCameraPermissionGranted
import com.bratevan.net.presentation.common.fragmentextensions.isRecordAudioPermissionGranted
import com.bratevan.net.presentation.common.fragmentextensions.isStoragePermissionGranted
import com.bratevan.net.presentation.common.fragmentextensions.needRequestCameraPermission
import com.bratevan.net.presentation.common.fragmentextensions.needRequestStoragePermission
import com.bratevan.net.presentation.common.fragmentextensions.shouldShowCameraPermissionRationale
import com.bratevan.net.presentation.common.fragmentextensions.shouldShowRecordAudioPermissionRationale
import com.bratevan.net.presentation.common.fragmentextensions.shouldShowStoragePermissionRationale
import com.bratevan.net.presentation.main.Screens
import com.bratevan.net.presentation.main.chat.composables.AttachPhotoMenuDialog
import com.bratevan.net.presentation.main.chat.composables.AutoHidePopup
import com.bratevan.net.presentation.main.chat.composables.BottomBarRow
import com.bratevan.net.presentation.main.chat.composables.ChatComposable
import com.bratevan.net.presentation.main.chat.composables.ChatContextMenuDialog
import com.bratevan.net.presentation.main.chat.composables.ConfirmDialog
import com.bratevan.net.presentation.main.chat.composables.KeyboardWatcher
import com.bratevan.net.presentation.main.chat.composables.MessagesFilterDialog
import com.bratevan.net.presentation.main.chat.composables.PickupLinesDialog
import com.bratevan.net.presentation.main.chat.composables.TopBar
import com.bratevan.net.presentation.main.chat.composables.VipSubscriptionPromotionDialog
import com.bratevan.net.presentation.main.chat.composables.messages.MessageContextMenu
import com.bratevan.net.presentation.main.chat.composables.messages.MessageContextMenuData
import com.bratevan.net.presentation.main.chat.voices.VoicesSource
import com.bratevan.net.presentation.main.chat.voices.VoicesViewModel
import com.bratevan.net.presentation.main.common.TurnOnPushNotificationsComposable
import com.bratevan.net.presentation.main.common.complaint.UserComplaintFragment
import com.bratevan.net.ui.activities.PermissionsFragment
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment_
import com.bratevan.net.utils.helpers.FileHelper
import belrevia.core.utils.domain.models.ChatInitialData
import belrevia.core.utils.permissions.openNotificationSettings
import belrevia.core.utils.presentation.common.CustomToolbarView
import belrevia.core.utils.presentation.common.BelreviaTheme
import belrevia.core.utils.presentation.common.ObservableSourceFragment
import belrevia.core.utils.presentation.common.SlideWarningBox
import belrevia.core.utils.presentation.common.composables.FullScreenImageDialog
import belrevia.core.utils.presentation.common.hideKeyboard
import belrevia.core.utils.presentation.common.isFinallyRemoving
import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import belrevia.feature.like_or_not.impl.presentation.MatchLikeDialog
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.schedule
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The type parameters fix UIEvent as the event type this fragment dispatches and ViewModel as the
 * state type it renders.
 */
class ChatFragment : ObservableSourceFragment<UIEvent, ViewModel>() {
    companion object {
        /**
         * Serializes the ChatInitialData into the arguments under "initial_data", the same key
         * onCreate reads back; a fragment built with the bare constructor has no such argument.
         */
        fun newInstance(initialData: ChatInitialData): ChatFragment {
            val fragment = ChatFragment()

            val arg = Bundle()
            arg.putSerializable("initial_data", initialData)
            fragment.setArguments(arg)

            return fragment
        }

    }

    /**
     * Filled by the ChatUIInjector component in onCreate and used only after that inject call,
     * inside the same chatInitialData block.
     */
    @Inject
    lateinit var bindingsFactory: BindingsFactory

    private var chatInitialData: ChatInitialData? = null
    private var userInitialType: UserInitialType? = null

    /**
     * Epoch milliseconds of the first creation; onSaveInstanceState stores it under "createdTime"
     * and onCreate restores it, so a recreated fragment keeps its original time.
     */
    var createdTime: Long = 0
        private set

    /**
     * Compose-observed value that the recording timer overwrites every 25 ms with the recorder's
     * max amplitude and that stopRecordAudio resets to 0; BottomBarRow receives it on each
     * recomposition.
     */
    var bottomBarHeight: Int by mutableStateOf(0)

    /**
     * Epoch milliseconds of the last updateWarningTimestamp call, passed to AutoHidePopup; every
     * call produces a new value even when nothing else on screen has changed.
     */
    private val warningTimestamp = mutableStateOf(0L)

    /**
     * Assigned inside OptimizedScreen through remember, so showWarning must not run before the
     * first composition, or it throws UninitializedPropertyAccessException.
     */
    private lateinit var warningMessage: MutableState<String?>

    /**
     * Not launched anywhere in this class; its callback ignores the returned result and always
     * dispatches UpdatePushNotifyWarningStatus.
     */
    lateinit var settingsLauncher: ActivityResultLauncher<Intent>

    /**
     * Carries screen-local actions that bypass the ViewModel. OptimizedScreen subscribes only
     * while composed, and a PublishRelay keeps no history, so actions sent with no active
     * composition are dropped.
     */
    val eventRelay = PublishRelay.create<ChatScreenAction>()

    /**
     * Signals a failed recorder start to BottomBarRow; the extra buffer lets emit from the IO
     * coroutine return without waiting on a slow collector, for up to two pending signals.
     */
    private val recordErrorFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 2)
    /**
     * OptimizedScreen renders its state stream and forwards voice events to it; onDestroy releases
     * it only when the fragment is finally removed.
     */
    val voicesSource = VoicesSource()

    /**
     * No watchers are registered on it; the screen is rendered by Compose subscribing to
     * viewModelObservable.
     */
    private val modelWatcher = ModelWatcher.Builder<ViewModel>()
        .build()

    /**
     * Non-null only between a successful start in startRecordAudio and the release in
     * stopRecordAudio; the amplitude timer reads it through this field, so once it is nulled each
     * tick reports 0.
     */
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Absolute path of the current .m4a file. It is set when a recording starts and cleared by
     * sendRecord after dispatching or by removeRecordIfExist after deleting the file.
     */
    private var recordPath: String? = null
    /**
     * Samples the amplitude every 25 ms while recording; stopRecordAudio cancels it.
     */
    var recordTimer: Timer? = null

    /**
     * Held between onAttach and onDetach; the open* methods, navigateToBack and
     * dispatchBackspaceKey reach the activity through safe calls and do nothing while it is null.
     */
    private var appActivity: AppActivity? = null
    private lateinit var cameraStartForResult: ActivityResultLauncher<Intent>
    private lateinit var galleryStartForResult: ActivityResultLauncher<Intent>
    private lateinit var audioRecordRequestPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var cameraRequestPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var storageRequestPermissionLauncher: ActivityResultLauncher<String>
    private var pendingImagePair: Pair<String, String>? = null
    /**
     * Passed to the camera as EXTRA_OUTPUT; it is a FileProvider content Uri on Android N and
     * later, and a file Uri before that.
     */
    private var captureUri: Uri? = null
    /**
     * Each rationale flag is true when the rationale check returned false just before the system
     * request; after a denial, the result callback opens the in-app permissions screen only if the
     * flag is true and the check still returns false.
     */
    private var shouldShowAudioRationale: Boolean = false
    private var shouldShowCameraRationale: Boolean = false
    private var shouldShowStorageRationale: Boolean = false
    /**
     * Job that builds and starts the recorder; stopRecordAudio cancels it and waits on it.
     */
    private var recordJob: Job? = null

    /**
     * Falls back to 0 while chatInitialData is null, for example before onCreate has read the
     * arguments.
     */
    val userId: Int
        get() = chatInitialData?.userId ?: 0

    fun showWarning(message: String) {
        warningMessage.value = message
    }

    /**
     * Adds the gift dialog as a child fragment tagged "tag_gift_dialog_fragment" and records the
     * transaction on the child back stack, so it can be popped from there.
     */
    fun showSendGiftDialog(data: SendGiftDialogFragment.Data) {
        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(
                SendGiftDialogFragment_.builder().data(data).build(),
                "tag_gift_dialog_fragment"
            )
            .addToBackStack(null)
            .commit()
    }

    fun showToast(message: String) {
        Toast.makeText(
            requireContext(),
            message, Toast.LENGTH_LONG
        ).show()
    }

    fun updateWarningTimestamp() {
        warningTimestamp.value = Date().time
    }

    /**
     * Opens the privilege carousel on its CoinsTemporaryOpenChat item; like the other open*
     * methods, this does nothing when no activity is attached.
     */
    fun openCoinsPrivilegeScreen() {
        appActivity?.router?.navigateTo(Screens.privilegeCarousel(PrivilegeCarouselItem.CoinsTemporaryOpenChat))
    }

    fun openSubscriptionScreen() {
        appActivity?.router?.navigateTo(Screens.subscription())
    }

    fun openPaymentScreen() {
        appActivity?.router?.navigateTo(Screens.payment())
    }

    fun openMyPhotosScreen() {
        appActivity?.router?.navigateTo(Screens.myPhotos())
    }

    fun openProfile(data: ProfileInitialData) {
        appActivity?.router?.navigateTo(Screens.profile(data))
    }

    fun openComplaint(initialData: UserComplaintFragment.InitialData) {
        appActivity?.router?.navigateTo(Screens.userComplaint(initialData))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is unconditional, so this fragment must be hosted by AppActivity; any other
        // host throws ClassCastException here.
        appActivity = requireActivity() as AppActivity
    }

    /**
     * No view-based toolbar is supplied; TopBar in OptimizedScreen draws the header instead.
     */
    override val toolbarView: CustomToolbarView?
        get() = null

    /**
     * Hands the base class the empty watcher built above.
     */
    override fun getModelWatcher(): ModelWatcher<ViewModel> {
        return modelWatcher
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Activity Result API requires every launcher to be registered before the fragment
        // reaches STARTED, so all five are registered here, ahead of super.onCreate and before any
        // view exists.
        audioRecordRequestPermissionLauncher = registerAudioPermissionLauncher()
        cameraRequestPermissionLauncher = registerCameraPermissionLauncher()
        storageRequestPermissionLauncher = registerStoragePermissionLauncher()
        registerCameraLauncher()
        registerGalleryLauncher()
        // A first creation takes the current time; a recreation reuses the saved value.
        createdTime = savedInstanceState?.getLong("createdTime") ?: Date().time
        // Restores the camera target saved in onSaveInstanceState so a camera result that arrives
        // after recreation can still be matched. The array always has two entries because it is
        // written from a Pair.
        savedInstanceState?.getStringArray("pendingImagePair")?.let { pendingImagePair = it[0] to it[1] }
        super.onCreate(savedInstanceState)
        // The cast is to a non-null ChatInitialData, so newInstance must have supplied the
        // argument; without it the cast fails before the block below runs.
        chatInitialData = arguments?.getSerializable("initial_data") as ChatInitialData

        chatInitialData?.let {
            // Full user info is used only when both name and age are present, and the other
            // nullable fields fall back to empty strings or 0. Example: a name with a null age
            // yields UserInitialType.Id(userId, uuid).
            userInitialType = if (it.name != null && it.age != null) {
                UserInitialType.Data(
                    UserInitialType.Data.UserInfo(
                        it.userId,
                        it.uuid,
                        it.name ?: "",
                        it.age ?: 0,
                        it.gender,
                        it.photoUrl ?: "",
                        it.avatarUrl ?: "",
                        ""
                    )
                )
            } else {
                UserInitialType.Id(it.userId, it.uuid)
            }

            // The !! holds because userInitialType was assigned by the statement above; inject
            // fills bindingsFactory, which the next line needs.
            ChatUIInjector.component(this, userInitialType!!).inject(this)
            // Runs on every onCreate, including after recreation, and only once injection has
            // completed.
            bindingsFactory.setup(this)
        }

        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            dispatchEvent(UIEvent.UpdatePushNotifyWarningStatus)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // No XML layout is inflated; the view is a ComposeView whose only content is
        // OptimizedScreen inside the theme wrapper.
        return ComposeView(requireContext()).apply {
            setContent {
                BelreviaTheme {
                    OptimizedScreen()
                }
            }
        }
    }

    /**
     * Renders the whole screen from two Rx streams, the chat ViewModel and the voices state, each
     * turned into Compose state. Transient UI, such as the full-screen image, message context
     * menu, bottom bar position and keyboard flag, lives in remembered state here. Everything else
     * comes from state.value.uiDetails and changes only through dispatched UIEvents.
     */
    @Composable
    fun OptimizedScreen() {
        val density = LocalDensity.current
        // The chain is remembered so recomposition does not resubscribe. doOnEach dispatches
        // MessagesViewing for every emitted model with needMessagesViewing set, and it fires only
        // while the screen is composed. Error and completion notifications carry a null value and
        // are skipped.
        val state = remember {
            viewModelObservable()
                .doOnEach { notification ->
                    val model = notification.value
                    if (model != null && model.needMessagesViewing) {
                        dispatchEvent(UIEvent.MessagesViewing)
                    }
                }
        }
            .subscribeAsState(ViewModel())
        val voicesState = voicesSource.state.subscribeAsState(VoicesViewModel())

        // Y position of the bottom bar in root coordinates, updated on each layout and used to
        // place AutoHidePopup.
        var bottomBarPositionY by remember { mutableFloatStateOf(0f) }
        // Only the second string is shown by FullScreenImageDialog; dismissal resets both strings
        // to empty.
        var fullScreenImage by remember { mutableStateOf("" to "") }
        // An empty MessageContextMenuData stands for a closed menu, and KeyboardWatcher resets the
        // menu to it.
        var contextMenuData by remember { mutableStateOf(MessageContextMenuData()) }
        val listState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        var isKeyboardVisible by remember { mutableStateOf(false) }
        val scrollToBottomButtonVisible = remember { mutableStateOf(false) }
        // remember creates a fresh state for each new composition and assigns it to the lateinit
        // field, so showWarning writes into the state SlideWarningBox currently reads.
        warningMessage = remember { mutableStateOf<String?>(null) }

        // Keyed on a val that never changes, so the subscription is made once when the effect
        // enters composition and disposed when it leaves.
        DisposableEffect(eventRelay) {
            val disposable = eventRelay.subscribe { action ->
                when (action) {
                    is ChatScreenAction.ShowFullScreenImage -> fullScreenImage = action.image
                    is ChatScreenAction.ShowContextMenu -> contextMenuData = action.data
                    is ChatScreenAction.ScrollToBottom -> {
                        // The button is hidden at once instead of after the scroll; ScrollToBottom
                        // maps to index 0 of listState.
                        scrollToBottomButtonVisible.value = false
                        coroutineScope.launch { listState.animateScrollToItem(0) }
                    }
                }
            }
            onDispose {
                disposable.dispose()
            }
        }

        // The top padding is the activity's status bar height converted from px to dp with the
        // current density; it falls back to 0 when detached.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.colorPrimaryDark))
                .padding(top = with(density) { (appActivity?.getStatusBarHeight() ?: 0).toDp() })
        ) {
            // Full-screen background image, cropped to fill and drawn first so everything else
            // sits on top of it.
            Image(
                painter = painterResource(id = R.mipmap.messages_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // zIndex 0.99 lifts the warning box above siblings drawn later in this Box, such as
            // the Column, which would otherwise cover it.
            SlideWarningBox(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .zIndex(0.99f)
                    .align(Alignment.TopCenter),
                0.dp,
                warningMessage
            )

            Column(modifier = Modifier.fillMaxSize()) {
                // derivedStateOf makes readers recompose only when uiDetails itself changes, not
                // on every model emission; keying remember on state rebuilds it when a new State
                // object arrives.
                val uiDetailsState = remember(state) { derivedStateOf { state.value.uiDetails } }
                TopBar(uiDetailsState.value.topBarData) { dispatchEvent(it) }

                // weight(1f) gives the message list all the height left after the top bar and the
                // bottom column.
                Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    val chatState = remember(state) { derivedStateOf { state.value.chatState } }
                    // ChatComposable reports these bounds, and MessageContextMenu uses them to
                    // position itself within the list area.
                    var chatBounds by remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
                    val contentPadding = PaddingValues(
                        start = 4.dp,
                        end = 4.dp
                    )
                    ChatComposable(
                        paddingValues = contentPadding,
                        listState = listState,
                        viewModelState = chatState,
                        scrollToBottomButtonVisible = scrollToBottomButtonVisible,
                        uiState = voicesState,
                        onScrolledToNextPortion = { dispatchEvent(UIEvent.ScrolledToNextPortion) },
                        dispatchVoicesEvent = { voicesSource.dispatch(it) },
                        dispatchEvent = { dispatchEvent(it) },
                        onChatBoundsChanged = { chatBounds = it },
                        onClickBuySubscription = { dispatchEvent(UIEvent.ClickBuySubscriptionButton) },
                        contextMenu = { MessageContextMenu(contextMenuData, chatBounds) }
                    )
                }

                Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                    // The banner sits above the input bar in the same column, so showing it pushes
                    // the bar up.
                    if (uiDetailsState.value.turnOnPushNotificationsData.isVisible) {
                        val data = uiDetailsState.value.turnOnPushNotificationsData
                        TurnOnPushNotificationsComposable(
                            Modifier.fillMaxWidth(),
                            data.text,
                            data.buttonText,
                            null,
                            { dispatchEvent(UIEvent.ClickClosePushNotifyWarningButton) },
                            { dispatchEvent(UIEvent.ClickGoToSettingsPushNotifyButton) }
                        )
                    }
                    // The recording callbacks are fragment methods: start, send, discard and the
                    // permission check. The amplitude in bottomBarHeight is re-passed on each
                    // recomposition, so the 25 ms timer writes redraw the bar while recording.
                    BottomBarRow(
                        uiDetailsState.value.messageBarData.isVisible,
                        Modifier.onGloballyPositioned { bottomBarPositionY = it.positionInRoot().y },
                        uiDetailsState.value.messageBarData.mode,
                        uiDetailsState.value.okDialogData,
                        uiDetailsState.value.messageInputText,
                        { dispatchBackspaceKey() },
                        bottomBarHeight,
                        { startRecordAudio() },
                        { sendRecord() },
                        { removeRecordIfExist() },
                        { ensureAudioPermission() },
                        { dispatchEvent(it) },
                        recordErrorFlow
                    )
                }

                // Anchored at the bottom bar's root Y, rounded to whole pixels, and given the
                // latest warning timestamp.
                AutoHidePopup(
                    IntOffset(0, bottomBarPositionY.roundToInt()),
                    warningTimestamp.value
                )
                // Each dialog below takes its visibility and content from uiDetails and reports
                // clicks only as dispatched events; none of them changes local state.
                MessagesFilterDialog(
                    uiDetailsState.value.messagesFilterDialogState,
                    { settingId, value ->
                        dispatchEvent(
                            UIEvent.SwitchMessageFilterSetting(settingId, value)
                        )
                    },
                    {
                        dispatchEvent(UIEvent.ClickCloseDialogButton)
                    }
                )
                ConfirmDialog(uiDetailsState.value.confirmDialogData) {
                    dispatchEvent(it)
                }
                VipSubscriptionPromotionDialog(uiDetailsState.value.vipSubscriptionPromotion) {
                    dispatchEvent(it)
                }
                AttachPhotoMenuDialog(
                    uiDetailsState.value.attachPhotoMenuVisible,
                    {
                        dispatchEvent(UIEvent.ClickAttachPhotoMenuDismissButton)
                    },
                    {
                        dispatchEvent(UIEvent.ClickTakePhotoButton)
                    },
                    {
                        dispatchEvent(UIEvent.ClickAttachPhotoFromGalleryButton)
                    }
                )
                ChatContextMenuDialog(
                    uiDetailsState.value.contextMenuDialogData.isVisible,
                    {
                        dispatchEvent(UIEvent.ClickContextMenuDismissButton)
                    },
                    {
                        dispatchEvent(it.event)
                    },
                    uiDetailsState.value.contextMenuDialogData.menuItems
                )
                PickupLinesDialog(
                    uiDetailsState.value.pickupLinesDialogData.isVisible,
                    uiDetailsState.value.pickupLinesDialogData.recommendedText,
                    {
                        dispatchEvent(UIEvent.ClickCloseWelcomePhraseButton)
                    },
                    {
                        dispatchEvent(UIEvent.ClickTakeWelcomePhraseButton)
                    },
                    {
                        dispatchEvent(UIEvent.ClickRefreshWelcomePhraseButton)
                    }
                )
                // Dismissal clears only the local pair; no event reaches the ViewModel.
                FullScreenImageDialog(
                    Modifier,
                    fullScreenImage.second,
                    { fullScreenImage = "" to "" }
                )
                // Every keyboard show or hide also closes the message context menu by resetting
                // contextMenuData.
                KeyboardWatcher { isVisible, _ ->
                    isKeyboardVisible = isVisible
                    contextMenuData = MessageContextMenuData()
                }
            }
        }

        // Drawn after the main Box, and only while the model carries match-like data; closing
        // dispatches an event rather than clearing anything locally.
        val matchLikesData = state.value.uiDetails.matchLikesDialogUsersData
        if (matchLikesData != null) {
            MatchLikeDialog(
                true,
                matchLikesData,
                showLikeButtons = false,
                onDismissRequest = {
                    dispatchEvent(UIEvent.ClickCloseMatchLikesButton)
                }
            )
        }
    }

    /**
     * Only the creation time and any pending camera target are saved; everything else is rebuilt
     * in onCreate from the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("createdTime", createdTime)
        // Written as a two-element array because a Bundle has no Pair type; onCreate turns it back
        // into a Pair.
        pendingImagePair?.let { outState.putStringArray("pendingImagePair", arrayOf(it.first, it.second)) }
    }

    /**
     * The voices source and the injected component, keyed by uuid, are released only when
     * isFinallyRemoving reports a final removal; otherwise both are left in place.
     */
    override fun onDestroy() {
        if (isFinallyRemoving()) {
            voicesSource.release()
            chatInitialData?.let {
                ChatUIInjector.release(this, it.uuid)
            }
        }
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no navigation or key dispatch reaches an activity the fragment has left.
        appActivity = null
    }

    /**
     * Reached only from the camera permission callback, under the rationale-flag conditions
     * described at shouldShowAudioRationale.
     */
    private fun requestCameraPermission() {
        appActivity?.router?.navigateTo(
            Screens.permissions(
                PermissionsFragment.TypePermission.type_other, Manifest.permission.CAMERA,
                R.string.permission_camera_title,
                R.string.permission_camera_description
            )
        )
    }

    private fun requestAudioPermission() {
        appActivity?.router?.navigateTo(
            Screens.permissions(
                PermissionsFragment.TypePermission.type_other, Manifest.permission.RECORD_AUDIO,
                R.string.permission_record_audio_title,
                R.string.permission_record_audio_description
            )
        )
    }

    private fun requestStoragePermission() {
        // Android 13 and later ask for READ_MEDIA_IMAGES and older versions for
        // READ_EXTERNAL_STORAGE; openStoragePermissionScreen makes the same choice.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        appActivity?.router?.navigateTo(
            Screens.permissions(
                PermissionsFragment.TypePermission.type_other, permission,
                R.string.permission_read_storage_title,
                R.string.permission_read_storage_description
            )
        )
    }

    /**
     * Builds and starts the recorder on Dispatchers.IO so prepare and the file setup stay off the
     * main thread; the recorder reaches the shared field only after it has started.
     */
    private fun startRecordAudio() {
        recordJob = MainScope().launch(Dispatchers.IO) {
            recordPath
            val timeInMillis = Date().time
            // The file is named "ar_" plus the current epoch milliseconds with an .m4a extension,
            // inside the app's external Music directory.
            recordPath = requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.absolutePath + "/ar_" + timeInMillis + ".m4a"
            if (recordPath != null) {
                try {
                    // Source and output format must be set before the encoder and file settings,
                    // and prepare must run before start; calls made out of this order throw
                    // IllegalStateException.
                    val mediaRecorder = MediaRecorder()
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    // Mono AAC at 96000 bits per second in an MPEG-4 container, which the .m4a
                    // extension reflects.
                    mediaRecorder.setAudioChannels(1)
                    mediaRecorder.setAudioSamplingRate(44100) // 44.1kHz
                    mediaRecorder.setAudioEncodingBitRate(96000)
                    mediaRecorder.setOutputFile(recordPath)
                    mediaRecorder.prepare()

                    mediaRecorder.start()
                    // Stored only after start succeeds, so a failed prepare or start leaves the
                    // field as it was.
                    this@ChatFragment.mediaRecorder = mediaRecorder

                    // A timer thread reads maxAmplitude at once and then every 25 ms. Since
                    // maxAmplitude returns the peak since the previous call, each tick carries the
                    // loudest sample of the last 25 ms.
                    val timer = Timer()
                    timer.schedule(0L, 25L) {
                        bottomBarHeight = this@ChatFragment.mediaRecorder?.maxAmplitude ?: 0
                    }
                    recordTimer = timer
                } catch (e: Exception) {
                    e.printStackTrace()
                    recordErrorFlow.emit(Unit)
                }
            }
        }
        recordJob?.start()
    }

    /**
     * Stops and releases the recorder off the main thread, then runs onStopped on the IO thread
     * and onFinished on the main thread. sendRecord uses onFinished because it dispatches an
     * event, while removeRecordIfExist needs only file work in onStopped.
     */
    private fun stopRecordAudio(
        onStopped: (() -> Unit)? = null,
        onFinished: (() -> Unit)? = null,
    ) {
        // Cancelling first skips a start that has not begun running. A start already inside the
        // MediaRecorder calls has no suspension point and runs to completion, which the join below
        // waits for.
        recordJob?.cancel()
        MainScope().launch(Dispatchers.IO) {
            // wait until the start job has finished before releasing the recorder
            recordJob?.join()
            // Reset and timer cancellation come before the recorder is stopped, so the bar returns
            // to 0 even if stop throws.
            bottomBarHeight = 0
            recordTimer?.cancel()

            try {
                // stop throws a RuntimeException when no valid data was recorded, as with a stop
                // right after start; the exception is logged and release still runs in finally.
                mediaRecorder?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mediaRecorder?.release()
                // Nulling the field lets the next recording start fresh and makes any late timer
                // tick read 0.
                mediaRecorder = null
            }

            onStopped?.invoke()
            onFinished?.let {
                // onFinished runs on the main thread as a child of this coroutine, after the
                // recorder has been released.
                launch(Dispatchers.Main) {
                    it.invoke()
                }
            }
        }.start()
    }

    fun navigateToBack() {
        Log.e("onBackPressed", "ChatFragment navigateToBack")
        // Closes the soft keyboard before the router leaves, so it does not stay open over the
        // previous screen.
        hideKeyboard()
        appActivity?.router?.exit()
    }

    private fun dispatchBackspaceKey() {
        // Only ACTION_DOWN is sent, through the activity, so the focused view handles it as a
        // single Delete key press.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        appActivity?.dispatchKeyEvent(event)
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory, gives the camera a Uri to
     * write into, and keeps the file path and file Uri for the result callback.
     */
    private fun captureImageFromCamera() {
        val date = Date()
        val storageDir = requireActivity().getExternalFilesDir(
            Environment.DIRECTORY_PICTURES
        )!!
        try {
            // createTempFile inserts a random part between prefix and suffix, giving
            // image_capture<millis><random>.jpg, so two captures in the same millisecond still get
            // separate files.
            val photoFile = File.createTempFile(
                "image_capture" + date.time,
                /* prefix */
                ".jpg",
                /* suffix */
                storageDir /* directory */
            )
            captureUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    requireContext(),
                    getString(R.string.capture_image_file_provider),
                    photoFile
                )
            } else {
                Uri.fromFile(photoFile)
            }
            val imagePath: String = photoFile.absolutePath
            val contentPath = Uri.fromFile(photoFile).toString()
            pendingImagePair = imagePath to contentPath
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            cameraStartForResult.launch(cameraIntent)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(requireContext(), R.string.error_photo_uri_null, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE asks for an image Uri that can be opened as a
     * stream; if no activity resolves the intent, nothing is launched.
     */
    private fun openGalleryPicker() {

        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            val chooser = Intent.createChooser(
                intent,
                getString(R.string.choose_from_gallery)
            )
            galleryStartForResult.launch(chooser)
        }
    }

    /** Returns true when the record audio permission had to be requested. */
    private fun ensureAudioPermission(): Boolean {
        return if (isRecordAudioPermissionGranted()) {
            false
        } else {
            // Saves the pre-request rationale state for the callback in
            // registerAudioPermissionLauncher.
            shouldShowAudioRationale = !shouldShowRecordAudioPermissionRationale()
            audioRecordRequestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            true
        }
    }

    private fun registerAudioPermissionLauncher(): ActivityResultLauncher<String> {
        // A grant does nothing further, so recording starts only on the user's next attempt; a
        // denial opens the in-app permission screen only under the rationale-flag conditions.
        return registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (!granted &&
                !shouldShowRecordAudioPermissionRationale() &&
                shouldShowAudioRationale
            ) {
                requestAudioPermission()
            }
        }
    }

    private fun registerCameraLauncher() {
        cameraStartForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // With inJustDecodeBounds, decodeFile reads only the header: outWidth and
                // outHeight are filled, or set to -1 when decoding fails, and no pixels are
                // allocated. Any result other than OK leaves pendingImagePair untouched.
                pendingImagePair?.let {

                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(it.first, options)
                    dispatchEvent(
                        UIEvent.ReceivedImageFromCamera(
                            it,
                            options.outWidth to options.outHeight
                        )
                    )

                }
                // Cleared after dispatching so a later result cannot reuse this photo.
                pendingImagePair = null

            }
        }
    }

    private fun registerCameraPermissionLauncher(): ActivityResultLauncher<String> {
        return registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                // A grant goes straight to the capture, so one tap both asks for the permission
                // and, once it is granted, opens the camera.
                captureImageFromCamera()
            } else if (!shouldShowCameraPermissionRationale() && shouldShowCameraRationale) {
                requestCameraPermission()
            }
        }
    }

    private fun registerGalleryLauncher() {
        galleryStartForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                activityResult.data?.data?.let {
                    // FileHelper resolves the picked Uri to a file path, and nothing is dispatched
                    // when it yields null; the event pairs that path with the Uri string.
                    val imagePath = FileHelper.getPath(requireContext(), it)
                    if (imagePath != null) {
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(imagePath, options)
                        dispatchEvent(
                            UIEvent.ReceivedImageFromGallery(
                                imagePath to it.toString(),
                                options.outWidth to options.outHeight
                            )
                        )
                    }
                }
            }
        }
    }

    private fun registerStoragePermissionLauncher(): ActivityResultLauncher<String> {
        return registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                // A grant opens the picker directly; a denial follows the same rationale rule as
                // the camera.
                openGalleryPicker()
            } else if (!shouldShowStoragePermissionRationale() && shouldShowStorageRationale) {
                requestStoragePermission()
            }
        }
    }

    fun openCameraPermissionScreen() {
        // If no request is needed and the permission is held, the camera opens directly; if
        // neither holds, nothing happens.
        if (needRequestCameraPermission()) {
            shouldShowCameraRationale = !shouldShowCameraPermissionRationale()
            cameraRequestPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else if (isCameraPermissionGranted()) {
            captureImageFromCamera()
        }
    }

    fun openStoragePermissionScreen() {
        if (needRequestStoragePermission()) {
            // Records the pre-request rationale state, then asks for the permission chosen by SDK
            // level exactly as in requestStoragePermission.
            shouldShowStorageRationale = !shouldShowStoragePermissionRationale()
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            storageRequestPermissionLauncher.launch(permission)
        } else if (isStoragePermissionGranted()) {
            openGalleryPicker()
        }
    }

    private fun removeRecordIfExist() {
        // Deletes the file from the IO thread once the recorder is released and clears recordPath,
        // so a later sendRecord dispatches nothing.
        stopRecordAudio(onStopped = {
            recordPath?.let {
                File(it).delete()
                recordPath = null
            }
        })
    }

    private fun sendRecord() {
        // Dispatches the finished file's path on the main thread and then clears recordPath, so a
        // second send before a new recording does nothing.
        stopRecordAudio(onFinished = {
            recordPath?.let {
                dispatchEvent(UIEvent.ClickSendVoiceMessageButton(it))
                recordPath = null
            }
        })
    }

    fun goToPushNotificationsSettings() {

        // Does nothing while the fragment has no context; both callbacks dispatch the same refresh
        // event, whichever way openNotificationSettings finishes.
        context?.let {
            openNotificationSettings(
                it,
                {
                    dispatchEvent(UIEvent.UpdatePushNotifyWarningStatus)
                }, {
                    dispatchEvent(UIEvent.UpdatePushNotifyWarningStatus)
                }
            )
        }
    }

    fun copyMemberId(userId: Int) {
        val clipboard =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled "memberId" and holds the id as decimal text.
        val clip = ClipData.newPlainText("memberId", userId.toString())
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), R.string.settings_member_id_to_clipboard, Toast.LENGTH_SHORT).show()
    }

    fun copyMessageToClipboard(text: String) {
        val clipboard =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled "message" and holds the text unchanged; a short toast confirms the
        // copy.
        val clip = ClipData.newPlainText("message", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), R.string.messages_to_clipboard, Toast.LENGTH_SHORT).show()
    }
}
