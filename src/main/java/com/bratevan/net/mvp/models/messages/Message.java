package com.bratevan.net.mvp.models.messages;

/**
 * A chat message in the server's older form (the long-poll events carry it): type text, image or
 * voice; url is the photo's or the voice message's; date in epoch milliseconds.
 */
public class Message {
    int messageId;
    String localId;
    int senderId;
    int recipientId;
    long date;
    String type;
    String text;
    String url;
    int width;
    int height;
    boolean isBlurred;
    int duration;

    public int getMessageId() {
        return messageId;
    }

    public String getLocalId() {
        return localId;
    }

    public int getSenderId() {
        return senderId;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public long getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isBlurred() {
        return isBlurred;
    }

    public int getDuration() {
        return duration;
    }
}
