package belrevia.core.utils.helpers;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;

import java.util.UUID;

public class DeviceInfoHelper {

    /**
     * Name-based UUID: the same Android ID, instance ID and constant always give the same value.
     */
    public static String getDeviceUuid(Context context) {
        String uniqueID = "arab.dating.app.ahlam.net";
        String androidId = getAndroidId(context);
        String instanceId = InstanceID.getInstance(context).getId();
        return UUID.nameUUIDFromBytes((androidId
                .concat(instanceId)
                .concat(uniqueID)).getBytes()).toString();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }
}
