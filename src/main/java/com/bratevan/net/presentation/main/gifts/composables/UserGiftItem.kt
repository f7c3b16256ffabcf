/*
 * Holds one gift row's data and draws it in Compose. The row shows the avatar, then a column with
 * the name, the place line and an optional label, then the gift image at the right. The row emits
 * only one event, ClickBoldMemberLabel, when the label is tapped.
 */
package com.bratevan.net.presentation.main.gifts.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.ContactAvatar
import belrevia.core.utils.presentation.common.ContactAvatarData
import belrevia.core.utils.presentation.common.composables.ImageUrl
import com.bratevan.net.presentation.main.gifts.UIEvent

/** A gift row: who gave (or got) it, where they are, and the gift. */
data class UserGiftItemData(
    val userId: Int,
    val isBold: Boolean,
    val highlightedTitle: String?,
    val avatarData: ContactAvatarData,
    val name: String,
    val isProfileAvailable: Boolean,
    val distance: String,
    val city: String,
    val imageUrl: String
)

@Composable
fun UserGiftItem(data: UserGiftItemData, onUiEvent: (UIEvent) -> Unit) {
    /**
     * Bold members get their own background colour across the whole row; other rows use the screen
     * background.
     */
    Row(
        Modifier
            .background(colorResource(if (data.isBold) R.color.member_is_bold_background_item else R.color.background_color))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ContactAvatar(data.avatarData, Modifier.size(62.dp))
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text column the width left after the 62dp avatar, the 8dp gap and
        // the 56dp image, so long text cannot push the image off the row.
        Column(Modifier.weight(1f)) {
            Text(data.name, color = colorResource(R.color.text_high_contrast), fontSize = 17.sp)
            // Empty parts are dropped before joining. City "Oslo" with an empty distance reads
            // "Oslo", and both empty give an empty line with no stray comma.
            Text(
                listOf(data.city, data.distance).filter { it.isNotEmpty() }.joinToString(", "),
                color = colorResource(R.color.text_medium_contrast), fontSize = 14.sp
            )
            // The label appears only when highlightedTitle is non-null.
            data.highlightedTitle?.let { title ->
                Text(
                    title, Modifier.clickable { onUiEvent(UIEvent.ClickBoldMemberLabel) },
                    color = colorResource(R.color.colorPrimary), fontSize = 12.sp
                )
            }
        }
        ImageUrl(Modifier.size(56.dp), data = data.imageUrl)
    }
}
