package belrevia.core.app_preferences.api.domain

/**
 * Preferences that survive a logout.
 */
interface PersistentAppPreferencesDataSource {
    /** The app language sent with every request as apilang. */
    fun getLanguage(): String

    /** Reads the stored values before their first use. */
    fun initialize()

    /** When the app last asked for the location and notification permissions. */
    fun saveLastPermissionsRequestTime(time: Long)
}
