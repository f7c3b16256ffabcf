/*
 * Draws the parts that chat message rows share: a tinted bubble background, a send time with an
 * optional edited mark, and a status icon with its label. MessageBubble measures its Canvas and
 * passes the pixel size to createNinePatchBitmap. That function stretches a nine-patch resource
 * into a new bitmap, and the Canvas then draws it at the same size. StatusLong places the private
 * MessageStatusIcon before a label chosen from both the status and the message type. Colors,
 * strings and images all come from app resources.
 */
package com.bratevan.net.presentation.main.chat.composables.messages

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.common.composables.baseTextStyle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun MessageBubble(
    modifier: Modifier = Modifier,
    messageDirection: MessageDirection
) {
    // The context is read here, during composition, because the Canvas draw block below is not a
    // composable scope and cannot read LocalContext itself.
    val context = LocalContext.current

    Canvas(modifier = modifier) {
        val width = this.size.width
        val height = this.size.height

        // This guard matters because Bitmap.createBitmap rejects a zero width or height, which a
        // Canvas has when its modifier gives it no size.
        if (width > 0 && height > 0) {
            // Direction picks both the nine-patch shape and its tint resource. Both whens have no
            // else branch, so a new MessageDirection value will not compile until it is handled
            // here.
            val bubble = when (messageDirection) {
                MessageDirection.Incoming -> R.drawable.ic_message_bubble_in
                MessageDirection.Outcoming -> R.drawable.ic_message_bubble_out
            }

            val bubbleColor = when (messageDirection) {
                MessageDirection.Incoming -> R.color.chat_text_messages_in_bubble_tint_color
                MessageDirection.Outcoming -> R.color.chat_text_messages_out_bubble_tint_color
            }

            // Float sizes are truncated toward zero. For example, a 240.7 x 88.2 px Canvas yields
            // a 240 x 88 bitmap, which drawImage then draws at that same size from the top-left
            // corner.
            val bubbleBitmap = createNinePatchBitmap(
                bubble,
                width.toInt(),
                height.toInt(),
                bubbleColor,
                context
            ).asImageBitmap()

            drawImage(
                bubbleBitmap,
                dstSize = IntSize(width.toInt(), height.toInt())
            )
        }
    }
}

@Composable
fun MessageDate(
    modifier: Modifier = Modifier,
    date: Long,
    color: Color = colorResource(id = R.color.text_extra_medium_contrast),
    isEdited: Boolean = false
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // date is read as epoch milliseconds. "H:mm" gives 24-hour time with no leading zero on
        // the hour, so evening times show as 21:05 and morning times as 9:05, in the default time
        // zone.
        val sdf = SimpleDateFormat("H:mm", Locale.getDefault())
        val resultDate = Date(date)
        // When edited, the icon and a 2dp gap come before the time. The icon is tinted with a
        // fixed high-contrast color and ignores the color parameter.
        if (isEdited) {
            Icon(
                painter = painterResource(id = R.mipmap.ic_edited_message_10dp),
                contentDescription = null,
                tint = colorResource(id = R.color.text_high_contrast)
            )
            Spacer(modifier = Modifier.size(2.dp))
        }
        Text(
            text = sdf.format(resultDate),
            maxLines = 1,
            style = baseTextStyle().copy(color = color, fontSize = 11.sp)
        )

    }
}

@Composable
private fun MessageStatusIcon(
    modifier: Modifier,
    status: MessageStatus
) {
    // The status icon is held between 12dp and 13dp tall and at most 13dp wide (the status text
    // takes the rest of the row), whatever size its drawable has.
    val modifier = modifier
        .wrapContentSize()
        .widthIn(max = 13.dp)
        .defaultMinSize(minHeight = 12.dp)
        .heightIn(max = 13.dp)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Only Sent and Read icons are pushed down by 1dp. Sending and the two error states keep
        // no top padding.
        val iconModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                top = if (status == MessageStatus.Sent || status == MessageStatus.Read)
                    1.dp
                else 0.dp
            )

        // Both error statuses share one icon. Only Sending gets a tint; the other statuses pass a
        // null colorFilter, so their drawables keep their own colors.
        val res = when (status) {
            MessageStatus.Sending -> painterResource(id = R.mipmap.ic_sending_message_11dp)
            MessageStatus.Sent -> painterResource(id = R.mipmap.ic_email_unread)
            MessageStatus.Read -> painterResource(id = R.mipmap.ic_email_read)
            MessageStatus.Error, MessageStatus.ErrorWithRepeat ->
                painterResource(id = R.mipmap.ic_sending_message_error_22dp)
        }
        val tint = when (status) {
            MessageStatus.Sending ->
                ColorFilter.tint(color = colorResource(id = R.color.chat_audio_mesage_status_text_color))
            else -> null
        }
        Image(
            painter = res,
            contentDescription = null,
            modifier = iconModifier,
            contentScale = ContentScale.Fit,
            colorFilter = tint
        )
    }
}

