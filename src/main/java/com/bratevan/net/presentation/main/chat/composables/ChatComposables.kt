/*
 * Compose pieces for one chat screen: the body with a jump-to-newest button, the message bar with
 * its emoji panel, the top bar, avatars, a keyboard watcher and several dialogs. Most of them draw
 * only the data they are given and pass taps to the caller, either as UIEvent values through a
 * dispatch lambda or as plain callbacks. ChatComposable and BottomBarRow keep their own remembered
 * flags. ChatComposable also writes the caller-owned scroll-button flag, both from a list-position
 * effect and from the button's click. Index 0 of the message list is the newest message, which is
 * where the jump button scrolls.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.RoundedButton
import belrevia.core.utils.presentation.common.composables.ImageUrl
import com.bratevan.net.presentation.main.chat.UIEvent
import com.bratevan.net.presentation.main.chat.composables.emoji.emojiTable
import com.bratevan.net.presentation.main.chat.voices.VoicesViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** The chat's body for its state, with a button back to the newest message. */
@Composable
fun ChatComposable(
    paddingValues: PaddingValues,
    listState: LazyListState,
    viewModelState: State<ChatState>,
    scrollToBottomButtonVisible: MutableState<Boolean>,
    uiState: State<VoicesViewModel>,
    onScrolledToNextPortion: () -> Unit,
    dispatchVoicesEvent: (VoiceUIEvent) -> Unit,
    dispatchEvent: (UIEvent) -> Unit,
    onChatBoundsChanged: (Rect) -> Unit,
    onClickBuySubscription: () -> Unit,
    contextMenu: @Composable () -> Unit
) {
    // derivedStateOf tells its readers only when the derived voice state actually changes. Keying
    // remember on uiState rebuilds it if a different State object is passed in.
    val voiceMessagesState = remember(uiState) { derivedStateOf { uiState.value.state } }
    // The congratulation flag starts false and lives only as long as this composable. It is handed
    // to SuitableChatScreen, which is the only code here that can change it.
    val congratulation = remember { mutableStateOf(false) }
    // The scope is tied to this composition, so a scroll launched from the button is cancelled if
    // ChatComposable leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize()) {
        SuitableChatScreen(
            padding = paddingValues,
            messageListState = listState,
            chatState = viewModelState,
            congratulationAnimationState = congratulation,
            voiceMessagesState = voiceMessagesState,
            onScrolledToNearlyEnd = onScrolledToNextPortion,
            voiceEventReceiver = dispatchVoicesEvent,
            eventReceiver = dispatchEvent,
            onChangeFocusCoordinates = onChatBoundsChanged,
            onClickBuySubscriptionButton = onClickBuySubscription,
            onDismissCallback = contextMenu
        )
        // snapshotFlow emits only when the boolean changes, so the flag is written only when the
        // first visible index crosses 2. For example, scrolling from index 2 to 3 shows the
        // button, and scrolling back to 2 hides it. Keying on listState restarts collection when a
        // different list state is passed.
        LaunchedEffect(listState) {
            snapshotFlow { listState.firstVisibleItemIndex > 2 }.collect { scrollToBottomButtonVisible.value = it }
        }
        // The flag is owned by the caller and is written both by the effect above and by the click
        // below.
        if (scrollToBottomButtonVisible.value) {
            Box(
                Modifier.align(Alignment.BottomEnd).padding(16.dp).size(40.dp).clip(CircleShape)
                    .background(colorResource(R.color.button_colorPrimary))
                    .clickable {
                        // The button is hidden at once on tap. The flow does not re-emit true
                        // while the index stays above 2, so if the scroll stops early the button
                        // stays hidden until the index drops to 2 or lower and rises again.
                        scrollToBottomButtonVisible.value = false
                        // animateScrollToItem suspends, so it needs a coroutine. Item 0 is the
                        // newest message.
                        coroutineScope.launch { listState.animateScrollToItem(0) }
                    },
                contentAlignment = Alignment.Center
            ) { Text("\u2193", color = Color.White, fontSize = 20.sp) }
        }
    }
}

/**
 * The message bar with its emoji panel and the attach-error dialog. Text, send, edit and recording
 * go out as [dispatchEvent] events or to the recorder callbacks.
 */
