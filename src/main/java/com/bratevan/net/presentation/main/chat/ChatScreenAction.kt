package com.bratevan.net.presentation.main.chat

import com.bratevan.net.presentation.main.chat.composables.messages.MessageContextMenuData

/** What the chat screen does by itself (not through its view model). */
sealed class ChatScreenAction {
    /** (preview, full) urls. */
    data class ShowFullScreenImage(val image: Pair<String, String>) : ChatScreenAction()
    data class ShowContextMenu(val data: MessageContextMenuData) : ChatScreenAction()
    object ScrollToBottom : ChatScreenAction()
}
