package com.bratevan.net.mvp.events;

import belrevia.core.utils.domain.models.my_profile.gifts.GiftSend;

/**
 * A gift was sent to the member memberId.
 */
public class SendGiftEvent {
    private final int memberId;
    private final GiftSend gift;

    public SendGiftEvent(int memberId, GiftSend gift) {
        this.memberId = memberId;
        this.gift = gift;
    }
}
