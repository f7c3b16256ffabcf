package belrevia.core.utils.rest;

import android.content.Context;

import com.bratevan.net.BrateVanApplication;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Requests of the older screens (RxJava 1). Every request is a form POST with service and task;
 * CoreInterceptor moves it to the selected host and adds the common fields and the token.
 */
public interface RestService {

    static RestService getInstance(Context context) {
        return ((BrateVanApplication) context.getApplicationContext()).getRetrofit().create(RestService.class);
    }

    /** A tap on the "finish registration" push. */
    @FormUrlEncoded
    @POST("/")
    Observable<MessageServerModel> sendPushClick(@Field("push_click_pk") Integer pushClickPk,
                                                 @Field("service") String service, @Field("task") String task);

    default Observable<MessageServerModel> sendPushClick(Integer pushClickPk) {
        return sendPushClick(pushClickPk, "Push", "SavePushClick");
    }

    /** The device's location, sent when location access is granted. */
    @FormUrlEncoded
    @POST("/")
    Observable<MessageServerModel> saveGeoLocation(@Field("latitude") String latitude, @Field("longitude") String longitude,
                                                   @Field("service") String service, @Field("task") String task);

    default Observable<MessageServerModel> saveGeoLocation(String latitude, String longitude) {
        return saveGeoLocation(latitude, longitude, "MemberProfile", "SaveGeoLocation");
    }
}
