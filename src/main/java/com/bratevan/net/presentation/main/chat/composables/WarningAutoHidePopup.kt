/*
 * Shows the voice-record hint as a red speech bubble in a popup that fades in, stays three
 * seconds, then fades out whenever a new positive timestamp arrives. A LaunchedEffect keyed on the
 * timestamp sets a shared visibility flag, and animateFloatAsState turns that flag into an alpha.
 * The alpha decides whether the Popup is composed at all and sets its transparency. A custom
 * measure policy sizes the canvas background to the text plus an arrow, and the measured height is
 * fed back into the popup offset.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup

import arab.dating.app.ahlam.net.R

import com.bratevan.net.presentation.common.composables.hintTextStyle

import java.util.Date

import kotlinx.coroutines.delay

/**
 * The default timestamp is remembered at first composition, so without a caller value the bubble
 * shows once; callers show it again by passing a new positive value.
 */
@Composable
fun WarningAutoHidePopup(
    offset: IntOffset = IntOffset.Zero,
    timestamp: Long = remember { Date().time }
) {
    val isVisible =
        remember { mutableStateOf(false) }

    val alpha =
        animateFloatAsState(targetValue = if (isVisible.value) 1f else 0f)

    // The popup stays composed while alpha animates toward 0, so the fade-out can be seen; it is
    // removed only once alpha reaches exactly 0.
    if (alpha.value > 0f) {
        // Remembered inside the if, so the height restarts at 0 each time the popup reappears, and
        // the first frame uses the unshifted offset until onSizeChanged reports.
        val heightPx =
            remember { mutableStateOf(0) }
        // The vertical offset moves up by twice the measured height; with offset.y 0 and a height
        // of 120 px the popup sits at y -240.
        Popup(Alignment.TopCenter,
            offset = offset.copy(y = offset.y - (heightPx.value * 2)),
            content = {
                val arrowSize = 18.dp
                val cornerRadius = 16.dp
                Layout(content = {
                    val warningColor = colorResource(id = R.color.color_red)
                    val warningTextStyle = hintTextStyle()
                    Text(
                        text = stringResource(R.string.messages_titles_voice_record_hint),
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(8.dp),
                        color = Color.Unspecified,
                        fontSize = 14.sp,
                        style = warningTextStyle
                    )
                    Canvas(
                        modifier = Modifier
                            .fillMaxSize()
                            .alpha(0.85f),
                        onDraw = {
                            // Rounded bubble with an arrow pointing down below it
                            val arrowHeight = arrowSize.toPx()
                            val bubbleHeight = size.height - arrowHeight
                            drawRoundRect(
                                color = warningColor,
                                size = Size(size.width, bubbleHeight),
                                cornerRadius = CornerRadius(cornerRadius.toPx())
                            )
                            val arrow = Path().apply {
                                // The arrow base is twice arrowHeight wide and centred, with its
                                // tip on the bottom edge; at width 200 and arrowHeight 50 the base
                                // runs from 50 to 150 and the tip is at 100.
                                moveTo(size.width / 2 - arrowHeight, bubbleHeight)
                                lineTo(size.width / 2, size.height)
                                lineTo(size.width / 2 + arrowHeight, bubbleHeight)
                                close()
                            }
                            drawPath(arrow, warningColor)
                        }
                    )
                }, modifier = Modifier
                    .graphicsLayer(alpha = alpha.value)
                    .wrapContentSize()
                    .padding(start = 16.dp, end = 16.dp)
                    .onSizeChanged {
                        // Writing the height recomposes the popup with the new offset.
                        heightPx.value = it.height
                    }, measurePolicy = remember {
                    // The canvas background gets the text's size plus room for the arrow
                    MeasurePolicy { measurables, constraints ->
                        val textPlaceable = measurables[0].measure(constraints)
                        val arrowHeight = arrowSize.roundToPx()
                        // Fixed constraints make the fillMaxSize canvas exactly the text box plus
                        // the arrow; text of 300x60 px with a 47 px arrow gives a 300x107 canvas.
                        val backgroundPlaceable = measurables[1].measure(
                            Constraints.fixed(textPlaceable.width, textPlaceable.height + arrowHeight)
                        )
                        // Both start at the origin, so the arrow strip lies below the text. The
                        // background is placed first, so the text draws over it.
                        layout(backgroundPlaceable.width, backgroundPlaceable.height) {
                            backgroundPlaceable.place(0, 0)
                            textPlaceable.place(0, 0)
                        }
                    }
                })
            })
    }
    // A new timestamp cancels the running coroutine and starts a fresh three-second timer.
    LaunchedEffect(timestamp) {
        // A timestamp of zero or less does not show the bubble.
        if (timestamp > 0L) {
            isVisible.value = true
            delay(3000)
            isVisible.value = false
        }
    }
}
