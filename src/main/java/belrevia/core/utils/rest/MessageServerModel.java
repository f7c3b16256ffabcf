package belrevia.core.utils.rest;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an action: alert_code says what happened ("success" or an error code),
 * alert_message is the text for the member, error_level "user" marks an error the member caused.
 */
public class MessageServerModel {
    @SerializedName("alert_code")
    private String alertCode = "";
    @SerializedName("alert_title")
    private String alertTitle = "";
    @SerializedName("alert_message")
    private String alertMessage = "";
    @SerializedName("error_level")
    private String errorLevel = "";

    public String getAlertCode() {
        return alertCode;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public boolean errorLevelIsUser() {
        return "user".equals(errorLevel);
    }
}
