package belrevia.core.utils.rest.models.my_profile;

import belrevia.core.utils.domain.models.my_profile.gifts.GiftSend;
import belrevia.core.utils.rest.MessageServerModel;

/**
 * Answer to sending a gift: the gift sent.
 */
public class SendGiftModel extends MessageServerModel {
    private GiftSend sentGift;

    public GiftSend getSentGift() {
        return sentGift;
    }
}