@Composable
fun StatusLong(
    modifier: Modifier = Modifier,
    messageType: MessageType,
    color: Color,
    status: MessageStatus
) {
    Row(
        modifier = modifier.wrapContentSize(),
        horizontalArrangement = Arrangement.Center
    ) {
        // The 2dp start padding sits outside the icon's own size limits, since it is applied
        // before MessageStatusIcon adds its constraints.
        val statusIcon = Modifier
            .padding(start = 2.dp)
            .align(Alignment.CenterVertically)
        MessageStatusIcon(statusIcon, status = status)

        // The label depends first on status and then on message type. For Sent and Read, any type
        // other than the outgoing image, text and voice types yields an empty string, so only the
        // icon and its padding show.
        val statusLongResId: String = when (status) {
            MessageStatus.Sending ->
                stringResource(R.string.messages_titles_message_status_sending)
            is MessageStatus.Sent -> when (messageType) {
                is MessageType.ImageMessageOut ->
                    stringResource(R.string.image_messages_out_status_not_viewed)
                is MessageType.TextMessageOut ->
                    stringResource(R.string.messages_out_status_unread)
                is MessageType.VoiceMessageOut ->
                    stringResource(R.string.messages_titles_message_status_not_listened)
                else -> ""
            }
            is MessageStatus.Read -> when (messageType) {
                is MessageType.ImageMessageOut ->
                    stringResource(R.string.image_messages_out_status_viewed)
                is MessageType.TextMessageOut ->
                    stringResource(R.string.messages_out_status_read)
                is MessageType.VoiceMessageOut ->
                    stringResource(R.string.messages_titles_message_status_listened)
                else -> ""
            }
            MessageStatus.Error, MessageStatus.ErrorWithRepeat ->
                stringResource(R.string.messages_out_status_error)
        }
        // The text is vertically centered against the icon and sits 2dp after it, so icon and
        // label read as one unit.
        Text(
            text = statusLongResId,
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterVertically)
                .padding(start = 2.dp),
            style = baseTextStyle().copy(color = color, fontSize = 12.sp)
        )
    }
}

/**
 * Decodes a nine-patch resource, stretches it to [x] x [y] and tints it with [colorFilter]
 * unless that color equals the transparent color.
 */
fun createNinePatchBitmap(
    id: Int,
    x: Int,
    y: Int,
    colorFilter: Int,
    context: Context
): Bitmap {
    // The nine-patch chunk, read from the decoded bitmap, carries the stretchable regions. The
    // empty Rect gives the drawable zero padding.
    val bitmap = BitmapFactory.decodeResource(context.resources, id)
    val chunk: ByteArray? = bitmap.ninePatchChunk
    val ninePatchDrawable = NinePatchDrawable(
        context.resources,
        bitmap,
        chunk,
        Rect(),
        null
    )
    // The bounds set the output size, and draw() stretches the nine-patch to fill them.
    ninePatchDrawable.setBounds(0, 0, x, y)
    // The tint is compared as a resolved ARGB int, so any resource that resolves to the same value
    // as R.color.transparent also skips tinting. SRC_IN keeps the bubble's alpha, which is its
    // shape, and replaces its color with m.
    val m = ContextCompat.getColor(context, colorFilter)
    if (m != ContextCompat.getColor(context, R.color.transparent)) {
        ninePatchDrawable.colorFilter =
            PorterDuffColorFilter(m, PorterDuff.Mode.SRC_IN)
    }
    // ARGB_8888 keeps the transparent area around the bubble shape. A new bitmap is created on
    // each call and returned to the caller.
    val bitmapOut = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmapOut)
    ninePatchDrawable.draw(canvas)
    return bitmapOut
}
