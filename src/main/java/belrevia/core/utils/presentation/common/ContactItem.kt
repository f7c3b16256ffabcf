/*
 * Describes and draws a conversation or member row. ContactItemData holds everything the row
 * needs, and ContactAvatar draws the round photo with its marks. ContactItem lays out the row, and
 * lastMessageIcon maps the kind of the last message to an icon resource. The composables only read
 * the data and report taps on the title badge. They hold no state, so a new data instance simply
 * redraws the row.
 */
package belrevia.core.utils.presentation.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.ChatInitialData
import belrevia.core.utils.presentation.common.composables.ImageUrl

/** A member's round photo with online and verified marks; a gendered placeholder without photos. */
data class ContactAvatarData(
    val id: Long,
    val gender: PlaceholderGender,
    val photos: List<String>?,
    val isVerified: Boolean,
    val isOnline: Boolean,
    val iconsSize: IconsSize
) {
    /**
     * Chooses which placeholder image shows when there is no photo or the photo fails to load.
     */
    enum class PlaceholderGender { Male, Female }
    /**
     * Big gives 16 dp online and verified marks, Small gives 12 dp.
     */
    enum class IconsSize { Small, Big }
}

/** One conversation (or member) row. */
data class ContactItemData(
    val id: Int,
    val counter: CounterType,
    val avatar: ContactAvatarData,
    val name: String,
    val isFavorite: Boolean,
    val iconType: IconType,
    val snippetText: String,
    val isBold: Boolean,
    val title: String?,
    val status: String?,
    val isTypingVisible: Boolean,
    val chatInitialData: ChatInitialData = ChatInitialData(id)
) {
    /**
     * New draws the count in white inside a filled circle, Just draws it as plain light text, and
     * None draws nothing.
     */
    sealed class CounterType {
        data class New(val count: Int) : CounterType()
        data class Just(val count: Int) : CounterType()
        object None : CounterType()
    }

    /**
     * Every value except None maps to an icon in lastMessageIcon.
     */
    enum class IconType { None, Deleted, Sending, LetterOpen, LetterClose, Image, Voice }
}

/**
 * The size comes from the caller's modifier; the photo fills that box and the marks overlay its
 * corners.
 */
@Composable
fun ContactAvatar(avatarData: ContactAvatarData, modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        val placeholder = when (avatarData.gender) {
            ContactAvatarData.PlaceholderGender.Male -> R.mipmap.placeholder_avatar_male
            ContactAvatarData.PlaceholderGender.Female -> R.mipmap.placeholder_avatar_female
        }
        // Only the first photo is shown. A null list, an empty list or an empty first URL all lead
        // to the placeholder.
        val photo = avatarData.photos?.firstOrNull()
        // matchParentSize makes the image take the box size set by the caller without making the
        // box grow.
        val shape = Modifier.matchParentSize().clip(CircleShape)
        if (photo.isNullOrEmpty()) {
            Image(painterResource(placeholder), null, shape, contentScale = ContentScale.Crop)
        } else {
            // The same placeholder serves as the error image, so a broken URL looks like a member
            // without photos.
            ImageUrl(modifier = shape, data = photo, contentScale = ContentScale.Crop, errorImagePainterId = placeholder)
        }
        val markSize = if (avatarData.iconsSize == ContactAvatarData.IconsSize.Big) 16.dp else 12.dp
        // The marks are drawn after the photo so they sit on top: the online dot at the bottom end
        // corner, the verified mark at the top end.
        if (avatarData.isOnline) {
            Box(
                Modifier.align(Alignment.BottomEnd).size(markSize)
                    .background(colorResource(R.color.online_status_color), CircleShape)
            )
        }
        if (avatarData.isVerified) {
            Image(painterResource(R.mipmap.ic_verified_profile), null, Modifier.align(Alignment.TopEnd).size(markSize))
        }
    }
}

/**
 * A conversation row: avatar, name, snippet (or the typing status), icon of the last message and
 * the counter. [isHighlight] tints the row as pressed.
 */
