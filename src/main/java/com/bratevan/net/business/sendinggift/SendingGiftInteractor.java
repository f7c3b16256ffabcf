/*
 * Lists the gifts that can be sent and sends one through the Gifts service with form-encoded
 * POSTs. getGifts turns an alert code other than "success" into an IllegalStateException that
 * carries the server's message. sendGift returns the server's answer unmapped, so checking its
 * alert code is left to the caller.
 */
package com.bratevan.net.business.sendinggift;

import belrevia.core.utils.domain.models.my_profile.gifts.GiftSend;
import belrevia.core.utils.rest.MessageServerModel;
import belrevia.core.utils.rest.models.my_profile.SendGiftModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The gifts one can send, and sending one (paid with coins).
 */
public class SendingGiftInteractor {

    /**
     * Every call posts to the root path, and the service and task fields pick the server
     * operation.
     */
    public interface Api {
        @FormUrlEncoded
        @POST("/")
        Single<GiftsModel> getGifts(@Field("service") String service, @Field("task") String task);

        @FormUrlEncoded
        @POST("/")
        Single<SendGiftModel> sendGift(@Field("member_id") int memberId, @Field("gift_id") int giftId,
                                       @Field("send_option") int sendOption, @Field("service") String service, @Field("task") String task);
    }

    public static class GiftsModel extends MessageServerModel {
        List<GiftSend> gifts = new ArrayList<>();
    }

    private final Api api;

    public SendingGiftInteractor(Api api) {
        this.api = api;
    }

    /** The gifts, or the server's refusal as an error with its message. */
    public Single<List<GiftSend>> getGifts() {
        return api.getGifts("Gifts", "GetGiftsForSend").map(model -> {
            // Comparing on the literal also treats a null alert code as a refusal.
            if (!"success".equals(model.getAlertCode())) throw new IllegalStateException(model.getAlertMessage());
            return model.gifts;
        });
    }

    /**
     * No success check is made here, so a refused send still arrives as a successful Single.
     */
    public Single<SendGiftModel> sendGift(int memberId, int giftId, int sendOption) {
        return api.sendGift(memberId, giftId, sendOption, "Gifts", "SendGift");
    }
}