@Composable
fun BottomBarRow(
    enabled: Boolean,
    modifier: Modifier,
    state: MessageBarMode,
    attachedErrorDialog: OkDialogData,
    message: String,
    onBackspace: () -> Unit,
    amplitude: Int,
    startRecord: () -> Unit,
    sendRecord: () -> Unit,
    removeRecord: () -> Unit,
    ensureAudioPermission: () -> Boolean,
    dispatchEvent: (UIEvent) -> Unit,
    recordErrorFlow: SharedFlow<Unit>
) {
    // The emoji panel flag starts hidden. Because it is held with remember, not rememberSaveable,
    // it is lost when the composable leaves composition.
    var emojiMenuShowing by remember { mutableStateOf(false) }
    // The controller can be null; the calls below use ?. so they are skipped in that case.
    val keyboard = LocalSoftwareKeyboardController.current
    Column(modifier) {
        // A send tap is dispatched only if the text has non-whitespace content, so "   " sends
        // nothing. The back-press callback closes the emoji panel. preventAction returns the
        // permission check's result. onClearFocus does nothing here.
        MessageBar(
            isVisible = enabled,
            modifier = Modifier,
            mode = state,
            messageText = message,
            isPickupLineIconVisible = true,
            isEmojiMenuShowing = emojiMenuShowing,
            onClickPickupLineIcon = { dispatchEvent(UIEvent.ClickPickupLineIcon) },
            onClickAttachPhotoMenuButton = { dispatchEvent(UIEvent.ClickAttachPhotoButton) },
            onClickStartRecordButton = startRecord,
            onClickSendRecordButton = sendRecord,
            onClickStopAndRemoveRecordButton = removeRecord,
            onClickEmojiButton = {
                keyboard?.hide()
                emojiMenuShowing = true
            },
            onClickKeyboardButton = {
                emojiMenuShowing = false
                keyboard?.show()
            },
            onChangeTextMessage = { dispatchEvent(UIEvent.ChangeMessageText(it)) },
            onClickSendMessageButton = { if (message.isNotBlank()) dispatchEvent(UIEvent.ClickSendMessageButton) },
            onClickCloseEditPlace = { dispatchEvent(UIEvent.ClickCloseEditMessage) },
            onBackPressedHack = { emojiMenuShowing = false },
            preventAction = { ensureAudioPermission() },
            tooShortClickVoiceButtonAction = { dispatchEvent(UIEvent.ShowVoiceRecordHint) },
            onClearFocus = {},
            recordAmplitude = amplitude,
            interruptRecordSharedFlow = recordErrorFlow
        )
        // The panel needs both the enabled bar and the flag. Disabling the bar hides the panel but
        // leaves the flag true, so the panel returns when the bar is enabled again.
        if (enabled && emojiMenuShowing) {
            // The emoji is appended to the end of the current text, not at the cursor: "hi" plus
            // an emoji dispatches "hi" followed by that emoji. Deleting is left to the caller's
            // onBackspace.
            EmojiPanel(onEmoji = { dispatchEvent(UIEvent.ChangeMessageText(message + it)) }, onBackspace = onBackspace)
        }
    }
    // The dialog sits outside the Column and is composed whether or not the bar is enabled. Its
    // events are forwarded unchanged.
    OkDialog(attachedErrorDialog) { dispatchEvent(it) }
}

/**
 * Shows a grid of the entries from emojiTable with a delete key under it. A tapped emoji's string
 * goes to onEmoji, and the delete key calls onBackspace.
 */
@Composable
private fun EmojiPanel(onEmoji: (String) -> Unit, onBackspace: () -> Unit) {
    Column(Modifier.fillMaxWidth().background(colorResource(R.color.chat_message_bar_background_color))) {
        // Adaptive(44.dp) fits as many columns as a 44dp minimum allows, so a 360dp-wide row gets
        // 8 columns (360 / 44 ≈ 8.2). The height is capped at 220dp and the grid scrolls beyond
        // that.
        LazyVerticalGrid(GridCells.Adaptive(44.dp), Modifier.fillMaxWidth().heightIn(max = 220.dp)) {
            // clickable comes before padding, so the padded area of each cell also takes the tap.
            items(emojiTable()) { emoji ->
                Text(emoji, Modifier.clickable { onEmoji(emoji) }.padding(8.dp), fontSize = 24.sp, textAlign = TextAlign.Center)
            }
        }
        // The delete key is aligned to the right edge. Removing the character is left to the
        // caller.
        Text(
            "\u232B", Modifier.align(Alignment.End).clickable(onClick = onBackspace).padding(12.dp),
            fontSize = 20.sp, color = colorResource(R.color.text_medium_contrast)
        )
    }
}

/** The chat's top bar; back and avatar taps become [UIEvent]s (the avatar opens the options). */
@Composable
fun TopBar(data: ChatTopBarData, eventReceiver: (UIEvent) -> Unit) {
    // Each top-bar event maps one-to-one onto a UIEvent.
    ChatTopBar(data) { event ->
        when (event) {
            ChatTopBarEvent.AvatarClick -> eventReceiver(UIEvent.ClickAvatar)
            ChatTopBarEvent.BackClick -> eventReceiver(UIEvent.ClickBackButton)
        }
    }
}

