package com.bratevan.net.presentation.settings.developer.restlogging

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit

/**
 * Sends a logged form body again through the app's client, as its Retrofit services send: a POST to
 * the base URL, which CoreInterceptor moves to the selected host (the client logs it again).
 * Returns the answer's code and body.
 */
fun Retrofit.resend(requestBody: String): Pair<Int, String> {
    val request = Request.Builder()
        .url(baseUrl())
        .post(requestBody.toRequestBody("application/x-www-form-urlencoded".toMediaType()))
        .build()
    callFactory().newCall(request).execute().use { response ->
        return response.code to response.body?.string().orEmpty()
    }
}
