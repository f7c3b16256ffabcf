package belrevia.core.network.impl.logging

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.Date

/**
 * Writes each request, after CoreInterceptor has completed it, with its answer to a request log
 * (the REST or the long-poll log of the developer screens). The title is "service/task".
 */
class RestLoggingInterceptor(
    private val write: (title: String, url: String, requestBody: String, code: Int, responseBody: String, time: Long) -> Unit
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val response = chain.proceed(request)
        val answer = response.peekBody(MAX_LOGGED_BYTES).string()
        try {
            write(titleOf(body), request.url.toString(), body, response.code, answer, Date().time)
        } catch (e: Exception) {
            // the log is only for developers; a failed write must not fail the request
        }
        return response
    }

    private fun titleOf(body: String): String {
        val params = body.split("&").mapNotNull {
            val pair = it.split("=", limit = 2)
            if (pair.size == 2) pair[0] to pair[1] else null
        }.toMap()
        return "${params["service"].orEmpty()}/${params["task"].orEmpty()}"
    }

    companion object {
        private const val MAX_LOGGED_BYTES = 64L * 1024
    }
}
