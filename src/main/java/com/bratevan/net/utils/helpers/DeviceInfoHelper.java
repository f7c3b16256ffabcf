/*
 * Static helpers that read device and network facts from Android system services: identifiers,
 * operator and device names, time zone, form factor, connection type, advertising ID, notification
 * state and Wi-Fi BSSID. Each method takes what it needs from the passed Context and keeps no
 * state between calls. getClientUUID builds on getDeviceId. getDeviceType combines the private
 * screen checks isTablet and getDeviceMoreThan5Inch.
 */
package com.bratevan.net.utils.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfoHelper {

    private static final String LOG_TAG = DeviceInfoHelper.class.getSimpleName();

    private static final String CONNECTION_TYPE_2G = "2G";
    private static final String CONNECTION_TYPE_3G = "3G";
    private static final String CONNECTION_TYPE_4G = "4G";
    private static final String CONNECTION_TYPE_UNKNOWN = "unknown";
    private static final String CONNECTION_TYPE_WIFI = "wifi";

    private static final String DEVICE_TYPE_PHONE = "phone";
    private static final String DEVICE_TYPE_TABLET = "tablet";

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    public static String getClientUUID(Context context) {
        // Hashes ANDROID_ID, the instance ID and a fixed package string into a name-based MD5
        // (version 3) UUID, so the result stays the same as long as those inputs do. getBytes uses
        // the platform default charset.
        String source = getDeviceId(context)
                .concat(InstanceID.getInstance(context).getId())
                .concat("arab.dating.app.ahlam.net");
        return UUID.nameUUIDFromBytes(source.getBytes()).toString();
    }

    public static String getCellOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName();
    }

    public static String getDeviceName() {
        // Build.MANUFACTURER passes through capitalize, so a value like "samsung" becomes
        // "Samsung".
        return capitalize(android.os.Build.MANUFACTURER);
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static int getTimeZone() {
        // Takes the offset in milliseconds for the current moment, so daylight saving is included,
        // and divides it by milliseconds per hour. Integer division drops the fraction, so +5:30
        // gives 5 and -3:30 gives -3.
        int timeZone = TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000;
        return timeZone;
    }

    public static String getDeviceType(Context context) {
        // Reports tablet only when the configured screen size is at least LARGE and the measured
        // diagonal is also at least 7 inches. Every other combination reports phone.
        if (isTablet(context)) {
            if (getDeviceMoreThan5Inch(context)) {
                return DEVICE_TYPE_TABLET;
            }
        }
        return DEVICE_TYPE_PHONE;
    }

    public static String getConnectionType(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // When there is no active network, for example in airplane mode, the result is unknown.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork == null) {
            return CONNECTION_TYPE_UNKNOWN;
        }

        int networkType = activeNetwork.getType();
        int subtype = activeNetwork.getSubtype();

        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return CONNECTION_TYPE_WIFI;

        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes not listed here fall through to unknown, as do network types other
            // than Wi-Fi or mobile.
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return CONNECTION_TYPE_2G;

                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return CONNECTION_TYPE_3G;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return CONNECTION_TYPE_4G;
            }
        }
        return CONNECTION_TYPE_UNKNOWN;
    }

    public static String getAdvertisingId(Context context) {
        String adId = null;
        try {
            // getAdvertisingIdInfo is a blocking call, so this method has to run off the main
            // thread. Any of the caught exceptions leaves the result null.
            adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException
                | IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return adId;
    }

    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        // capitalizeNext stays true through characters that are neither letters nor whitespace, so
        // "1abc lg" becomes "1Abc Lg". Letters other than the first in a word keep their case, so
        // "HTC" stays "HTC".
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    private static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; both LARGE and XLARGE pass the check.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean getDeviceMoreThan5Inch(Context context) {
        boolean isTablet = false;
        try {
            // Compute screen size
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Dividing pixels by dots per inch gives each side in inches, and the diagonal follows
            // by Pythagoras. For example, 1200 x 1920 px at 213 dpi gives about 5.63 x 9.01
            // inches, a diagonal of about 10.6. Any exception leaves the result false.
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
            // Tablet devices should have a screen size greater than or equal to 7 inches
            if (size >= 7) {
                isTablet = true;
            }
        } catch (Exception e) {

        }
        return isTablet;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static String getCurrentBssid(Context context) {
        String ret = null;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A BSSID is returned only while Wi-Fi is connected and the connection info has a
        // non-empty SSID; otherwise the result is null.
        if (mWifi.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();

            if (info != null && !TextUtils.isEmpty(info.getSSID())) {
                ret = info.getBSSID();
            }
        }

        return ret;
    }

}
