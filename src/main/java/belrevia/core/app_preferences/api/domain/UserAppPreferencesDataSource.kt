package belrevia.core.app_preferences.api.domain

/**
 * Preferences of the signed-in member, cleared on logout.
 */
interface UserAppPreferencesDataSource {
    /** The session token, or null when no member is signed in. */
    fun getToken(): String?
}
