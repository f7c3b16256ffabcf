/*
 * Renders the chat screen body for each chat state. SuitableChatScreen switches on the current
 * ChatState and chooses one of three layouts: a full message list, a read-only list with a bottom
 * notice or purchase area, or one of several closed-chat panels with an icon, title, message and
 * action buttons. MessagePlace draws grouped messages in a reversed LazyColumn. It also overlays
 * an optional one-shot congratulation animation and attaches paging through InfiniteListHandler
 * while more history exists. User actions never change chat state here; they leave as UIEvent or
 * VoiceUIEvent values through the caller's receivers, or as plain click callbacks. The read-only
 * variants return BoxScope lambdas so the screen's Box can host their aligned children, and they
 * feed measured heights back into the list's bottom space.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import arab.dating.app.ahlam.net.R
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bratevan.net.presentation.common.EmojiUtils
import com.bratevan.net.presentation.common.composables.defaultTextStyle
import com.bratevan.net.presentation.main.chat.UIEvent
import com.bratevan.net.presentation.main.chat.composables.emoji.emojiTable

import belrevia.core.utils.presentation.common.InfiniteListHandler
import belrevia.core.utils.presentation.common.RoundedButton

import kotlin.Pair
import kotlin.math.max

/**
 * Shared 16dp spacing with three uses: the message list's default bottom content padding, the
 * outer padding of the closed panels' content area, and the starting reserved space under
 * read-only lists before their bottom content has been measured.
 */
private val BottomPadding = 16.dp

/**
 * Shows a drawable resource id, scaled to fit and centred inside whatever bounds the caller's
 * modifier gives it.
 */
@Composable
fun ChatStatusIcon(
    modifier: Modifier = Modifier,
    icon: Int
) {
    Image(
        painter = painterResource(icon),
        contentDescription = "ChatStatusIcon",
        modifier = modifier,
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit
    )
}

/**
 * A null message renders as empty text rather than being skipped, so the slot keeps its place in
 * the column.
 */
@Composable
fun ChatStatusMessage(message: String?, modifier: Modifier) {
    Text(
        text = message ?: "",
        modifier = modifier,
        color = colorResource(R.color.text_extra_medium_contrast),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        style = defaultTextStyle()
    )
}

/**
 * Larger, higher-contrast counterpart of ChatStatusMessage; a null title likewise renders as empty
 * text.
 */
@Composable
fun ChatStatusTitle(title: String?, modifier: Modifier) {
    Text(
        text = title ?: "",
        modifier = modifier,
        color = colorResource(R.color.text_medium_contrast),
        fontSize = 20.sp,
        textAlign = TextAlign.Center,
        style = defaultTextStyle()
    )
}

/**
 * Overload that resolves a string resource id and delegates to the String version.
 */
@Composable
fun ChatStatusTitle(title: Int, modifier: Modifier) {
    ChatStatusTitle(stringResource(title), modifier)
}

/**
 * The upper box takes all height left over (weight 1f) and centres the icon, title and message,
 * while the lower box sizes to its content and holds the action. The icon is a drawable id and the
 * title a string id, while message is already text.
 */
@Composable
fun ClosedChat(
    modifier: Modifier,
    icon: Int,
    title: Int,
    message: String,
    buttonTitle: Int?,
    isLoading: Boolean,
    buttonAction: () -> Unit
) {
    Column(
        modifier = modifier
            .background(colorResource(R.color.background_color)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .padding(BottomPadding)
                .weight(1f)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.background_color))
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                ChatStatusIcon(icon = icon)
                Spacer(modifier = Modifier.height(8.dp))
                ChatStatusTitle(
                    title = title,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(16.dp))
                ChatStatusMessage(
                    message = message,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // While loading, the spinner replaces the button entirely, so buttonAction cannot fire
            // until isLoading turns false.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.width(24.dp).height(24.dp),
                    color = colorResource(R.color.button_colorPrimary)
                )
            } else {
                // With no button title and no loading, the bottom box still keeps its 16dp top and
                // bottom padding but shows nothing.
                if (buttonTitle != null) {
                    RoundedButton(
                        modifier = Modifier.wrapContentHeight(),
                        text = stringResource(buttonTitle),
                        buttonAction = buttonAction
                    )
                }
            }
        }
    }
}

