/*
 * Renders the chat input bar: an attach button, a text field with an emoji or keyboard toggle, an
 * optional pickup-line icon, an optional edit banner, and one right-hand slot that holds either a
 * hold-to-record mic button or a send button. The caller owns the message text: it arrives as
 * messageText and every edit goes back out through onChangeTextMessage, so the bar only mirrors
 * it. Each voice recording is one cycle keyed by recordStartTime. Ending a gesture or an emission
 * on interruptRecordSharedFlow stamps a new time, which recreates the keyed gesture state,
 * restarts the pointer handler and runs a reset effect that cancels the shared timer.
 * RecordInfoPlace draws the recording pill, MessageTextField wraps BasicTextField, and
 * emojiTransformedText enlarges emoji ranges inside it.
 */
package com.bratevan.net.presentation.main.chat.composables

import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.animation.core.FloatTweenSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import arab.dating.app.ahlam.net.R
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import com.bratevan.net.presentation.common.EmojiUtils
import com.bratevan.net.presentation.common.emojiFontFamily
import com.bratevan.net.presentation.main.chat.composables.emoji.emojiTable
import belrevia.core.utils.presentation.common.appFontFamily
import belrevia.core.utils.presentation.common.noRippleClickable
import belrevia.core.utils.presentation.common.rtlMirror
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.SharedFlow

/**
 * Composes nothing while isVisible is false. The bar's own recording state lives inside the
 * visible branch, so it is lost when the bar is hidden. recordAmplitude only matters while
 * recording, where it grows the mic button. maxRecordDuration is taken only from
 * MessageBarMode.Default.
 */