@Composable
fun ContactItem(
    data: ContactItemData,
    modifier: Modifier = Modifier,
    onPremiumBadgeClicked: () -> Unit = {},
    isHighlight: Boolean = false,
    dividerContentHeight: Float = 0f,
    dividerTransparentHeight: Float = 0f,
) {
    // Order matters: a highlighted row shows the pressed colour even when it is bold.
    val background = when {
        isHighlight -> colorResource(R.color.color_divider)
        data.isBold -> colorResource(R.color.member_is_bold_background_item)
        else -> colorResource(R.color.background_color)
    }
    Row(
        modifier = modifier.fillMaxWidth().background(background).padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ContactAvatar(data.avatar, Modifier.size(62.dp))
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text column all the width between avatar and counter, so long names
        // and snippets are cut with an ellipsis instead of pushing the counter out.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With fill set to false, a short name takes only its own width and the star sits
                // right after it. A long name still shrinks to leave room for the star.
                Text(
                    text = data.name, fontSize = 16.sp, fontWeight = FontWeight.Medium,
                    color = colorResource(R.color.text_high_contrast), maxLines = 1,
                    overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false)
                )
                if (data.isFavorite) {
                    Image(painterResource(R.mipmap.ic_favorite_star), null, Modifier.padding(start = 4.dp).size(14.dp))
                }
            }
            val status = data.status
            // The status replaces the snippet only when both hold; a status with isTypingVisible
            // false still shows the snippet.
            if (status != null && data.isTypingVisible) {
                Text(status, fontSize = 14.sp, color = colorResource(R.color.button_colorPrimary), maxLines = 1)
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    lastMessageIcon(data.iconType)?.let {
                        Image(painterResource(it), null, Modifier.padding(end = 4.dp).size(14.dp))
                    }
                    Text(
                        data.snippetText, fontSize = 14.sp, color = colorResource(R.color.text_medium_contrast),
                        maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // The badge is drawn only when a title exists. Because the padding comes after
            // clickable, the whole pill, padding included, takes the tap.
            data.title?.let {
                Text(
                    it, fontSize = 12.sp, color = Color.White, maxLines = 1,
                    modifier = Modifier.padding(top = 2.dp).clip(RoundedCornerShape(50))
                        .background(colorResource(R.color.button_colorPrimary))
                        .clickable(onClick = onPremiumBadgeClicked).padding(horizontal = 6.dp)
                )
            }
        }
        // The counter takes its width after the weighted column, so it stays at the row's end.
        when (val counter = data.counter) {
            is ContactItemData.CounterType.New -> Text(
                counter.count.toString(), fontSize = 12.sp, color = Color.White,
                modifier = Modifier.clip(CircleShape).background(colorResource(R.color.button_colorPrimary)).padding(horizontal = 7.dp, vertical = 2.dp)
            )
            is ContactItemData.CounterType.Just -> Text(
                counter.count.toString(), fontSize = 12.sp, color = colorResource(R.color.text_light_contrast)
            )
            // None adds nothing, so the row has no trailing element.
            ContactItemData.CounterType.None -> Unit
        }
    }
}

/**
 * Returns a drawable resource id, or null for None so that no icon and no icon padding are drawn.
 */
private fun lastMessageIcon(type: ContactItemData.IconType): Int? = when (type) {
    ContactItemData.IconType.None -> null
    ContactItemData.IconType.Deleted -> R.mipmap.ic_deleted_message_12dp
    ContactItemData.IconType.Sending -> R.mipmap.ic_sending_message_11dp
    ContactItemData.IconType.LetterOpen -> R.mipmap.ic_email_read
    ContactItemData.IconType.LetterClose -> R.mipmap.ic_email_unread
    ContactItemData.IconType.Image -> R.mipmap.ic_chat_image_attach_24dp
    ContactItemData.IconType.Voice -> R.drawable.outline_mic_24
}
