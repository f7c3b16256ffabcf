/*
 * Keeps the selected API host in private shared preferences and builds request URLs from it. Every
 * getter reads the stored value on each call, falling back to the main host, so a change made
 * through currentHost applies to the next URL requested. Setting a host other than the main one
 * also records it under a separate last-debug key. Task names in the chat-media list are routed to
 * getTaskRestUrl and all others to getRestUrl, which at present build the same path.
 */
package belrevia.core.utils.data.hosts

import android.content.Context
import android.content.SharedPreferences

class NetworkHostDataStore(
    context: Context
) {
    /**
     * The application context is used so the store keeps no reference to the caller's Activity or
     * other short-lived context.
     */
    private val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Only the exact main host yields the production sub host; any other stored host, including
     * the dev hosts, yields the dev one.
     */
    val subHost: String
        get() = if (isMainHost) "https://sub.app.example/" else "https://sub.dev.example/"

    fun getTaskRestUrl(): String {
        val host = sharedPreferences.getString(PREF_CURRENT_HOST, MAIN_HOST) ?: MAIN_HOST
        return "$host/api/get_rest.php"
    }

    fun getRestUrl(): String {
        val host = sharedPreferences.getString(PREF_CURRENT_HOST, MAIN_HOST) ?: MAIN_HOST
        return "$host/api/get_rest.php"
    }

    val hosts: Array<String>
        get() = DEV_HOSTS

    /**
     * Matching is exact and case-sensitive, so "addPhoto" falls through to getRestUrl.
     */
    fun getUrlForTask(task: String): String =
        if (task in CHAT_MEDIA_TASKS) getTaskRestUrl() else getRestUrl()

    val isMainHost: Boolean
        get() = currentHost == MAIN_HOST

    var currentHost: String
        get() = sharedPreferences.getString(PREF_CURRENT_HOST, MAIN_HOST) ?: MAIN_HOST
        set(host) {
            sharedPreferences.edit().putString(PREF_CURRENT_HOST, host).apply()
            // Switching back to the main host leaves the last debug host unchanged, so it can
            // still be read later.
            if (host != MAIN_HOST) {
                sharedPreferences.edit().putString(PREF_LAST_DEBUG_HOST, host).apply()
            }
        }

    companion object {
        private const val MAIN_HOST = "https://mobileapi.app.example"
        private val DEV_HOSTS = arrayOf(
            "https://dev1.mobileapi.dev.example",
            "https://dev2.mobileapi.dev.example",
            "https://dev3.mobileapi.dev.example",
        )
        private const val PREFS_NAME = "host_prefs"
        private const val PREF_CURRENT_HOST = "current_host"
        private const val PREF_LAST_DEBUG_HOST = "last_debug_host"
        private val CHAT_MEDIA_TASKS = arrayOf(
            "AddPhoto", "AddVideo", "AddUrlPhoto", "CropPhoto", "RotatePhoto", "GetChatImage",
        )
    }
}
