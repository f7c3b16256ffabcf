package belrevia.core.network.impl.retrofit

import belrevia.core.network.impl.data.NetworkHostDataStore
import belrevia.core.network.impl.logging.RestLoggingInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the app's HTTP clients: every request goes through CoreInterceptor (host, common fields,
 * token, quarantine alert) and is written to the request log. The long-poll client waits longer
 * and logs to the long-poll log.
 */
class RetrofitProvider(
    private val coreInterceptor: CoreInterceptor,
    private val networkHostDataStore: NetworkHostDataStore,
    private val restLogging: RestLoggingInterceptor,
    private val longPollLogging: RestLoggingInterceptor
) {
    private val retrofit: Retrofit by lazy { build(client(restLogging, 30)) }

    private val longPollRetrofit: Retrofit by lazy { build(client(longPollLogging, 90)) }

    fun provideRetrofit(): Retrofit = retrofit

    fun provideLongPollRetrofit(): Retrofit = longPollRetrofit

    private fun client(logging: RestLoggingInterceptor, readTimeoutSeconds: Long): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(coreInterceptor)
            .addInterceptor(logging)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .build()

    // CoreInterceptor moves every request onto the selected host and keeps what follows the host
    // name, so the base URL carries the host name alone, without a port.
    private fun build(client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl("http://" + networkHostDataStore.currentHost.toHttpUrl().host + "/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
}
