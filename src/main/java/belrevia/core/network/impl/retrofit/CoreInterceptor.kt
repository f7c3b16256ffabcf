/*
 * Rewrites every outgoing request before it reaches the server: the URL is moved onto the host
 * chosen in NetworkHostDataStore, and the body is rebuilt as a POST carrying common client fields
 * such as API version, timestamp, language, app build, bundle id and device id. The session token
 * is added unless the request's task is in tokenFreeTasks, and a test_mode flag is added in
 * non-release builds. After the call, the first 256 bytes of the response are scanned for an
 * alert_code, and a quarantine code is broadcast as QuarantineNews.
 */
package belrevia.core.network.impl.retrofit

import android.os.Build
import android.util.Log

import belrevia.core.app_preferences.api.domain.PersistentAppPreferencesDataSource
import belrevia.core.app_preferences.api.domain.UserAppPreferencesDataSource
import belrevia.core.app_variants.api.domain.BuildConfigDataSource
import belrevia.core.device_info.api.data.DeviceInfoDataSource
import belrevia.core.network.impl.data.NetworkHostDataStore
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.QuarantineNews

import java.io.IOException
import java.util.Date
import java.util.regex.Pattern

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

class CoreInterceptor(
    private val networkHostDataStore: NetworkHostDataStore,
    private val deviceInfoDataSource: DeviceInfoDataSource,
    private val persistentAppPreferencesDataSource: PersistentAppPreferencesDataSource,
    private val userAppPreferencesDataSource: UserAppPreferencesDataSource,
    private val buildConfigDataSource: BuildConfigDataSource,
    private val globalNewsDataSource: GlobalNewsDataSource
) : Interceptor {
    /**
     * Serializes a body into a buffer to read it back as UTF-8 text; a null body yields an empty
     * string and a write failure yields a fixed marker text.
     */
    private fun bodyToString(request: RequestBody?): String {
        return try {
            val buffer = Buffer()
            request?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }

    }

    /**
     * peekBody copies at most count bytes, so the response body can still be read in full by the
     * caller.
     */
    private fun peekResponseBody(response: Response?, count: Long): String {
        return try {
            response?.peekBody(count)?.string() ?: ""
        } catch (e: IOException) {
            "did not work"
        }
    }

    // Adds the common client parameters and, unless the task is token-free, the session token.
    private fun addCommonParams(oldBody: RequestBody?): RequestBody {
        val task = extractTask(oldBody)
        Log.e("CoreInterceptor", "task $task requireToken ${requiresToken(task)}")
        // A null body fails here, so every request passed in must carry a body.
        val mediaType = oldBody!!.contentType()
        // Multipart bodies are rebuilt part by part; any other body is treated as a URL-encoded
        // form and joined as text.
        return if (mediaType.toString().contains(MultipartBody.FORM.toString())) {
            val oldBodyAsMultipart = oldBody as MultipartBody
            val parts = oldBodyAsMultipart.parts
            val bodyBuilder = MultipartBody.Builder()
            bodyBuilder.setType(oldBodyAsMultipart.type)
            bodyBuilder.addFormDataPart("apiver", "1.2")
            bodyBuilder.addFormDataPart("ts", Date().time.toString())
            bodyBuilder.addFormDataPart("apilang", persistentAppPreferencesDataSource.getLanguage())
            bodyBuilder.addFormDataPart("client_platform", "Android")
            bodyBuilder.addFormDataPart("client_version", Build.VERSION.RELEASE)
            bodyBuilder.addFormDataPart("client_build_version", "1.80.16")
            bodyBuilder.addFormDataPart("bundle_id", "com.example.mobile")
            bodyBuilder.addFormDataPart("client_udid", deviceInfoDataSource.deviceId)
            // The original parts follow the common fields, so the added fields come first in the
            // body.
            for (part in parts) {
                bodyBuilder.addPart(part)
            }
            if (requiresToken(task)) {
                val token = userAppPreferencesDataSource.getToken()
                if (token != null) {
                    bodyBuilder.addFormDataPart("token", token)
                }
            }
            if (!buildConfigDataSource.isRelease()) {
                bodyBuilder.addFormDataPart("test_mode", "android")
            }
            bodyBuilder.build()
        } else {
            val bodyBuilder = FormBody.Builder()
            // addEncoded takes values as given, without percent-encoding them.
            bodyBuilder.addEncoded("apiver", "1.2")
            bodyBuilder.addEncoded("ts", Date().time.toString())
            bodyBuilder.addEncoded("apilang", persistentAppPreferencesDataSource.getLanguage())
            bodyBuilder.addEncoded("client_platform", "Android")
            bodyBuilder.addEncoded("client_version", Build.VERSION.RELEASE)
            bodyBuilder.addEncoded("client_build_version", "1.80.16")
            bodyBuilder.addEncoded("bundle_id", "com.example.mobile")
            bodyBuilder.addEncoded("client_udid", deviceInfoDataSource.deviceId)
            if (requiresToken(task)) {
                val token = userAppPreferencesDataSource.getToken()
                if (token != null) {
                    bodyBuilder.addEncoded("token", token)
                }
            }
            if (!buildConfigDataSource.isRelease()) {
                bodyBuilder.addEncoded("test_mode", "android")
            }
            val newBody = bodyBuilder.build()
            var bodyStr = bodyToString(oldBody)
            // Example: the old body task=GetX&id=5 becomes task=GetX&id=5&apiver=1.2&ts=..., while
            // an empty old body gets no leading ampersand.
            bodyStr += (if (bodyStr.isNotEmpty()) "&" else "") + bodyToString(newBody)
            bodyStr.toRequestBody(mediaType)
        }
    }

    // Moves the request path onto the currently selected host.
    private fun rewriteUrl(sourceRequest: Request): HttpUrl? {
        val sourceRequestBody = sourceRequest.body
        val url = sourceRequest.url.toString()
        val domain = sourceRequest.url.host
        val substringStart = url.indexOf(domain) + domain.length + 1
        // Multipart requests always go to apiUrl, form requests are routed by their task, and
        // requests without a typed body use restApiUrl.
        return if (sourceRequestBody != null && sourceRequestBody.contentType() != null) {
            val mediaType = sourceRequestBody.contentType()
            if (mediaType.toString().contains(MultipartBody.FORM.toString())) {
                ((networkHostDataStore.apiUrl) + url.substring(substringStart)).toHttpUrl()
            } else {
                ((networkHostDataStore.getUrlForTask(extractTask(sourceRequestBody))) + url.substring(substringStart)).toHttpUrl()
            }
        } else {
            ((networkHostDataStore.restApiUrl) + url.substring(substringStart)).toHttpUrl()
        }
    }

    private fun getAlertCode(response: Response?): String {
        return extractJsonField(response, "alert_code")
    }
    private fun extractJsonField(response: Response?, key: String): String {
        var code = ""
        if (response != null) {
            val bodyPeek = peekResponseBody(response, 256)
            // Matches only a string value written as "key":"value" with no whitespace; a match
            // with an empty value leaves the result empty.
            val pattern = Pattern.compile("\"$key\":\"([^\"]*)\"")
            val matcher = pattern.matcher(bodyPeek)
            if (matcher.find()) {
                val group = matcher.group(1)
                if (group?.isNotEmpty() == true) {
                    code = matcher.group(1)
                }
            }
        }
        return code
    }

    private fun extractTask(requestBody: RequestBody?): String {
        if (requestBody != null) {
            val bodyAsString = bodyToString(requestBody)
            // Splits on & and then on =, and returns the raw value of the first task pair.
            // Example: task=GetCountryCodes&x=1 gives GetCountryCodes; a body with no task pair
            // gives an empty string, which requiresToken treats as needing a token.
            val pairs = bodyAsString.split("&".toRegex())
            for (pair in pairs) {
                val keyValue = pair.split("=".toRegex())
                if (keyValue.size > 1) {
                    if ("task" == keyValue[0]) {
                        return keyValue[1]
                    }
                }
            }
        }
        return ""
    }

    private fun requiresToken(task: String): Boolean {
        return !tokenFreeTasks.contains(task)
    }

    private val tokenFreeTasks = listOf(
        "CheckForUpdateAlert",
        "SaveGuestMobileClientInfo",
        "SaveGuestDeviceHash",
        "GetCountryCodes",
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        val originalRequestBuilder = oldRequest.newBuilder()
        val newUrl = rewriteUrl(oldRequest)
        // Every request is sent as a POST to the rewritten URL with the rebuilt body, whatever its
        // original method.
        val newRequest = originalRequestBuilder
            .url(newUrl ?: "/".toHttpUrl())
            .post(addCommonParams(oldRequest.body))
            .build()
        val response = chain.proceed(newRequest)
        // Only the first 256 bytes are scanned, so an alert_code placed later in the body is not
        // seen.
        val code = getAlertCode(response)
        if (code == "quarantine") {
            globalNewsDataSource.sendNews(QuarantineNews(true))
        }
        return response
    }
}