@Composable
fun MessageBar(
    isVisible: Boolean,
    modifier: Modifier,
    mode: MessageBarMode,
    messageText: String,
    isPickupLineIconVisible: Boolean,
    isEmojiMenuShowing: Boolean,
    onClickPickupLineIcon: () -> Unit,
    onClickAttachPhotoMenuButton: () -> Unit,
    onClickStartRecordButton: () -> Unit,
    onClickSendRecordButton: () -> Unit,
    onClickStopAndRemoveRecordButton: () -> Unit,
    onClickEmojiButton: () -> Unit,
    onClickKeyboardButton: () -> Unit,
    onChangeTextMessage: (String) -> Unit,
    onClickSendMessageButton: () -> Unit,
    onClickCloseEditPlace: () -> Unit,
    onBackPressedHack: () -> Unit,
    preventAction: () -> Unit,
    tooShortClickVoiceButtonAction: () -> Unit,
    onMeasure: ((Offset) -> Unit)? = null,
    onClearFocus: () -> Unit,
    recordAmplitude: Int = 0,
    interruptRecordSharedFlow: SharedFlow<Unit>,
) {
    // Read from the platform Configuration. It sets which way the mic button may be dragged to
    // cancel: only to the right in RTL and only to the left otherwise.
    val isRtl = LocalConfiguration.current.layoutDirection == View.LAYOUT_DIRECTION_RTL
    val layoutDirection = LocalLayoutDirection.current

    if (isVisible) {
        var isKeyboardVisible by remember { mutableStateOf(false) }
        // A value of 0 turns off the duration cap, because the gesture loop only checks the cap
        // when the value is greater than 0.
        val maxRecordDuration = if (mode is MessageBarMode.Default) mode.maxRecordDuration else 0L

        // onMeasure gets the bar's root position each time it is globally positioned, so a caller
        // can place things relative to it.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onGloballyPositioned { layoutCoordinates ->
                    onMeasure?.invoke(layoutCoordinates.positionInRoot())
                },
            contentAlignment = Alignment.BottomCenter
        ) {
            // This value marks the current record cycle. It is stamped with the current time when
            // a gesture ends and when interruptRecordSharedFlow emits. The states keyed on it
            // below start again from their initial values whenever it changes.
            var recordStartTime by remember { mutableLongStateOf(0L) }
            // Record gesture states are recreated whenever a new record cycle starts
            var dragStartX by remember(recordStartTime) { mutableFloatStateOf(0f) }
            // Grows by 100 for each 100 ms timer tick, so it roughly tracks elapsed milliseconds.
            // It is compared with maxRecordDuration and with the 1000 ms minimum.
            var recordDuration by remember(recordStartTime) { mutableFloatStateOf(0f) }
            var isRecording by remember(recordStartTime) { mutableStateOf(false) }
            var isButtonScaleAtRest by remember(recordStartTime) { mutableStateOf(true) }

            // While recording, the target is 2.0 plus amplitude times 0.005; for example,
            // amplitude 200 gives 3.0. Otherwise the target is 1.0. The spring with damping 0.5
            // and stiffness 500 makes the button bounce as the amplitude changes, and the listener
            // marks rest only when it settles at exactly 1.0.
            val buttonScale by animateFloatAsState(
                targetValue = if (isRecording) recordAmplitude * 0.005f + 2.0f else 1.0f,
                animationSpec = FloatSpringSpec(0.5f, 500f),
                label = "",
                finishedListener = { isButtonScaleAtRest = it == 1.0f }
            )

            // One timer is shared by three users: the gesture loop that creates it, the reset
            // effect that cancels it on a new cycle, and the dispose handler.
            var recordTimer by remember { mutableStateOf<Timer?>(null) }
            // The timer runs on its own thread, so it is cancelled when the bar leaves composition
            // to stop ticks that would outlive it.
            DisposableEffect(Unit) {
                onDispose { recordTimer?.cancel() }
            }
            // Measured in the same pixel units as the pointer x positions. Dragging the mic button
            // this far ends the gesture as a cancel.
            var maxSwipeDistance by remember { mutableFloatStateOf(500f) }
            // This is not keyed on recordStartTime, so the reset effect sets it back to 0 itself.
            var dragOffsetX by remember { mutableFloatStateOf(0f) }
            var isTextFieldActive by remember { mutableStateOf(false) }

            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.chat_message_bar_background_color))
                    .wrapContentHeight()
                    .padding(top = 8.dp, bottom = 8.dp)
            ) {
                // This is reassigned from messageText on every recomposition, so the caller's
                // value always wins over any local change.
                var text by remember { mutableStateOf(messageText) }
                text = messageText

                val interactionSource = remember { MutableInteractionSource() }
                var navigationBarsHeight by remember { mutableIntStateOf(0) }
                val isFirstMeasure by remember { mutableStateOf(navigationBarsHeight == 0) }
                if (isFirstMeasure) {
                    navigationBarsHeight = WindowInsets.navigationBars.getBottom(LocalDensity.current)
                }

                // Goes to 1 while the text field is focused and to 0 when it is not. It springs in
                // and tweens out. It also sets the text field's start padding as max(16, 44 ×
                // scale) dp; for example, 0.5 gives 22 dp and 0.2 gives 16 dp.
                val emojiButtonScale by animateFloatAsState(
                    targetValue = if (isTextFieldActive) 1.0f else 0.0f,
                    animationSpec = if (isTextFieldActive) FloatSpringSpec(0.5f, 500f) else FloatTweenSpec(),
                    label = ""
                )

                val (
                    attachButton,
                    emojiButton,
                    pickupLineButton,
                    textField,
                    sendButtonSpace,
                    recordButton,
                    sendButton,
                    recordInfo,
                    editPlace,
                    textFieldStart
                ) = createRefs()

                // In edit mode, a banner showing the message being edited sits 8 dp above the text
                // field.
                if (mode is MessageBarMode.Edit) {
                    EditMessagePlace(
                        modifier = Modifier.constrainAs(editPlace) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(textField.top, margin = 8.dp)
                        },
                        text = mode.text,
                        onClose = onClickCloseEditPlace
                    )
                }

                // An empty box with 40 dp start padding. The text field starts at its end, which
                // leaves room for the attach button.
                Box(
                    modifier = Modifier
                        .constrainAs(textFieldStart) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        }
                        .padding(start = 40.dp)
                )

                // Its top and bottom are linked to the text field, so the button stays centred on
                // the field as the field grows with extra lines.
                Image(
                    painter = painterResource(R.mipmap.ic_chat_image_attach_24dp),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(15))
                        .clickable(onClick = onClickAttachPhotoMenuButton)
                        .constrainAs(attachButton) {
                            start.linkTo(parent.start, margin = 8.dp)
                            top.linkTo(textField.top)
                            bottom.linkTo(textField.bottom)
                        }
                )

                // The field fills the width between the 40 dp spacer and the send slot. Focus
                // changes come from its interaction source, and they drive isTextFieldActive and
                // onClearFocus.
                MessageTextField(
                    modifier = Modifier.constrainAs(textField) {
                        start.linkTo(textFieldStart.end)
                        end.linkTo(sendButtonSpace.start, margin = 8.dp)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    },
                    text = text,
                    interactionSource = interactionSource,
                    paddingStart = maxOf(16.dp, (44 * emojiButtonScale).dp),
                    onValueChange = { onChangeTextMessage(it) },
                    onFocus = { isTextFieldActive = true },
                    onUnfocus = {
                        onClearFocus()
                        isTextFieldActive = false
                    }
                )

                // While the emoji menu is open, a keyboard icon shows at full size. Otherwise the
                // emoji icon scales and fades with emojiButtonScale, so it vanishes when the field
                // loses focus. Both are placed inside the field's start padding.
                if (isEmojiMenuShowing) {
                    Image(
                        painter = painterResource(R.mipmap.ic_keyboard_black_24dp),
                        contentDescription = null,
                        modifier = Modifier
                            .constrainAs(emojiButton) {
                                start.linkTo(textField.start, margin = 12.dp)
                                bottom.linkTo(textField.bottom, margin = 8.dp)
                            }
                            .clip(CircleShape)
                            .clickable { onClickKeyboardButton() },
                        colorFilter = ColorFilter.tint(Color(0xFFD1D1D6))
                    )
                } else {
                    Image(
                        painter = painterResource(R.mipmap.ic_insert_emotion_28dp),
                        contentDescription = null,
                        modifier = Modifier
                            .constrainAs(emojiButton) {
                                start.linkTo(textField.start, margin = 12.dp)
                                bottom.linkTo(textField.bottom, margin = 8.dp)
                            }
                            .clip(CircleShape)
                            .graphicsLayer(scaleX = emojiButtonScale, scaleY = emojiButtonScale)
                            .clickable {
                                onClickEmojiButton()
                                // Keeps the emoji icon expanded even if tapping it takes focus
                                // away from the text field.
                                isTextFieldActive = true
                            },
                        alpha = emojiButtonScale
                    )
                }

                // Shows only when the bar is not recording, the text is empty and the mode is not
                // Edit. It springs in and tweens out, like the emoji button.
                val pickupLineButtonScale by animateFloatAsState(
                    targetValue = if (!isRecording && text.isEmpty() && mode !is MessageBarMode.Edit) 1.0f else 0.0f,
                    animationSpec = if (!isRecording && text.isEmpty() && mode !is MessageBarMode.Edit) {
                        FloatSpringSpec(0.5f, 500f)
                    } else {
                        FloatTweenSpec()
                    },
                    label = ""
                )

                // The icon leaves composition only after the shrink animation reaches 0.
                // isPickupLineIconVisible hides it outright.
                if (isPickupLineIconVisible && pickupLineButtonScale > 0f) {
                    Image(
                        painter = painterResource(R.mipmap.ic_ready_phrase_icon_28dp),
                        contentDescription = null,
                        modifier = Modifier
                            .constrainAs(pickupLineButton) {
                                top.linkTo(textField.top)
                                bottom.linkTo(textField.bottom)
                                end.linkTo(sendButtonSpace.start, margin = 20.dp)
                            }
                            .graphicsLayer(scaleX = pickupLineButtonScale, scaleY = pickupLineButtonScale)
                            .clickable(onClick = onClickPickupLineIcon)
                    )
                }

                // Keyed on mode. The derived state reads the text state, so it updates as the text
                // changes. Record mode means the text is empty and the mode is not Edit.
                val isRecordMode by remember(mode) {
                    derivedStateOf { mode !is MessageBarMode.Edit && text.isEmpty() }
                }

                // The pill is also kept while the mic button is still shrinking above 1.0 after
                // release. Its alpha is scale minus 1, so a scale of 1.5 gives alpha 0.5, and the
                // pill fades out as the button settles.
                if (isRecording || buttonScale > 1.0f) {
                    RecordInfoPlace(
                        modifier = Modifier
                            .constrainAs(recordInfo) {
                                start.linkTo(textField.start)
                                end.linkTo(textField.end)
                                top.linkTo(textField.top)
                                bottom.linkTo(textField.bottom)
                                width = Dimension.fillToConstraints
                            }
                            .alpha(buttonScale - 1),
                        isExpanded = false,
                        onClickCancel = {}
                    )
                }

                // Springs toward the live drag offset while recording and back to 0 when recording
                // stops. The low stiffness of 80 makes the button trail the finger.
                val animatedDragOffset by animateFloatAsState(
                    targetValue = if (isRecording) dragOffsetX else 0.0f,
                    animationSpec = FloatSpringSpec(0.5f, 80f),
                    label = ""
                )

                // False only for the reset effect's very first run, when there is no earlier timer
                // to cancel.
                var isRecordStateInitialized by remember { mutableStateOf(false) }

                // An interruption only stamps a new cycle. That restarts the keyed pointerInput
                // block, which cancels a gesture in progress before its own cleanup runs, so the
                // reset effect below is what stops the timer.
                LaunchedEffect(Unit) {
                    interruptRecordSharedFlow.collect {
                        recordStartTime = System.currentTimeMillis()
                    }
                }

                // Runs on first composition and again for every new cycle. It cancels any leftover
                // timer and zeroes the recording flag, duration and drag values.
                LaunchedEffect(recordStartTime) {
                    if (isRecordStateInitialized) {
                        recordTimer?.cancel()
                        recordTimer = null
                    }
                    isRecordStateInitialized = true
                    isRecording = false
                    recordDuration = 0f
                    dragStartX = 0f
                    dragOffsetX = 0f
                }

                // A fixed 56×38 dp slot that the text field ends against. The record and send
                // buttons are both anchored to it, so swapping them leaves the layout unchanged.
                Box(
                    modifier = Modifier
                        .constrainAs(sendButtonSpace) {
                            end.linkTo(parent.end, margin = 8.dp)
                            bottom.linkTo(textField.bottom)
                        }
                        .width(56.dp)
                        .height(38.dp)
                )

                // The mic button shows only while the text is empty outside edit mode; any text or
                // edit mode shows the send button.
                if (isRecordMode) {
                    Box(
                        modifier = Modifier
                            .constrainAs(recordButton) {
                                start.linkTo(sendButtonSpace.start)
                                top.linkTo(sendButtonSpace.top)
                            }
                            .offset {
                                // While recording, the button follows the spring-animated offset.
                                // Otherwise it uses the raw offset, which the reset effect has set
                                // to 0.
                                IntOffset((if (isRecording) animatedDragOffset else dragOffsetX).roundToInt(), 0)
                            }
                            .pointerInput(recordStartTime) {
                                awaitEachGesture {
                                    val down = awaitFirstDown()
                                    // preventAction is called before any recording callback on
                                    // every press.
                                    preventAction()
                                    dragStartX = down.position.x
                                    isRecording = true
                                    onClickStartRecordButton()
                                    // Ticks every 100 ms after a first 100 ms delay, so
                                    // recordDuration reaches 1000 after about one second of
                                    // holding.
                                    recordTimer = Timer().apply {
                                        scheduleAtFixedRate(timerTask { recordDuration += 100f }, 100L, 100L)
                                    }
                                    var isCanceled = false
                                    // Exits when the tracked pointer is lifted or missing, when
                                    // the drag passes maxSwipeDistance (a cancel), or when the
                                    // duration cap is reached.
                                    while (true) {
                                        val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                                        if (!change.pressed) break
                                        val offset = change.position.x - dragStartX
                                        // Only the allowed direction counts. For example, in LTR a
                                        // press at x=600 moved to x=450 gives −150, while moving
                                        // right of 600 gives 0.
                                        dragOffsetX = if (isRtl) offset.coerceAtLeast(0f) else offset.coerceAtMost(0f)
                                        if (abs(dragOffsetX) >= maxSwipeDistance) {
                                            isCanceled = true
                                            break
                                        }
                                        // Reaching the cap leaves the loop without setting the
                                        // cancel flag, so the recording is sent as if released.
                                        if (maxRecordDuration > 0L && recordDuration >= maxRecordDuration.toFloat()) break
                                    }
                                    recordTimer?.cancel()
                                    recordTimer = null
                                    // A cancel removes the recording. A recording held less than
                                    // 1000 ms, for example released after 700 ms, triggers the
                                    // too-short action and is then removed. Anything longer is
                                    // sent.
                                    when {
                                        isCanceled -> onClickStopAndRemoveRecordButton()
                                        recordDuration < 1000f -> {
                                            tooShortClickVoiceButtonAction()
                                            onClickStopAndRemoveRecordButton()
                                        }
                                        else -> onClickSendRecordButton()
                                    }
                                    // Stamping a new time starts the next cycle: the keyed states
                                    // are recreated, this handler restarts and the reset effect
                                    // runs.
                                    recordStartTime = System.currentTimeMillis()
                                }
                            }
                            .graphicsLayer(scaleX = buttonScale, scaleY = buttonScale)
                            .width(56.dp)
                            .height(38.dp)
                            .background(colorResource(R.color.button_colorPrimary), RoundedCornerShape(50f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.outline_mic_24),
                            contentDescription = null
                        )
                    }
                } else {
                    // The send button shows whenever there is text or the bar is in edit mode. The
                    // 0.4 dimming is therefore seen only in edit mode with empty text. Its scale
                    // is the shared buttonScale, which stays at 1 unless recording.
                    Box(
                        modifier = Modifier
                            .constrainAs(sendButton) {
                                start.linkTo(sendButtonSpace.start)
                                top.linkTo(sendButtonSpace.top)
                            }
                            .noRippleClickable(onClick = { onClickSendMessageButton() })
                            .graphicsLayer(scaleX = buttonScale, scaleY = buttonScale)
                            .width(56.dp)
                            .height(38.dp)
                            .alpha(if (text.isEmpty()) 0.4f else 1.0f)
                            .background(colorResource(R.color.button_colorPrimary), RoundedCornerShape(50f))
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_send_message_button),
                            contentDescription = null,
                            modifier = Modifier
                                .rtlMirror(layoutDirection)
                                .align(Alignment.Center)
                        )
                    }
                }
            }
        }

        KeyboardWatcher { isOpen, _ ->
            isKeyboardVisible = isOpen
        }
    }
}