/**
 * Fixed 24dp spinner shown while the first portion of messages is loading; the caller supplies its
 * alignment.
 */
@Composable
private fun LoadingFirstPortionProgressBar(modifier: Modifier) {
    CircularProgressIndicator(
        modifier = modifier.width(24.dp).height(24.dp),
        color = colorResource(id = R.color.button_colorPrimary)
    )
}

/**
 * Draws the message area for full and read-only chats. A null messages value draws nothing, not
 * even paging, and an empty one shows common interests instead of a list. bottomSpace shrinks the
 * list from below so content placed over it does not hide the lowest messages.
 */
@Composable
private fun MessagePlace(
    modifier: Modifier = Modifier,
    messageListState: LazyListState,
    paddingValues: PaddingValues = PaddingValues(
        top = 8.dp,
        bottom = BottomPadding
    ),
    bottomSpace: Dp = 0.dp,
    messagesData: MessagesData,
    voiceMessagesState: State<VoiceMessagesState>,
    voiceEventReceiver: (VoiceUIEvent) -> Unit,
    eventReceiver: (UIEvent) -> Unit,
    onScrolledToNearlyEnd: () -> Unit,
    onChangeFocusCoordinates: (Rect) -> Unit,
    congratulationAnimationState: MutableState<Boolean>? = null
) {
    // The animation is drawn only while the shared flag is true; a null state means this caller
    // never shows it.
    congratulationAnimationState?.let { congrats ->
        if (congrats.value) {
            // Composition and progress are created only inside this branch, so each time the flag
            // turns true the animation starts again from the beginning, at 2.4 times normal speed.
            val applauseComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.chat_congrats_animation))
            val applauseProgress by animateLottieCompositionAsState(applauseComposition, speed = 2.4f)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                contentAlignment = Alignment.BottomCenter
            ) {
                LottieAnimation(
                    composition = applauseComposition,
                    progress = { applauseProgress },
                    modifier = Modifier.fillMaxSize(),
                    alignment = Alignment.BottomCenter,
                    contentScale = ContentScale.Fit
                )
            }
            // Once progress reaches the end, the flag is cleared and the next recomposition drops
            // the overlay. The caller's MutableState is written directly, so anything else reading
            // it sees the change too.
            if (applauseProgress == 1.0f) {
                congrats.value = false
            }
        }
    }

    val messages = messagesData.messages
    if (messages != null) {
        if (!messages.isEmpty()) {
            // Remembered so the emoji table is built once each time this list enters composition,
            // not on every recomposition.
            val emojiUtils = remember { EmojiUtils(emojiTable()) }
            // reverseLayout puts the first emitted item at the bottom and starts the list scrolled
            // there. contentPadding is applied inside the scroll area, while bottomSpace shrinks
            // the list's own bounds.
            LazyColumn(
                modifier = modifier
                    .fillMaxSize()
                    .padding(bottom = bottomSpace),
                state = messageListState,
                contentPadding = paddingValues,
                reverseLayout = true,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // For each group the messages are emitted first and the header last, which the
                // reversed layout turns into a header sitting above its messages. Example: groups
                // "Today" [m1, m2] then "Yesterday" [m3] read from top to bottom as Yesterday, m3,
                // Today, m2, m1.
                messages.forEach { (key, values) ->
                    items(values) { message ->
                        MessageBubbleComposable(
                            message = message,
                            emojiUtils = emojiUtils,
                            voiceMessagesState = voiceMessagesState,
                            eventReceiver = eventReceiver,
                            voiceEventReceiver = voiceEventReceiver,
                            onChangeFocusCoordinates = onChangeFocusCoordinates
                        )
                    }
                    item {
                        // The group's key string is used directly as the header text.
                        MessagesDateHeader(text = key)
                    }
                }
            }
        } else {
            // Empty chat: a centred column made scrollable so that tall interests content still
            // fits on small screens.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CommonInterestsComposable(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    data = messagesData.commonInterestsData
                )
                // The "no messages" line appears only when there are no shared interests, so the
                // interests block alone fills the empty chat when it has content.
                if (!messagesData.commonInterestsData.hasInterests) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(16.dp),
                        text = stringResource(R.string.messages_titles_no_messages),
                        color = colorResource(R.color.text_light_contrast),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        style = defaultTextStyle()
                    )
                }
            }
        }
        // Paging is attached only while messagesData reports more history. It is never attached
        // while messages is null, since this check sits inside that branch.
        if (messagesData.hasMore) {
            // Keyed on the callback, so the same onLoadMore lambda instance is kept across
            // recompositions until the caller passes a different callback.
            val onAction = remember(onScrolledToNearlyEnd) {
                { onScrolledToNearlyEnd() }
            }
            messageListState.InfiniteListHandler(onLoadMore = onAction)
        }
    }
}

