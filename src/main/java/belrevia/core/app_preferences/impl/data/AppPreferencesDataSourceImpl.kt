package belrevia.core.app_preferences.impl.data

import belrevia.core.app_preferences.api.domain.PersistentAppPreferencesDataSource
import belrevia.core.app_preferences.api.domain.UserAppPreferencesDataSource
import com.bratevan.net.BrateVanApplication

/**
 * Reads the values the app keeps in its AndroidAnnotations preferences (UserPreferences_,
 * PersistentDataPreferences_).
 */
internal class AppPreferencesDataSourceImpl : PersistentAppPreferencesDataSource, UserAppPreferencesDataSource {
    override fun getLanguage(): String = BrateVanApplication.getSelectedLanguage()

    override fun getToken(): String? = BrateVanApplication.getAuthToken()
}
