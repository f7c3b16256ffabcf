package belrevia.core.utils.rest.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The server's answer to a coupon activation: alert_code "success" or an error code, the message
 * for the member, and on success what the coupon gave (coupon_type "coins" or "abonement").
 */
@Parcel
public class CouponModel {
    @SerializedName("alert_code")
    String alertCode = "";
    @SerializedName("alert_message")
    String alertMessage = "";
    @SerializedName("error_level")
    String errorLevel = "";
    @SerializedName("coupon_type")
    String couponType = "";

    public String getAlertCode() {
        return alertCode;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getCouponType() {
        return couponType;
    }
}
