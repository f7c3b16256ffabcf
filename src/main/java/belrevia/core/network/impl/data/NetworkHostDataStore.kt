/*
 * Keeps the backend host the app talks to in shared preferences and builds endpoint and web URLs
 * from it. The main host is the fallback whenever nothing is stored; any other stored value counts
 * as a custom host and switches the web host and Telegram auth URL to the dev site. setHost also
 * remembers the last non-main host for toggleDebugHost, and toggling broadcasts the new mode
 * through GlobalNewsDataSource.
 */
package belrevia.core.network.impl.data

import android.content.Context
import android.content.SharedPreferences

import belrevia.core.app_variants.api.domain.BuildConfigDataSource
import belrevia.core.network.BuildConfig
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.ChangeDebugMode

class NetworkHostDataStore(
    context: Context,
    private val buildConfigDataSource: BuildConfigDataSource,
    private val globalNewsDataSource: GlobalNewsDataSource
) {
    private val preferences: SharedPreferences = context.applicationContext.getSharedPreferences("host_prefs", Context.MODE_PRIVATE)

    private val telegramAuthUrl = "https://${buildConfigDataSource.getWebHost()}/?action=telegram_auth_webview"

    val currentHost: String
        get() = preferences.getString("current_host", "https://backend.service.example") ?: "https://backend.service.example"
    val apiUrl: String
        get() {
            // Both apiUrl and restApiUrl end in the same endpoint path, so getUrlForTask yields
            // the same string for any task.
            return "${currentHost}/api/get_rest.php"
        }

    val restApiUrl: String
        get() {
            return "${currentHost}/api/get_rest.php"
        }

    val hosts: List<String>
        get() = knownHosts

    /**
     * Photo and video tasks listed in photoTasks go to apiUrl, and every other task goes to
     * restApiUrl.
     */
    fun getUrlForTask(task: String): String {
        return if (photoTasks.contains(task)) {
            apiUrl
        } else {
            restApiUrl
        }
    }

    fun isCustomHost(): Boolean {
        return currentHost != "https://backend.service.example"
    }

    fun isDefaultHost(): Boolean = currentHost == "https://backend.service.example"

    fun setHost(host: String) {
        // The main host is never saved as last_debug_host, so a toggle can return to the previous
        // custom host.
        preferences.edit().putString("current_host", host).apply()
        if (host != "https://backend.service.example") {
            preferences.edit().putString("last_debug_host", host).apply()
        }
    }

    fun selectHost(index: Int) {
        // An index past the end of the list leaves the stored host unchanged.
        val host = if (hosts.size > index) {
            hosts[index]
        } else {
            return
        }
        setHost(host)
    }

    // Switches between the main host and the last used debug host.
    fun toggleDebugHost() {
        if (isCustomHost()) {
            setHost("https://backend.service.example")
        } else {
            // With no stored debug host, the first debug host is used, or the main host at index 0
            // when the list has no debug hosts.
            val debugHost = if (hosts.size > 1) {
                hosts[1]
            } else {
                hosts[0]
            }
            setHost(preferences.getString("last_debug_host", debugHost) ?: debugHost)
        }
        globalNewsDataSource.sendNews(ChangeDebugMode(isCustomHost()))
    }

    val webHost: String
        get() {
            return if (isCustomHost()) {
                "dev.service.example"
            } else {
                buildConfigDataSource.getWebHost()
            }
        }

    fun buildTelegramAuthUrl(token: String?, locale: String?, bundleId: String?): String {
        val baseUrl = if (isCustomHost()) {
            "https://dev.service.example/?action=telegram_auth_webview"
        } else {
            telegramAuthUrl
        }
        // Example: token t1, locale en and no bundle id give baseUrl&auth_token=t1&lang=en.
        val bundleParam = if (bundleId == null) "" else "&bundle_id=$bundleId"
        val tokenParam = if (token != null) "&auth_token=$token" else ""
        val langParam = if (locale != null) "&lang=$locale" else ""
        return "$baseUrl$tokenParam$langParam$bundleParam"
    }

    companion object {
        /**
         * The main host is always at index 0, followed by the debug hosts from BuildConfig.
         */
        private val knownHosts = ArrayList<String>().apply {
            add("https://backend.service.example")
            addAll(BuildConfig.DEBUG_HOSTS)
        }

        private val photoTasks = arrayOf(
            "AddPhoto",
            "AddVideo",
            "AddUrlPhoto",
            "CropPhoto",
            "RotatePhoto",
            "GetChatImage"
        )
    }
}
