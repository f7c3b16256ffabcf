package com.bratevan.net.models.entities.innernotifications;

import com.bratevan.net.mvp.models.messages.Message;

import belrevia.core.network.api.domain.models.chat.MemberNetwork;

/** A message event: the message, the sender's unread count and who the sender is. */
public class MessageData {
    Message message;
    int newMessagesCount;
    MemberNetwork memberInfo;

    public Message getMessage() {
        return message;
    }

    public int getNewMessagesCount() {
        return newMessagesCount;
    }

    public MemberNetwork getMemberInfo() {
        return memberInfo;
    }
}