/**
 * Draws the edit banner: a 2 dp accent bar, a one-line title, a one-line ellipsized preview of the
 * message being edited, and a close icon that calls onClose. Both text rows fill the width between
 * the accent bar and the icon.
 */
@Composable
private fun EditMessagePlace(
    modifier: Modifier = Modifier,
    text: String,
    onClose: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        val (line, title, message, closeIcon) = createRefs()

        Surface(
            modifier = Modifier
                .width(2.dp)
                .constrainAs(line) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // Fills to its top and bottom constraints, so the accent bar stretches to the
                    // height set by the two text rows.
                    height = Dimension.fillToConstraints
                },
            shape = RectangleShape,
            color = colorResource(R.color.button_colorPrimary)
        ) {}

        Text(
            text = stringResource(R.string.messages_edit_block_title),
            modifier = Modifier.constrainAs(title) {
                start.linkTo(line.end, margin = 8.dp)
                end.linkTo(closeIcon.start, margin = 8.dp)
                top.linkTo(parent.top)
                width = Dimension.fillToConstraints
            },
            color = colorResource(R.color.button_colorPrimary),
            fontSize = 14.sp,
            fontFamily = appFontFamily(),
            maxLines = 1
        )

        Text(
            text = text,
            modifier = Modifier.constrainAs(message) {
                start.linkTo(line.end, margin = 8.dp)
                end.linkTo(closeIcon.start, margin = 8.dp)
                top.linkTo(title.bottom)
                width = Dimension.fillToConstraints
            },
            color = colorResource(R.color.text_color_black_25),
            fontSize = 14.sp,
            fontFamily = appFontFamily(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Icon(
            painter = painterResource(R.mipmap.ic_close),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .constrainAs(closeIcon) {
                    end.linkTo(parent.end, margin = 16.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .clickable(onClick = onClose),
            tint = colorResource(R.color.text_color_black_25)
        )
    }
}

/**
 * Draws the recording pill: a pulsing mic, an elapsed m:ss counter, a swipe-to-cancel hint and a
 * sliding chevron. Its clock starts when it enters composition and is separate from MessageBar's
 * recordDuration.
 */
@Composable
private fun RecordInfoPlace(
    modifier: Modifier,
    isExpanded: Boolean,
    onClickCancel: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier.background(Color.White, RoundedCornerShape(50))
    ) {
        var recordDuration by remember { mutableStateOf("0:00") }
        var micColor by remember { mutableStateOf(Color.White) }
        // micColor starts as white and is set to another colour during composition. The infinite
        // reverse-repeating spec then keeps the tint pulsing between them, each leg lasting 1000
        // ms.
        val animatedMicColor by animateColorAsState(
            targetValue = micColor,
            animationSpec = infiniteRepeatable(tween(1000), RepeatMode.Reverse),
            label = ""
        )

        val (durationBackground, micIcon, durationText, cancelHint, chevron) = createRefs()

        // Spans from the parent start to the end of the duration text, matching the text's height,
        // so it sits behind both the mic icon and the timer.
        Box(
            modifier = Modifier
                .background(colorResource(R.color.text_color_black_25), RoundedCornerShape(50))
                .constrainAs(durationBackground) {
                    start.linkTo(parent.start)
                    end.linkTo(durationText.end)
                    top.linkTo(durationText.top)
                    bottom.linkTo(durationText.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
        )

        Image(
            imageVector = ImageVector.vectorResource(R.drawable.outline_mic_24),
            contentDescription = null,
            modifier = Modifier.constrainAs(micIcon) {
                start.linkTo(parent.start, margin = 8.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            colorFilter = ColorFilter.tint(animatedMicColor)
        )

        Text(
            text = recordDuration,
            modifier = Modifier
                .constrainAs(durationText) {
                    start.linkTo(micIcon.end, margin = 4.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(end = 8.dp),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )

        Text(
            text = stringResource(R.string.messages_titles_swipe_to_cancel_record_voice),
            modifier = Modifier
                .constrainAs(cancelHint) {
                    // isExpanded widens the gap and enlarges the font. MessageBar always passes
                    // false.
                    start.linkTo(durationBackground.end, margin = if (isExpanded) 16.dp else 8.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .clickable { onClickCancel() },
            color = colorResource(R.color.text_color_black_25),
            fontSize = if (isExpanded) 12.sp else 9.sp,
            fontWeight = FontWeight.Bold
        )

        var chevronOffset by remember { mutableStateOf(0.0f) }
        // Once the offset target becomes −16, the chevron's margin runs from 0 to −16 dp over 500
        // ms after a 3000 ms delay, and then starts again from 0.
        val animatedChevronOffset by animateFloatAsState(
            targetValue = chevronOffset,
            animationSpec = infiniteRepeatable(tween(500, 3000, LinearEasing)),
            label = ""
        )

        Icon(
            painter = painterResource(R.drawable.outline_chevron_left_24),
            contentDescription = null,
            modifier = Modifier.constrainAs(chevron) {
                start.linkTo(durationBackground.end, margin = animatedChevronOffset.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            tint = Color(0xFFFFFFFF)
        )

        // This runs on every composition, but only the first change of target from white starts
        // the pulse.
        micColor = Color(0xFFF8002F)

        // Keyed on a constant, so this runs once each time the pill enters composition. It starts
        // the chevron slide and a one-second timer, and cancels the timer on dispose.
        DisposableEffect(null) {
            chevronOffset = -16f
            val startTime = System.currentTimeMillis()
            val timer = Timer()
            timer.scheduleAtFixedRate(timerTask {
                // Elapsed whole seconds are formatted as m:ss; for example, 75 s gives "1:15". The
                // first update comes after one second, so "0:00" shows until then.
                val seconds = (System.currentTimeMillis() - startTime) / 1000
                recordDuration = String.format("%d:%02d", seconds / 60, seconds % 60)
            }, 1000L, 1000L)
            onDispose { timer.cancel() }
        }
    }
}

/**
 * Wraps BasicTextField around the caller's text. It keeps its own TextFieldValue for selection and
 * composition, sets a corner shape from the measured height and line count, and forwards focus
 * gains and losses from the shared interaction source.
 */
@Composable
private fun MessageTextField(
    modifier: Modifier,
    text: String,
    interactionSource: MutableInteractionSource,
    paddingStart: Dp = 4.dp,
    paddingEnd: Dp = 16.dp,
    onValueChange: (String) -> Unit,
    onFocus: () -> Unit,
    onUnfocus: () -> Unit,
) {
    // Built once from emojiTable. Its findEmojiRanges output feeds the visual transformation on
    // each text change.
    val emojiUtils by remember { mutableStateOf(EmojiUtils(emojiTable())) }
    // A 2 px border converted to dp, so the border is two physical pixels thick on any screen
    // density.
    val borderWidth = with(LocalDensity.current) { 2.toDp() }

    var textFieldValue by remember {
        mutableStateOf(TextFieldValue(text = text, composition = TextRange.Zero))
    }
    // The text always comes from the caller. The local selection is kept unless the length changed
    // by more than one character, in which case the cursor jumps to the end. For example, going
    // from 3 to 10 characters puts the cursor at 10, while a single typed character keeps the
    // selection.
    val value = textFieldValue.copy(
        text = text,
        selection = if (abs(textFieldValue.text.length - text.length) > 1) {
            TextRange(text.length)
        } else {
            textFieldValue.selection
        }
    )

    var lineCount by remember { mutableStateOf(1) }
    var textFieldHeight by remember { mutableStateOf(0) }
    // Before the first measure the corners are 50 percent. After that the radius is height divided
    // by line count in pixels; for example, 120 px over 3 lines gives 40 px. Because both values
    // are state, the shape updates as the field grows.
    val roundedCornerShape by remember {
        derivedStateOf {
            if (textFieldHeight == 0) {
                RoundedCornerShape(50)
            } else {
                RoundedCornerShape(textFieldHeight.toFloat() / lineCount)
            }
        }
    }

    BasicTextField(
        value = value,
        onValueChange = {
            textFieldValue = it
            if (text != it.text) {
                // Only text changes go to the caller. Moving the cursor or changing composition
                // updates only the local value.
                onValueChange(it.text)
            }
            it.composition
        },
        modifier = modifier,
        textStyle = TextStyle(
            color = colorResource(R.color.text_high_contrast),
            fontSize = 16.sp
        ),
        keyboardOptions = KeyboardOptions.Default.copy(capitalization = KeyboardCapitalization.Sentences),
        maxLines = integerResource(2131427386),
        visualTransformation = VisualTransformation { annotatedText ->
            emojiTransformedText(annotatedText, emojiUtils.findEmojiRanges(annotatedText.text))
        },
        onTextLayout = { lineCount = it.lineCount },
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colorResource(R.color.chat_message_bar_text_field_cursor_color)),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .background(
                        colorResource(R.color.chat_message_bar_text_field_background_color),
                        roundedCornerShape
                    )
                    .border(
                        BorderStroke(borderWidth, colorResource(R.color.chat_message_bar_text_field_outline_color)),
                        roundedCornerShape
                    )
                    .padding(start = paddingStart, top = 8.dp, end = paddingEnd, bottom = 8.dp)
                    .onSizeChanged { textFieldHeight = it.height }
            ) {
                // When the text is empty, the placeholder is drawn before the inner field, so it
                // sits beneath the cursor.
                if (text.isEmpty()) {
                    Text(
                        text = stringResource(R.string.chat_message_text_input_placeholder),
                        color = colorResource(R.color.chat_message_bar_text_field_hint_color),
                        fontSize = 16.sp
                    )
                }
                innerTextField()
            }
        }
    )

    // Collects focus interactions for as long as the field is in composition, calling onFocus on a
    // Focus event and onUnfocus on an Unfocus event.
    LaunchedEffect(Unit) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is FocusInteraction.Unfocus -> onUnfocus()
                is FocusInteraction.Focus -> onFocus()
            }
        }
    }
}

// Renders emoji ranges with the emoji font at a larger size
private fun emojiTransformedText(text: AnnotatedString, ranges: List<Pair<Int, Int>>): TransformedText {
    // Each pair gives start and end offsets into the plain text. When there are any ranges, a new
    // AnnotatedString is built from the raw text alone, so only the emoji styles remain. When
    // there are none, the input is returned unchanged.
    val transformedText = if (ranges.isNotEmpty()) {
        AnnotatedString(
            text = text.text,
            spanStyles = ranges.map { range ->
                AnnotatedString.Range(
                    SpanStyle(fontSize = 18.sp, fontFamily = emojiFontFamily()),
                    range.first,
                    range.second
                )
            }
        )
    } else {
        text
    }
    // Characters are never added or removed, so every offset maps to itself.
    return TransformedText(transformedText, OffsetMapping.Identity)
}
