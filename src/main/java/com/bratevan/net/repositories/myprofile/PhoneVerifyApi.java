/*
 * Retrofit declarations for phone verification. Each is a form POST to the base path with service
 * PhoneVerification and a task set by the matching default method. The nested models add their
 * answer fields to the alert fields of MessageServerModel, which callers check before using them.
 */
package com.bratevan.net.repositories.myprofile;

import belrevia.core.utils.rest.MessageServerModel;
import belrevia.core.utils.rest.models.my_profile.UserModel;
import belrevia.core.utils.rest.models.phoneverify.CountryPhoneCode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Phone verification: the countries' dialling codes, the SMS with the code, and checking it.
 */
public interface PhoneVerifyApi {

    class CountryCodesModel extends MessageServerModel {
        /**
         * Starts empty; PhoneVerifyActivity treats an empty list as a failed load.
         */
        public List<CountryPhoneCode> countryCodes = new ArrayList<>();
    }

    /**
     * The answer to the code request, carrying resendTimeout beside the alert.
     */
    class SendCodeModel extends MessageServerModel {
        public int resendTimeout;
    }

    @FormUrlEncoded
    @POST("/")
    Single<CountryCodesModel> getCountryCodes(@Field("service") String service, @Field("task") String task);

    default Single<CountryCodesModel> getCountryCodes() {
        return getCountryCodes("PhoneVerification", "GetCountryCodes");
    }

    @FormUrlEncoded
    @POST("/")
    Single<SendCodeModel> sendVerifyCode(@Field("phone_code") String phoneCode, @Field("phone") String phone,
                                         @Field("service") String service, @Field("task") String task);

    default Single<SendCodeModel> sendVerifyCode(String phoneCode, String phone) {
        return sendVerifyCode(phoneCode, phone, "PhoneVerification", "SendVerifyCode");
    }

    /**
     * The check answers with a UserModel rather than an alert-only model.
     */
    @FormUrlEncoded
    @POST("/")
    Single<UserModel> checkVerifyCode(@Field("code") String code, @Field("service") String service, @Field("task") String task);

    default Single<UserModel> checkVerifyCode(String code) {
        return checkVerifyCode(code, "PhoneVerification", "CheckVerifyCode");
    }
}
