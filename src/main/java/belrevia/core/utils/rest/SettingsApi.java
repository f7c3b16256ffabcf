package belrevia.core.utils.rest;

import belrevia.core.utils.rest.models.member.VerificationEmailModel;
import belrevia.core.utils.rest.models.my_profile.ManufacturerModel;
import belrevia.core.utils.rest.models.my_profile.UserModel;
import belrevia.core.utils.rest.models.setting.SettingsModel;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Requests of the settings screens (RxJava 1): the member's settings, saving them, password and
 * e-mail changes, the test push. Each is a form POST with service and task.
 */
public interface SettingsApi {
    String SERVICE = "MemberProfile";

    @FormUrlEncoded
    @POST("/")
    Observable<SettingsModel> getMySettings(@Field("service") String service, @Field("task") String task);

    default Observable<SettingsModel> getMySettings() {
        return getMySettings(SERVICE, "GetMySettings");
    }

    /** Each entry is sent as a field: the setting's name and its new value. */
    @FormUrlEncoded
    @POST("/")
    Observable<MessageServerModel> saveSettings(@FieldMap Map<String, String> settings,
                                                @Field("service") String service, @Field("task") String task);

    default Observable<MessageServerModel> saveSettings(Map<String, String> settings) {
        return saveSettings(settings, SERVICE, "SaveSettings");
    }

    /** Sent on "exit": the server ends this device's session. */
    @FormUrlEncoded
    @POST("/")
    Observable<MessageServerModel> requestSettingsUpdate(@Field("service") String service, @Field("task") String task);

    default Observable<MessageServerModel> requestSettingsUpdate() {
        return requestSettingsUpdate(SERVICE, "RequestSettingsUpdate");
    }

    /** email: "current" or "new", the address the verification mail goes to. */
    @FormUrlEncoded
    @POST("/")
    Observable<VerificationEmailModel> requestEmailVerification(@Field("email") String email,
                                                                @Field("service") String service, @Field("task") String task);

    default Observable<VerificationEmailModel> requestEmailVerification(String email) {
        return requestEmailVerification(email, SERVICE, "RequestEmailVerification");
    }

    @FormUrlEncoded
    @POST("/")
    Observable<MessageServerModel> changeEmail(@Field("email") String email,
                                               @Field("service") String service, @Field("task") String task);

    default Observable<MessageServerModel> changeEmail(String email) {
        return changeEmail(email, SERVICE, "ChangeEmail");
    }

    @FormUrlEncoded
    @POST("/")
    Observable<MessageServerModel> changePassword(@Field("password") String password,
                                                  @Field("service") String service, @Field("task") String task);

    default Observable<MessageServerModel> changePassword(String password) {
        return changePassword(password, SERVICE, "ChangePassword");
    }

    /** Asks the server to send a test push to this member. */
    @FormUrlEncoded
    @POST("/")
    Observable<MessageServerModel> sendTestPush(@Field("service") String service, @Field("task") String task);

    default Observable<MessageServerModel> sendTestPush() {
        return sendTestPush("Push", "SendTestPush");
    }

    /** The car manufacturers with their models. */
    @FormUrlEncoded
    @POST("/")
    Observable<ManufacturerModel> getManufacturers(@Field("service") String service, @Field("task") String task);

    default Observable<ManufacturerModel> getManufacturers() {
        return getManufacturers("MemberProfile", "GetManufacturers");
    }

    /** The member's car; model 0 removes it. */
    @FormUrlEncoded
    @POST("/")
    Observable<UserModel> saveCar(@Field("model_id") int modelId, @Field("year") int year,
                                  @Field("service") String service, @Field("task") String task);

    default Observable<UserModel> saveCar(int modelId, int year) {
        return saveCar(modelId, year, "MemberProfile", "SaveCar");
    }

    /** Profile parameters of the member (e.g. "height"=170, "hobbies[0]"=91). */
    @FormUrlEncoded
    @POST("/")
    Observable<UserModel> saveMyParams(@Field("member_id") int userId, @FieldMap Map<String, String> params,
                                       @Field("service") String service, @Field("task") String task);

    default Observable<UserModel> saveMyParams(int userId, Map params) {
        return saveMyParams(userId, (Map<String, String>) params, "MemberProfile", "SaveMyParams");
    }
}
