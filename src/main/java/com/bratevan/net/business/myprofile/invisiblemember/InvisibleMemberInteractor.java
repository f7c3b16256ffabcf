/*
 * Calls the Payments service with form-encoded POSTs to list the invisible-mode offers and to buy
 * one by its service id. Each answer is mapped so that an alert code other than "success" becomes
 * a ServerMessageException that carries the server's message. On success, getCosts returns the
 * offer list. buy first applies the returned invisible data to the user through UserCommand and
 * then returns the message.
 */
package com.bratevan.net.business.myprofile.invisiblemember;

import com.bratevan.net.utils.command.UserCommand;

import belrevia.core.utils.domain.models.my_profile.payments.InvisibleCost;
import belrevia.core.utils.rest.MessageServerModel;
import belrevia.core.utils.rest.models.my_profile.MakeInvisibleModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Invisible mode: its offers, and buying one with coins; a purchase updates the stored profile.
 */
public class InvisibleMemberInteractor {

    /**
     * Both calls post to the root path, and the service and task fields choose the server
     * operation.
     */
    public interface Api {
        @FormUrlEncoded
        @POST("/")
        Single<CostsModel> getInvisibleCosts(@Field("service") String service, @Field("task") String task);

        @FormUrlEncoded
        @POST("/")
        Single<BuyModel> buyInvisible(@Field("service_id") int serviceId, @Field("service") String service, @Field("task") String task);
    }

    public static class CostsModel extends MessageServerModel {
        List<InvisibleCost> costs = new ArrayList<>();
    }

    public static class BuyModel extends MessageServerModel {
        MakeInvisibleModel invisible;
    }

    /** A refusal from the server, with its message for the member. */
    public static class ServerMessageException extends RuntimeException {
        public ServerMessageException(String message) {
            super(message);
        }
    }

    private final Api api;
    private final UserCommand userCommand;

    public InvisibleMemberInteractor(Api api, UserCommand userCommand) {
        this.api = api;
        this.userCommand = userCommand;
    }

    public Single<List<InvisibleCost>> getCosts() {
        return api.getInvisibleCosts("Payments", "GetInvisibleCosts").map(model -> {
            // Calling equals on the literal means a null alert code also counts as a refusal
            // instead of throwing.
            if (!"success".equals(model.getAlertCode())) throw new ServerMessageException(model.getAlertMessage());
            return model.costs;
        });
    }

    /** Buys the offer; the answer's message is for the member. */
    public Single<String> buy(int serviceId) {
        return api.buyInvisible(serviceId, "Payments", "BuyInvisible").map(model -> {
            if (!"success".equals(model.getAlertCode())) throw new ServerMessageException(model.getAlertMessage());
            // The user is changed only after the success check, so a refused purchase leaves it as
            // it was.
            userCommand.applyMakeInvisible(model.invisible);
            return model.getAlertMessage();
        });
    }
}
