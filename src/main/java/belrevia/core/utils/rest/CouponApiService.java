package belrevia.core.utils.rest;

import belrevia.core.utils.rest.models.CouponModel;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Coupon activation: the member enters a code; the server credits what the coupon gives.
 */
public interface CouponApiService {

    @FormUrlEncoded
    @POST("/")
    Single<CouponModel> activateCoupon(@Field("coupon_code") String couponCode,
                                       @Field("service") String service, @Field("task") String task);

    default Single<CouponModel> activateCoupon(String couponCode) {
        return activateCoupon(couponCode, "Coupons", "ActivateCoupon");
    }
}
