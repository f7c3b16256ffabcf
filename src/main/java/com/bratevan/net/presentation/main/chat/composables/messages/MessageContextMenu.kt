/*
 * Shows a dropdown menu of message actions at a given screen point, drawing each action as an icon
 * beside a text label. The popup function turns the incoming pixel offset into dp. It measures its
 * own container's top in the root through an invisible full-size box and subtracts it, so the menu
 * lands at that point inside the container. In right-to-left layouts the horizontal offset is
 * rewritten because the offset modifier mirrors x there. Picking an item runs its action first and
 * then the dismiss callback.
 */
package com.bratevan.net.presentation.main.chat.composables.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import arab.dating.app.ahlam.net.R

/**
 * Draws one menu row. The icon has no content description because the text beside it carries the
 * meaning, and the text fills the width left after a 4dp gap.
 */
@Composable
private fun MessageContextMenuItem(
    icon: ImageVector,
    text: String,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.CenterVertically),
            imageVector = icon,
            contentDescription = null,
            tint = colorResource(R.color.button_colorPrimary),
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp)
                .align(Alignment.CenterVertically),
            text = text,
            color = colorResource(R.color.text_medium_contrast),
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * The offset is read as pixels relative to the root. Whether the menu is visible depends on
 * messageContextMenuData.isExpanded, not on whether this function is called.
 */
@Composable
fun MessageContextMenuPopup(
    messageContextMenuData: MessageContextMenuData,
    offset: IntOffset,
    onDismissRequest: () -> Unit,
) {
    // Top edge of this function's container, in root pixels. It stays 0 until the first layout
    // pass reports it, so the first frame places the menu using the unadjusted y, and the update
    // then causes recomposition.
    var positionInRoot by remember { mutableStateOf(0f) }

    val configuration = LocalConfiguration.current
    val layoutDirection = LocalLayoutDirection.current

    val density = LocalDensity.current

    // 화면 너비 (dp)
    val screenWidth = configuration.screenWidthDp.dp
    // X 위치 (dp)
    val x = with(density) { offset.x.toDp() }
    // 상대 위치 계산

    val updatedX = if (layoutDirection == LayoutDirection.Rtl) {
        -(screenWidth - x)
    } else {
        // In left-to-right layouts the tapped x is used unchanged. In RTL, Modifier.offset mirrors
        // x, so the branch above passes the distance from the right edge, negated: with a 360dp
        // screen and x = 100dp, updatedX is -260dp.
        x
    }

    // Converts the root-relative y into the container's own coordinates. With offset.y = 800px, a
    // container top of 200px and density 2, updatedY is 300dp.
    val updatedY = with(density) {
        (offset.y - positionInRoot).toDp()
    }


    // Draws nothing; it fills the parent only so its top in the root can be read.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned {
                positionInRoot = it.boundsInRoot().top
            },
    )


    // The menu positions itself against this box, so moving the box by the computed offset moves
    // the menu.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .offset(
                x = updatedX,
                y = updatedY,
            )
            .background(color = Color.Transparent),
    ) {
        // The menu gets the dialog background color while its anchor box stays transparent, and
        // PopupProperties marks the popup as non-focusable.
        DropdownMenu(
            expanded = messageContextMenuData.isExpanded,
            onDismissRequest = onDismissRequest,
            properties = PopupProperties(
                focusable = false,
            ),
            modifier = Modifier.background(
                color = colorResource(R.color.background_dialog)
            ),
        ) {
            for (item in messageContextMenuData.items) {
                // On every click the item's own action runs before onDismissRequest, so no item
                // has to close the menu itself.
                DropdownMenuItem(
                    onClick = {
                        item.onClick()
                        onDismissRequest()
                    },
                ) {
                    // The item's type alone picks the icon and string resource, and each of Copy,
                    // Edit and Remove maps to its own row.
                    when (item) {
                        is MessageContextMenuData.Item.Copy -> {
                            MessageContextMenuItem(
                                icon = Icons.Filled.ContentCopy,
                                text = stringResource(R.string.messages_item_context_menu_buttons_copy),
                            )
                        }

                        is MessageContextMenuData.Item.Edit -> {
                            MessageContextMenuItem(
                                icon = Icons.Filled.Edit,
                                text = stringResource(R.string.messages_item_context_menu_buttons_edit),
                            )
                        }

                        is MessageContextMenuData.Item.Remove -> {
                            MessageContextMenuItem(
                                icon = Icons.Filled.Delete,
                                text = stringResource(R.string.messages_item_context_menu_buttons_remove),
                            )
                        }
                    }
                }
            }
        }
    }
}
