package belrevia.core.app_preferences.api.domain

/**
 * Preferences of the signed-in member, cleared on logout.
 */
interface UserAppPreferencesDataSource {
    /** The session token, or null when no member is signed in. */
    fun getToken(): String?

    /** The token now and after each change (null once signed out). */
    fun observeAuthToken(): kotlinx.coroutines.flow.Flow<String?>
}
