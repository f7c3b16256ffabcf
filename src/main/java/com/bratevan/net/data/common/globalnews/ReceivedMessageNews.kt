package com.bratevan.net.data.common.globalnews

import belrevia.core.network.api.domain.models.chat.MemberNetwork
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource.GlobalNews
import com.bratevan.net.models.entities.main.chat.Message

/** A message of the chat with interlocutorId arrived; newMessagesCount: that chat's unread messages. */
data class ReceivedMessageNews(
    val interlocutorId: Int,
    val message: Message,
    val memberInfo: MemberNetwork?,
    val newMessagesCount: Int
) : GlobalNews