/**
 * Draws the back icon supplied by TopBarBackIcon.
 */
@Composable
fun ChatTopBarIcon() = TopBarBackIcon.renderBackIcon()

/** A round photo; the gendered placeholder while there is none; a mark for premium members. */
@Composable
fun CircleAvatar(modifier: Modifier, avatarUrl: String, isMale: Boolean, isPremium: Boolean) {
    Box(modifier) {
        // The placeholder is picked by isMale and also serves as the error image if loading the
        // URL fails.
        val placeholder = if (isMale) R.mipmap.placeholder_avatar_male else R.mipmap.placeholder_avatar_female
        // Clipping to a circle before drawing makes both the placeholder and the loaded photo
        // round.
        val shape = Modifier.fillMaxSize().clip(CircleShape)
        // Only an empty URL skips loading; a blank string such as " " is still handed to ImageUrl.
        if (avatarUrl.isEmpty()) Image(painterResource(placeholder), null, shape)
        else ImageUrl(shape, data = avatarUrl, errorImagePainterId = placeholder)
        // The badge is drawn after the photo, so it sits on top in the bottom-end corner at 14dp.
        if (isPremium) Image(painterResource(R.mipmap.ic_verified_profile), null, Modifier.align(Alignment.BottomEnd).size(14.dp))
    }
}

/** The voice-record hint over the message bar, shown for a while each time [timestamp] changes. */
@Composable
fun AutoHidePopup(offset: IntOffset, timestamp: Long) = WarningAutoHidePopup(offset, timestamp)

/** Tells [onChange] whether the soft keyboard is shown, and its height in px. */
@Composable
fun KeyboardWatcher(onChange: (Boolean, Int) -> Unit) {
    // The density turns the inset into pixels.
    val density = LocalDensity.current
    // The keyboard's bottom inset is 0 while the keyboard is hidden. Reading it during composition
    // recomposes this watcher whenever it changes.
    val height = WindowInsets.ime.getBottom(density)
    // Keyed on height, onChange runs on first composition and on every height change. A keyboard
    // animating open can therefore report several heights in a row.
    LaunchedEffect(height) { onChange(height > 0, height) }
}

/**
 * Passes the arguments to CommonInterests in the opposite order.
 */
@Composable
fun CommonInterestsComposable(modifier: Modifier, data: CommonInterestsData) = CommonInterests(data, modifier)

/** The message-filter settings: a switch each. */
@Composable
fun MessagesFilterDialog(
    state: MessagesFilterDialogState,
    onSwitch: (String, Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // In the Idle state nothing is shown, and the method returns before any Dialog is created.
    if (state == MessagesFilterDialogState.Idle) return
    // A tap outside or a back press calls onDismiss; changing the state is up to the caller.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), color = colorResource(R.color.background_dialog)) {
            Column(Modifier.padding(16.dp)) {
                when (state) {
                    MessagesFilterDialogState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                    is MessagesFilterDialogState.Error -> Text(state.text, color = colorResource(R.color.text_medium_contrast))
                    is MessagesFilterDialogState.Success -> {
                        Text(state.title, fontSize = 18.sp, color = colorResource(R.color.text_high_contrast))
                        // Each item gets one row, with its texts on the left and its switch on the
                        // right.
                        state.items.forEach { item ->
                            Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                                // weight(1f) gives the texts all the width the switch leaves free,
                                // which pushes the switch to the end.
                                Column(Modifier.weight(1f)) {
                                    Text(item.title, color = colorResource(R.color.text_high_contrast))
                                    Text(item.description, fontSize = 12.sp, color = colorResource(R.color.text_light_contrast))
                                }
                                // The switch reports the item's id and its new value. Its checked
                                // value comes from state, so it only moves once the caller updates
                                // that state.
                                Switch(checked = item.checked, onCheckedChange = { onSwitch(item.id, it) })
                            }
                        }
                    }
                    MessagesFilterDialogState.Idle -> Unit
                }
                // The close link appears under every non-Idle state: loading, error and success.
                Text(
                    stringResource(R.string.close).uppercase(), Modifier.align(Alignment.End).clickable(onClick = onDismiss).padding(8.dp),
                    color = colorResource(R.color.button_colorPrimary)
                )
            }
        }
    }
}

