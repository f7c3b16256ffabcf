/*
 * Renders a modal chat context menu as a rounded, full-width card listing the given items top to
 * bottom, with a 1dp divider between neighbouring entries. The caller owns the visibility flag, so
 * the dialog is drawn only while show is true. Default items become tappable text rows that report
 * the chosen item through onClickAction. Like items delegate to LikeButton with the item's user
 * fields and the dismiss callback.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.common.composables.textStyle
import belrevia.feature.like_or_not.impl.presentation.like_button.LikeButton

@Composable
fun ChatContextMenuDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onClickAction: (item: ChatContextMenuItem) -> Unit,
    items: List<ChatContextMenuItem>,
) {
    // Visibility is fully controlled by the caller; nothing here sets show to false, so a tapped
    // Default row stays open until the caller hides the dialog.
    if (show) {
        // A tap outside the card or a back press goes to onDismissRequest.
        Dialog(onDismissRequest = onDismissRequest) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.CenterVertically),
                shape = RoundedCornerShape(16.dp),
                color = colorResource(id = R.color.background_color_accent)
            ) {
                // Items are stacked in list order with no spacing of their own; only the dividers
                // below separate them.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // An empty list draws an empty card, and items.last() below is never reached,
                    // so it cannot throw.
                    items.forEach { item ->
                        if (item is ChatContextMenuItem.Default) {
                            // Each text row is a fixed 46dp high and clickable across the full
                            // width.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(46.dp)
                                    .clickable { onClickAction(item) },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The Row is top-aligned, so this child's own CenterVertically
                                // alignment is what centres the label in the 46dp row.
                                Text(
                                    text = item.text,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .align(Alignment.CenterVertically),
                                    color = colorResource(id = R.color.button_colorPrimary),
                                    fontSize = 16.sp,
                                    textAlign = TextAlign.Center,
                                    style = textStyle()
                                )
                            }
                        } else if (item is ChatContextMenuItem.Like) {
                            // LikeButton receives the item's user fields and onDismissRequest; its
                            // trailing lambda is left empty here.
                            LikeButton(
                                Modifier.fillMaxWidth(),
                                item.userId,
                                item.isMatch,
                                item.gender,
                                item.isOnline,
                                item.likeStatus,
                                onDismissRequest
                            ) { }
                        }
                        // The comparison uses equals, so any item equal to the last element also
                        // gets no divider after it. An item that is neither Default nor Like draws
                        // nothing but still gets a divider.
                        if (item != items.last()) {
                            // The divider is a 1dp full-width box filled with the divider colour.
                            Box(
                                modifier = Modifier
                                    .background(colorResource(id = R.color.color_divider), RectangleShape)
                                    .fillMaxWidth()
                                    .height(1.dp)
                            )
                        }
                    }

                }
            }
        }
    }
}
