/*
 * Backs both preference interfaces with the application's static accessors. The token is also kept
 * in a state flow: initialize and observeAuthToken refresh it from storage, and a logout event
 * clears the user preferences and sets it to null. The permission request time goes to its own
 * private shared-preferences file.
 */
package belrevia.core.app_preferences.impl.data

import belrevia.core.app_preferences.api.domain.PersistentAppPreferencesDataSource
import belrevia.core.app_preferences.api.domain.UserAppPreferencesDataSource
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.LogoutEvent
import com.bratevan.net.BrateVanApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Reads the values the app keeps in its AndroidAnnotations preferences (UserPreferences_,
 * PersistentDataPreferences_). The session (token and member record) ends with the logout.
 */
internal class AppPreferencesDataSourceImpl(globalNewsDataSource: GlobalNewsDataSource) :
    PersistentAppPreferencesDataSource, UserAppPreferencesDataSource {

    /**
     * Starts as null and stays so until initialize or observeAuthToken first reads the stored
     * token.
     */
    private val token = MutableStateFlow<String?>(null)

    init {
        // On each LogoutEvent the stored user preferences are cleared first, so collectors of the
        // flow get null only after the session data is gone.
        globalNewsDataSource.observeNews().subscribe { news ->
            if (news is LogoutEvent) {
                BrateVanApplication.getUserPreferences().clear()
                token.value = null
            }
        }
    }

    override fun getLanguage(): String = BrateVanApplication.getSelectedLanguage()

    override fun initialize() {
        token.value = getToken()
    }

    override fun saveLastPermissionsRequestTime(time: Long) {
        BrateVanApplication.getInstance().getSharedPreferences("app_preferences", android.content.Context.MODE_PRIVATE)
            .edit().putLong("last_permissions_request_time", time).apply()
    }

    /**
     * An empty stored token counts as no token, so "" is returned as null.
     */
    override fun getToken(): String? = BrateVanApplication.getAuthToken()?.takeIf { it.isNotEmpty() }

    /**
     * Refreshes the flow from storage before handing it out, so a new collector starts with the
     * current token; setting a value equal to the held one emits nothing.
     */
    override fun observeAuthToken(): Flow<String?> = token.also { it.value = getToken() }
}
