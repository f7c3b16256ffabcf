/*
 * Builds device identifiers from the Android ID and the Google Play services instance ID, plus a
 * short hardware and OS description for support.
 */
package belrevia.core.utils.helpers;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;

import java.util.UUID;

public class DeviceInfoHelper {

    /**
     * Joins the Android ID, instance ID and a fixed string, then hashes the result into a
     * name-based (MD5) UUID. The same inputs always give the same id, but bytes use the platform
     * default charset.
     */
    public static String getDeviceUuid(Context context) {
        String uniqueID = "arab.dating.app.ahlam.net";
        String androidId = getAndroidId(context);
        String instanceId = InstanceID.getInstance(context).getId();
        return UUID.nameUUIDFromBytes((androidId
                .concat(instanceId)
                .concat(uniqueID)).getBytes()).toString();
    }

    /**
     * One line about the device for support requests, e.g. "Google Pixel 7, Android 14 (API 34)".
     */
    public static String collectDeviceInfo(Context context) {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ", Android "
                + android.os.Build.VERSION.RELEASE + " (API " + android.os.Build.VERSION.SDK_INT + ")";
    }

    /**
     * "android_id" is the key behind Settings.Secure.ANDROID_ID.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }
}
