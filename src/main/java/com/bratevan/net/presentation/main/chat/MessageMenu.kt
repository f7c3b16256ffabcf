/*
 * Turns the feature's show-menu news into a screen action that opens the message context menu.
 * Each item allowed by its flag dispatches the matching UI event for the news' messageId.
 * Dismissing posts a new ShowContextMenu with default MessageContextMenuData through the
 * fragment's eventRelay.
 */
package com.bratevan.net.presentation.main.chat

import com.bratevan.net.features.main.chat.attached.News
import com.bratevan.net.presentation.main.chat.composables.messages.MessageContextMenuData

/** The long-press menu the feature allows for a message; its items and its closing go back to [fragment]. */
fun News.ShowMessageMenu.toScreenAction(fragment: ChatFragment): ChatScreenAction {
    // Closing goes through eventRelay, while the items below go through dispatchEvent.
    val close = { fragment.eventRelay.accept(ChatScreenAction.ShowContextMenu(MessageContextMenuData())) }
    // takeIf yields null for a disallowed item and listOfNotNull drops it. With canCopy true and
    // the other two false, the menu holds only Copy; with all three false the list is empty, but
    // the menu still opens expanded.
    return ChatScreenAction.ShowContextMenu(
        MessageContextMenuData(
            isExpanded = true,
            items = listOfNotNull(
                MessageContextMenuData.Item.Copy { fragment.dispatchEvent(UIEvent.ClickCopyMessage(messageId)) }.takeIf { canCopy },
                MessageContextMenuData.Item.Edit { fragment.dispatchEvent(UIEvent.ClickEditMessage(messageId)) }.takeIf { canEdit },
                MessageContextMenuData.Item.Remove { fragment.dispatchEvent(UIEvent.ClickRemoveMessage(messageId)) }.takeIf { canRemove }
            ),
            onDismiss = close
        )
    )
}
