/*
 * Draws a placeholder row for a removed chat message: an icon, a title string, the message time
 * and a bubble shape, all arranged by a custom Layout. The measure block sizes the icon, title and
 * date first, checks whether they fit on one row, then sizes the bubble to cover them. All four
 * placeables then go to placeRemovedMessage inside the placement block. The content children must
 * keep their order, because measurement reads them by index 0 to 3.
 */
package com.bratevan.net.presentation.main.chat.composables.messages

import android.util.Log
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.common.composables.textStyle
import kotlin.math.max
import kotlin.math.roundToInt

@Composable
fun RemovedMessage(
    modifier: Modifier = Modifier,
    messageDirection: MessageDirection,
    time: Long
) {
    Log.e("MessagesTest", "RemovedMessage start")

    val topPadding = 4.dp
    val bottomPadding = 4.dp
    val endPadding = 16.dp
    // Outgoing messages swap the two values: incoming uses 16dp before the icon and 8dp after the
    // date, outgoing uses 8dp and 16dp.
    val icEnd: Dp
    val icStart: Dp
    when (messageDirection) {
        MessageDirection.Incoming -> {
            icEnd = 8.dp
            icStart = 16.dp
        }
        MessageDirection.Outcoming -> {
            icEnd = 16.dp
            icStart = 8.dp
        }
    }
    Layout(
        modifier = modifier
            .drawBehind { }
            .fillMaxSize()
            .alpha(0.6f),
        content = {
            Icon(
                modifier = Modifier
                    .size(12.dp + icStart + topPadding)
                    .padding(start = icStart, end = topPadding),
                tint = colorResource(id = R.color.text_high_contrast),
                painter = painterResource(R.mipmap.ic_deleted_message_12dp),
                contentDescription = null
            )
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(
                        start = 0.dp,
                        top = topPadding,
                        end = endPadding,
                        bottom = bottomPadding
                    ),
                text = stringResource(id = R.string.messages_removed_item_title),
                color = colorResource(id = R.color.text_high_contrast),
                fontSize = 14.sp,
                style = textStyle()
            )
            messageDate(
                modifier = Modifier.padding(
                    start = 6.dp,
                    end = icEnd,
                    bottom = 4.dp
                ), time = time
            )
            messageBubble(direction = messageDirection)
        }
    ) { measurables: List<Measurable>, constraints: Constraints ->
        val margin = 64.dp.toPx()
        // Minimum constraints are dropped so the icon's own size modifier decides its size: 12dp
        // plus icStart plus 4dp, with the paddings inside that box.
        val icon: Placeable = measurables[0].measure(
            constraints.copy(minWidth = 0, minHeight = 0)
        )
        // Title and date are each capped at the parent's max width minus the 64dp margin. For
        // example, 1080px minus a 168px margin gives 912px.
        val title: Placeable = measurables[1].measure(
            constraints.copy(minWidth = 0, maxWidth = (constraints.maxWidth - margin).toInt())
        )
        val date: Placeable = measurables[2].measure(
            constraints.copy(minWidth = 0, maxWidth = (constraints.maxWidth - margin).toInt())
        )
        // When icon, title and date fit in one row, the bubble is laid out as a single line
        val isTitleAndDateFitInRow = (icon.width + title.width + date.width) < constraints.maxWidth
        val bodyWidth: Int = when {
            // In one row, the title's end padding is subtracted so the date overlaps that gap. For
            // example, icon 60 + title 300 - padding 42 + date 120 = 438px. When stacked, the body
            // is the wider of the icon-plus-title line and the date.
            isTitleAndDateFitInRow -> icon.width + title.width - endPadding.roundToPx() + date.width
            else -> max(title.width + icon.width, date.width)
        }
        // With title 50, icon 40 and date 30px, the height is 50 + 10 = 60 in one row and 50 + 30
        // = 80 when stacked.
        val bodyHeight = max(title.height, icon.height) + when {
            isTitleAndDateFitInRow -> (date.height / 3f).roundToInt()
            else -> date.height
        }
        // The bubble is measured at a fixed size, so it matches the computed body exactly.
        val bodyPlaceable = measurables[3].measure(
            Constraints.fixed(
                width = bodyWidth,
                height = bodyHeight
            )
        )
        // The full date height is always reserved here, even in the one-row case where the bubble
        // is shorter, for example 80 versus 60.
        val messageHeight = max(title.height, icon.height) + date.height
        layout(constraints.maxWidth, messageHeight) {
            placeRemovedMessage(
                icon = icon,
                direction = messageDirection,
                constraints = constraints,
                title = title,
                isTitleAndDateFitInRow = isTitleAndDateFitInRow,
                date = date,
                this@Layout,
                endPadding = endPadding,
                max(title.height, icon.height),
                bodyPlaceable = bodyPlaceable
            )
        }
    }
}
