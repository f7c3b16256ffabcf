/*
 * Builds request parameters and reads form-style request bodies for the REST layer.
 * getServiceTaskQuery assembles the common query map that names a service and a task. It takes the
 * language, auth token and build version from the application and the client UUID from
 * DeviceInfoHelper. bodyToString and the bodyToMap methods turn an okhttp Request body back into
 * text or into key-value pairs.
 */
package com.bratevan.net.utils.helpers;

import android.os.Build;

import arab.dating.app.ahlam.net.R;
import com.bratevan.net.BrateVanApplication_;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import okio.Buffer;

public class RestHelper {

    public static String getLanguage() {
        return BrateVanApplication_.getSelectedLanguage();
    }

    public static Map<String, String> getServiceTaskQuery(String serviceVal, String taskVal, boolean withToken) {
        HashMap<String, String> map = new HashMap<>();

        map.put("apiver", "1.1");
        map.put("ts", String.valueOf(new Date().getTime())); // время
        map.put("apilang", getLanguage()); // язык
        map.put("client_platform", "Android");
        map.put("client_version", Build.VERSION.RELEASE); // версия ОС
        map.put("client_udid", DeviceInfoHelper.getClientUUID(BrateVanApplication_.getInstance()));
        map.put("client_build_version", BrateVanApplication_.getInstance().getString(R.string.versionNameOnly));
        map.put("service", serviceVal);
        map.put("bundle_id", "arab.dating.app.ahlam.net");
        map.put("task", taskVal); // название запроса

        // The token is added only when it is requested and one exists, so an unauthenticated call
        // sends no token key at all.
        if (withToken && BrateVanApplication_.getAuthToken() != null) {
            map.put("token", BrateVanApplication_.getAuthToken());
        }

        return map;
    }

    public static Map<String, String> arrayToMapInteger(String name, List<String> list) {
        // LinkedHashMap keeps index order. For example, name "ids" with ["5", "7"] gives ids[0]=5
        // then ids[1]=7, and an empty list gives an empty map.
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            params.put(name + "[" + i + "]", list.get(i));
        }
        return params;
    }

    public static String bodyToString(final Request request) {
        try {
            // The rebuilt request keeps the original body object. Writing that body into an okio
            // Buffer and reading it as UTF-8 yields the text, while an IOException yields the
            // fixed string "did not work".
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    public static Map<String, Object> bodyToMap(final Request request) {
        Map<String, Object> map = new HashMap<>();
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            String input = buffer.readUtf8();

            // An IOException leaves the empty map created above as the result.
            map = bodyToMap(input);

        } catch (final IOException e) {

        }
        return map;
    }

    public static Map<String, Object> bodyToMap(String body) {
        Map<String, Object> map = new HashMap<>();
        // Splits on & and then on =, keeping only pairs with exactly one key and one value,
        // without URL-decoding. "a=1&b=&c=x=y" yields only a=1, because "b=" splits into one part
        // and "c=x=y" into three. A repeated key keeps its last value.
        String[] pairs = body.split("\\&");
        for (String pair : pairs) {
            String[] param = pair.split("\\=");
            if (param.length == 2) {
                map.put(param[0], param[1]);
            }
        }
        return map;
    }

}
