/*
 * Draws one row of the guests list from a GuestItemData. The avatar sits on the left, and the name
 * with its visited marker, the city and the visit time are stacked beside it. When a highlighted
 * title is present, a clickable badge is pinned to the bottom-right of the text area. Member rows
 * get their own background colour. The caller supplies the outer modifier and the badge click
 * callback, and the row keeps no state of its own.
 */
package com.bratevan.net.presentation.main.guests.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.ContactAvatar
import belrevia.core.utils.presentation.common.ContactItem
import belrevia.core.utils.presentation.common.ProfileHighlightedText

@Composable
fun GuestItem(
    guestItemData: GuestItemData,
    modifier: Modifier,
    onClickHighlightedTitle: () -> Unit,
) {
    // Density is read here so the 17.sp title size can be turned into a dp height for the badge
    // below.
    val density = LocalDensity.current
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .background(
                    color = colorResource(
                        id = if (guestItemData.isMember) {
                            R.color.member_is_bold_background_item
                        } else {
                            R.color.background_color
                        }
                    )
                )
                .padding(horizontal = 10.dp, vertical = 8.dp),
        ) {
            // The avatar has a fixed 62dp square, so the text area gets whatever width remains
            // after it and the 8dp spacer.
            ContactAvatar(
                avatarData = guestItemData.avatarData,
                modifier = Modifier.size(62.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) takes the leftover row width and fillMaxHeight matches the row height.
            // Because this is a box, the text column and the badge share the same area, and the
            // badge can overlap the text.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // City and visit time are limited to one line with ellipsis, so long values
                    // cannot grow the row. Empty strings from support or hidden guests still
                    // render as empty Text lines.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        ContactItem(
                            name = guestItemData.name,
                            isVisited = guestItemData.isVisited,
                            modifier = Modifier,
                        )

                        Text(
                            text = guestItemData.city,
                            color = colorResource(id = R.color.text_medium_contrast),
                            fontSize = 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )

                        Text(
                            text = guestItemData.visitedAt,
                            color = colorResource(id = R.color.text_medium_contrast),
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                // The badge exists only when highlightedTitle is non-null, which the transformer
                // allows only for member guests seen by non-female viewers.
                guestItemData.highlightedTitle?.let { title ->
                    val titleSize = 17.sp
                    ProfileHighlightedText(
                        text = title,
                        modifier = Modifier
                            .wrapContentWidth()
                            .height(density.run { titleSize.toDp() })
                            .align(alignment = Alignment.BottomEnd)
                            .clickable { onClickHighlightedTitle() },
                    )
                }
            }
        }
    }
}