/** The suggested pickup line with take / another / close. */
@Composable
fun PickupLinesDialog(
    show: Boolean,
    text: String,
    onClose: () -> Unit,
    onTake: () -> Unit,
    onRefresh: () -> Unit
) {
    // The dialog is composed only while show is true.
    if (!show) return
    // The body uses the three-argument overload below. Dismissing the dialog calls onClose, the
    // same as the close button.
    AlertDialog(
        onDismissRequest = onClose,
        text = { PickupLinesDialog(Modifier.fillMaxWidth(), text, true) },
        confirmButton = {
            Text(stringResource(R.string.send).uppercase(), Modifier.clickable(onClick = onTake).padding(8.dp), color = colorResource(R.color.button_colorPrimary))
        },
        dismissButton = {
            Row {
                // This button asks for another suggestion through onRefresh; the dialog stays
                // open.
                Text(stringResource(R.string.messages_generate_suggest_button_title).uppercase(), Modifier.clickable(onClick = onRefresh).padding(8.dp), color = colorResource(R.color.button_colorPrimary))
                Text(stringResource(R.string.close).uppercase(), Modifier.clickable(onClick = onClose).padding(8.dp), color = colorResource(R.color.button_colorPrimary))
            }
        },
        backgroundColor = colorResource(R.color.background_dialog)
    )
}

/** A pickup line's text in its frame. */
@Composable
fun PickupLinesDialog(modifier: Modifier, text: String, readOnly: Boolean) {
    // The background is applied before the padding, so the rounded frame also covers the 12dp
    // padding around the text.
    Box(
        modifier.background(colorResource(R.color.background_color_accent), RoundedCornerShape(12.dp)).padding(12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = colorResource(R.color.text_high_contrast), fontSize = 16.sp, textAlign = TextAlign.Center)
    }
}

@Composable
fun VipSubscriptionPromotionDialog(data: VipSubscriptionPromotionData, eventReceiver: (UIEvent) -> Unit) {
    // The dialog is composed only while data.isVisible is true.
    if (!data.isVisible) return
    // Closing is reported only as ClickCloseDialogButton. The dialog has no dismiss button, so
    // closing it takes a tap outside or a back press.
    AlertDialog(
        onDismissRequest = { eventReceiver(UIEvent.ClickCloseDialogButton) },
        text = { Text(stringResource(R.string.messages_need_abonement_full)) },
        confirmButton = {
            Text(stringResource(R.string.common_buttons_buy_subscription), Modifier.clickable { eventReceiver(UIEvent.ClickBuySubscriptionButton) }.padding(8.dp))
        }
    )
}

/** The chat opens with a subscription, or for coins when the member has enough. */
@Composable
fun NeedAbonementOrCoins(
    modifier: Modifier,
    typeOfChat: NeedAbonementOrCoinsUiData,
    onClickBuySubscription: () -> Unit,
    onClickOpenForCoins: () -> Unit
) {
    // The content is centered in both directions on the background color, with 24dp padding.
    Column(
        modifier.background(colorResource(R.color.background_color)).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center
    ) {
        ChatStatusIcon(icon = R.mipmap.ic_subscription_ticket)
        Spacer(Modifier.height(8.dp))
        ChatStatusTitle(R.string.messages_need_abonement_short, Modifier.fillMaxWidth())
        Spacer(Modifier.height(16.dp))
        ChatStatusMessage(typeOfChat.description, Modifier.fillMaxWidth())
        Spacer(Modifier.height(24.dp))
        RoundedButton(Modifier.fillMaxWidth(), text = stringResource(R.string.common_buttons_buy_subscription), buttonAction = onClickBuySubscription)
        Spacer(Modifier.height(12.dp))
        // The label is filled with the chat's price and the member's current balance. The button
        // is disabled whenever canConversation is false.
        RoundedButton(
            Modifier.fillMaxWidth(),
            text = stringResource(R.string.messages_open_for_coins, typeOfChat.coinsAmount, typeOfChat.userCoinsAmount),
            isDisabled = !typeOfChat.canConversation,
            buttonAction = onClickOpenForCoins
        )
    }
}

/**
 * The painter for a voice message that has been read.
 */
@Composable
fun voiceMessageReadIcon(): Painter = painterResource(R.mipmap.ic_email_read)

/**
 * The painter for a voice message that has not been read.
 */
@Composable
fun voiceMessageUnreadIcon(): Painter = painterResource(R.mipmap.ic_email_unread)

/** Asks [message] with yes / cancel. */
@Composable
fun confirmDialog(message: String, onCancel: () -> Unit, onConfirm: () -> Unit) =
    ConfirmDialog(ConfirmDialogData(isVisible = true, warnText = message), onCancel, onConfirm)