/**
 * Full-width centred group label; unlike the other texts in this file it does not apply
 * defaultTextStyle.
 */
@Composable
fun MessagesDateHeader(text: String) {
    Text(
        modifier = Modifier
            .fillMaxWidth(),
        text = text,
        color = colorResource(R.color.text_light_contrast),
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Closed chat where only a suggested pickup line may be sent. pickupLine pairs an Int with the
 * line text, and SuitableChatScreen treats the Int as the chat id.
 */
@Composable
fun OnlyPickupLinesSend(
    modifier: Modifier,
    message: String,
    pickupLine: Pair<Int, String>?,
    onClickRefreshPickupLinesButton: () -> Unit,
    onClickSendPickupLinesButton: (Int, String) -> Unit,
    onClickSubscribeButton: () -> Unit
) {
    Column(
        modifier = modifier
            .background(colorResource(R.color.background_color))
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        ChatStatusIcon(
            modifier = Modifier.wrapContentWidth(),
            icon = R.mipmap.ic_msg_status_suggest_send
        )
        Spacer(modifier = Modifier.height(8.dp))
        ChatStatusTitle(
            title = R.string.chat_closed,
            modifier = Modifier.fillMaxWidth().wrapContentWidth()
        )
        Spacer(modifier = Modifier.height(8.dp))
        ChatStatusMessage(message = message, modifier = Modifier.fillMaxWidth().wrapContentWidth())
        Spacer(modifier = Modifier.height(24.dp))
        // Shows the suggested line, or empty text when there is none. Send passes
        // pickupLine.second itself, not the box contents, so what is sent is the generated line.
        PickupLinesDialog(
            modifier = Modifier.fillMaxWidth().height(100.dp),
            text = pickupLine?.second ?: "",
            readOnly = true
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Weights 0.45, 0.1 and 0.45 give each button 45% of the row with a 10% gap; on a 300dp
        // row that is 135dp, 30dp and 135dp.
        Row {
            RoundedButton(
                modifier = Modifier.weight(0.45f),
                text = stringResource(R.string.messages_generate_suggest_button_title),
                backgroundColor = Color.White,
                textColor = colorResource(R.color.button_colorPrimary),
                isLoading = false,
                isDisabled = false,
                drawableStart = painterResource(R.mipmap.ic_suggest_refresh),
                drawableTint = colorResource(R.color.button_colorPrimary),
                borderColor = colorResource(R.color.button_colorPrimary),
                buttonAction = onClickRefreshPickupLinesButton
            )
            Spacer(modifier = Modifier.weight(0.1f))
            RoundedButton(
                modifier = Modifier.weight(0.45f),
                text = stringResource(R.string.send),
                isLoading = false,
                isDisabled = false,
                drawableStart = painterResource(R.mipmap.ic_send_message_icon_22dp),
                drawableTint = Color.White,
                buttonAction = {
                    if (pickupLine != null) {
                        // Clicks while no pickup line is present are ignored, so no empty
                        // suggestion is sent.
                        onClickSendPickupLinesButton(pickupLine.first, pickupLine.second)
                    }
                }
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            modifier = Modifier.wrapContentWidth(),
            text = stringResource(R.string.or),
            style = defaultTextStyle()
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The subscription option below the "or" separator is shown whether or not a pickup line
        // is present.
        RoundedButton(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            text = stringResource(R.string.common_buttons_buy_subscription),
            isLoading = false,
            isDisabled = false,
            drawableStart = painterResource(R.mipmap.ic_button_subscription),
            buttonAction = onClickSubscribeButton
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            modifier = Modifier.wrapContentWidth(),
            text = stringResource(R.string.messages_need_abonement_below_buy_button),
            style = defaultTextStyle()
        )
    }
}

/**
 * Panel shown when writing needs a subscription. It uses the same layout as ClosedChat, but with a
 * fixed ticket icon and title and a purchase button that is always present. density converts
 * measured pixel widths back to dp for the button's minimum width.
 */
@Composable
fun RequiredSubscriptionChat(
    modifier: Modifier,
    message: String,
    onClickBuySubscriptionButton: () -> Unit
) {
    val density = LocalDensity.current
    Column(
        modifier = modifier
            .background(colorResource(R.color.background_color)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .padding(BottomPadding)
                .weight(1f)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.background_color))
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                ChatStatusIcon(
                    icon = R.mipmap.ic_subscription_ticket,
                )
                Spacer(modifier = Modifier.height(8.dp))
                ChatStatusTitle(
                    title = R.string.messages_need_abonement_short,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(16.dp))
                ChatStatusMessage(
                    message = message,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Holds widths in pixels, starting at (0, 0); here only first is written, by the
            // button's size callback.
            var buttonsHeight by remember {
                mutableStateOf(Pair(0, 0))
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // minWidth is the larger of the two stored widths. onSizeChanged sits after
                // defaultMinSize, so each reported width is measured under that minimum. As a
                // result the stored width does not fall below its previous value, and the button
                // keeps the widest width it has reached within the space available. Its minimum
                // height is 44dp.
                RoundedButton(
                    modifier = Modifier
                        .wrapContentHeight()
                        .defaultMinSize(
                            minWidth = with(density) { max(buttonsHeight.first, buttonsHeight.second).toDp() },
                            minHeight = 44.dp
                        )
                        .onSizeChanged { size ->
                            buttonsHeight = buttonsHeight.copy(first = size.width)
                        },
                    text = stringResource(R.string.common_buttons_buy_subscription),
                    backgroundColor = colorResource(R.color.button_colorPrimary),
                    textColor = Color.White,
                    isLoading = false,
                    borderColor = null,
                    buttonAction = onClickBuySubscriptionButton
                )
            }
        }
    }
}

/**
 * Top-level chat body: a Box filling the screen minus padding, with contents chosen by the current
 * chatState. onSizeChanged reports that Box's size after padding. Closed panels either take the
 * Box's exact bounds through matchParentSize or fill it.
 */
@Composable
fun SuitableChatScreen(
    padding: PaddingValues = PaddingValues(0.dp),
    messageListState: LazyListState,
    chatState: State<ChatState>,
    congratulationAnimationState: MutableState<Boolean>,
    voiceMessagesState: State<VoiceMessagesState>,
    onScrolledToNearlyEnd: () -> Unit,
    voiceEventReceiver: (VoiceUIEvent) -> Unit,
    eventReceiver: (UIEvent) -> Unit,
    onSizeChanged: ((IntSize) -> Unit)? = null,
    onChangeFocusCoordinates: (Rect) -> Unit,
    onClickBuySubscriptionButton: () -> Unit,
    onDismissCallback: (@Composable () -> Unit)? = null
) {
    // A derived view of the same state object, rebuilt when a different State is passed. The
    // FullAccess and ReadOnly branches cast its value, which is the same value the when matched,
    // so the cast agrees with the branch.
    val chatStateDerived = remember(chatState) {
        derivedStateOf { chatState.value }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .onSizeChanged { size ->
                onSizeChanged?.invoke(size)
            }
    ) {
        // The match binds state, but most branches re-read chatState.value and cast it.
        // ClosedRequiredSubscriptionOrCoins uses the smart-cast state directly.
        when (val state = chatState.value) {
            ChatState.Initialization -> {
                // Only a centred spinner is shown until the first portion of messages arrives.
                LoadingFirstPortionProgressBar(
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            is ChatState.ClosedNeedEmailVerification,
            is ChatState.ClosedLimitReached,
            is ChatState.ClosedBlocked,
            is ChatState.ClosedFilter,
            is ChatState.ClosedFilterAbilitySendGift,
            is ChatState.ClosedFilterNeedPhoto,
            -> {
                // Nothing is shown for these closed states
            }

            is ChatState.FullAccess -> {
                // This is the only branch that passes the congratulation flag, so the animation
                // can play only with full access.
                MessagePlace(
                    messageListState = messageListState,
                    messagesData = (chatStateDerived.value as ChatState.FullAccess).messagesData,
                    voiceMessagesState = voiceMessagesState,
                    voiceEventReceiver = voiceEventReceiver,
                    eventReceiver = eventReceiver,
                    onScrolledToNearlyEnd = onScrolledToNearlyEnd,
                    onChangeFocusCoordinates = onChangeFocusCoordinates,
                    congratulationAnimationState = congratulationAnimationState
                )
            }

            is ChatState.ClosedDefault -> {
                // Keyed on chatState, so the derived cast is rebuilt if a different State is
                // passed; reading .value below follows later ClosedDefault updates.
                val chatDefaultState = remember(chatState) {
                    derivedStateOf { (chatState.value as ChatState.ClosedDefault).data }
                }
                ClosedChat(
                    modifier = Modifier.matchParentSize(),
                    icon = chatDefaultState.value.warningIconResId,
                    title = chatDefaultState.value.warningTitle,
                    message = chatDefaultState.value.warningText,
                    buttonTitle = chatDefaultState.value.buttonText,
                    isLoading = chatDefaultState.value.isLoadingButton
                ) {
                    // The button sends whatever UIEvent the state data carries, so each closed
                    // reason decides its own action.
                    eventReceiver(chatDefaultState.value.onClickButton)
                }
            }

            is ChatState.ReadOnly -> {
                // onlyReadChat returns a BoxScope lambda, invoked at once with this Box's scope,
                // so its warning text can align to the Box's bottom centre over the list.
                onlyReadChat(
                    messageListState = messageListState,
                    readOnly = chatStateDerived.value as ChatState.ReadOnly,
                    voiceMessagesState = voiceMessagesState,
                    onScrolledToNearlyEnd = onScrolledToNearlyEnd,
                    eventReceiver = eventReceiver,
                    voiceEventReceiver = voiceEventReceiver,
                    onChangeFocusCoordinates = onChangeFocusCoordinates
                ).invoke(this)
            }

            is ChatState.ReadOnlyWithBuySubscription -> {
                // Same pattern as the read-only branch, but here the purchase button's click is
                // turned into a ClickBuySubscriptionButton event.
                onlyReadChatWithBuySubscription(
                    messageListState = messageListState,
                    readOnlyWithBuySubscription = chatState.value as ChatState.ReadOnlyWithBuySubscription,
                    voiceMessagesState = voiceMessagesState,
                    onScrolledToNearlyEnd = onScrolledToNearlyEnd,
                    onClickButton = {
                        eventReceiver(UIEvent.ClickBuySubscriptionButton)
                    },
                    eventReceiver = eventReceiver,
                    voiceEventReceiver = voiceEventReceiver,
                    onChangeFocusCoordinates = onChangeFocusCoordinates
                ).invoke(this)
            }

            is ChatState.ClosedRequiredSubscription -> {
                // Both subscription-required states share one panel; they differ only in which
                // field supplies the message text.
                RequiredSubscriptionChat(
                    modifier = Modifier.matchParentSize(),
                    message = (chatState.value as ChatState.ClosedRequiredSubscription).data,
                    onClickBuySubscriptionButton = onClickBuySubscriptionButton
                )
            }

            is ChatState.ClosedRequiredSubscriptionOrRewarded -> {
                RequiredSubscriptionChat(
                    modifier = Modifier.matchParentSize(),
                    message = (chatState.value as ChatState.ClosedRequiredSubscriptionOrRewarded).dialogText,
                    onClickBuySubscriptionButton = onClickBuySubscriptionButton
                )
            }

            is ChatState.ClosedAvailalbeOnlySuggestSend -> {
                // The send lambda below receives the pair's Int as chatId when it builds
                // ClickSendPickupLines.
                val onlySuggestSendState = remember(chatState) {
                    derivedStateOf {
                        (chatState.value as ChatState.ClosedAvailalbeOnlySuggestSend).data
                    }
                }
                OnlyPickupLinesSend(
                    modifier = Modifier.fillMaxSize(),
                    message = onlySuggestSendState.value.warningText,
                    pickupLine = onlySuggestSendState.value.details,
                    onClickRefreshPickupLinesButton = {
                        eventReceiver(UIEvent.ClickRefreshPickupLines)
                    },
                    onClickSendPickupLinesButton = { chatId, message ->
                        eventReceiver(
                            UIEvent.ClickSendPickupLines(
                                chatId = chatId,
                                pickupLine = message
                            )
                        )
                    },
                    onClickSubscribeButton = {
                        eventReceiver(UIEvent.ClickBuySubscriptionButton)
                    }
                )
            }

            is ChatState.ClosedRequiredSubscriptionOrCoins -> {
                // Offers a subscription or unlocking with coins, and each choice becomes its own
                // UIEvent.
                NeedAbonementOrCoins(
                    modifier = Modifier.fillMaxSize(),
                    typeOfChat = state.data,
                    onClickBuySubscription = {
                        eventReceiver(UIEvent.ClickBuySubscriptionButton)
                    },
                    onClickOpenForCoins = {
                        eventReceiver(UIEvent.ClickOpenChatForCoinsButton)
                    }
                )
            }
            else -> {
            }
        }
    }
    // Invoked after the Box, so whatever it draws is emitted in the caller's layout beside this
    // Box, not inside it. It runs on every recomposition of this function.
    onDismissCallback?.invoke()
}

/**
 * Read-only chat whose list stays scrollable while a warning line sits over its bottom edge. It
 * returns a composable BoxScope lambda, so nothing runs until the caller invokes it inside a Box.
 * The list's bottomSpace follows the measured height of that warning, so the lowest message stays
 * visible above it.
 */
@Composable
fun onlyReadChat(
    messageListState: LazyListState,
    readOnly: ChatState.ReadOnly,
    voiceMessagesState: State<VoiceMessagesState>,
    onScrolledToNearlyEnd: () -> Unit,
    eventReceiver: (UIEvent) -> Unit,
    voiceEventReceiver: (VoiceUIEvent) -> Unit,
    onChangeFocusCoordinates: (Rect) -> Unit
): @Composable BoxScope.() -> Unit = {
    val bottomPaddingPx = with(LocalDensity.current) { BottomPadding.toPx() }
    var byInterfaceTextHeight by remember {
        // Starts at BottomPadding in pixels until the warning is measured. Example at density 2:
        // 32px, which gives 16dp of bottom space on the first frame.
        mutableStateOf(bottomPaddingPx)
    }
    MessagePlace(
        messageListState = messageListState,
        bottomSpace = with(LocalDensity.current) { byInterfaceTextHeight.toDp() },
        messagesData = readOnly.messagesData,
        voiceMessagesState = voiceMessagesState,
        voiceEventReceiver = voiceEventReceiver,
        eventReceiver = eventReceiver,
        onScrolledToNearlyEnd = onScrolledToNearlyEnd,
        onChangeFocusCoordinates = onChangeFocusCoordinates
    )
    Text(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .onSizeChanged {
                // onSizeChanged sits before the padding, so the height includes the 8dp above and
                // below the text. A 14px text at density 2 reports 14 + 32 = 46px, which converts
                // back to 23dp of bottomSpace. Each change triggers a recomposition that resizes
                // the list.
                byInterfaceTextHeight = it.height.toFloat()
            }
            .padding(top = 8.dp, bottom = 8.dp),
        text = readOnly.readOnlyWarningText,
        color = colorResource(id = R.color.text_medium_contrast),
        fontSize = 12.sp,
    )
}

/**
 * Read-only chat with an optional purchase area below it. Unlike onlyReadChat, the list and the
 * purchase box are stacked in a Column, and the list takes the height the box leaves (weight 1f).
 * The box's measured height is still fed into the list's bottomSpace.
 */
@Composable
fun onlyReadChatWithBuySubscription(
    messageListState: LazyListState,
    readOnlyWithBuySubscription: ChatState.ReadOnlyWithBuySubscription,
    voiceMessagesState: State<VoiceMessagesState>,
    onScrolledToNearlyEnd: () -> Unit,
    onClickButton: () -> Unit,
    eventReceiver: (UIEvent) -> Unit,
    voiceEventReceiver: (VoiceUIEvent) -> Unit,
    onChangeFocusCoordinates: (Rect) -> Unit
): @Composable BoxScope.() -> Unit = {
    val bottomPaddingPx = with(LocalDensity.current) { BottomPadding.toPx() }
    var byInterfaceTextHeight by remember {
        // Stays at BottomPadding in pixels when canBuySubscription is false, since only the
        // purchase box updates it.
        mutableStateOf(bottomPaddingPx)
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MessagePlace(
            modifier = Modifier
                .weight(1f),
            messageListState = messageListState,
            bottomSpace = with(LocalDensity.current) { byInterfaceTextHeight.toDp() },
            messagesData = readOnlyWithBuySubscription.messagesData,
            voiceMessagesState = voiceMessagesState,
            voiceEventReceiver = voiceEventReceiver,
            eventReceiver = eventReceiver,
            onScrolledToNearlyEnd = onScrolledToNearlyEnd,
            onChangeFocusCoordinates = onChangeFocusCoordinates
        )
        if (readOnlyWithBuySubscription.canBuySubscription) {
            Box(
                modifier = Modifier
                    .onSizeChanged {
                        // Measured outside the 8dp padding, so the stored height includes that
                        // padding on both sides.
                        byInterfaceTextHeight = it.height.toFloat()
                    }
                    .padding(8.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    RoundedButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.common_buttons_buy_subscription),
                        buttonAction = onClickButton,
                        drawableStart = painterResource(id = R.mipmap.ic_button_subscription)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Explanation text shown beneath the purchase button, in the same 12sp
                    // medium-contrast style as the read-only warning.
                    Text(
                        text = stringResource(R.string.messages_need_abonement_full),
                        color = colorResource(id = R.color.text_medium_contrast),
                        fontSize = 12.sp,
                        style = defaultTextStyle()
                    )
                }
            }
        }
    }
}
