/*
 * Declares the build-variant settings, with the flavor enum and the Odnoklassniki app identifiers
 * nested inside.
 */
package belrevia.core.app_variants.api.domain

/**
 * Build-time settings of the app variant.
 */
interface BuildConfigDataSource {
    fun getWebHost(): String
    fun isRelease(): Boolean
    fun isForceLanguage(): Boolean
    fun getDefaultLanguage(): String
    fun getGoogleClientId(): String
    fun getSecretKey(): String
    fun getAvailableLanguages(): List<String>
    fun getAppKey(): String
    fun getApplicationId(): String
    fun getFlavor(): Flavors
    fun getOdnoklassnikiConfig(): OdnoklassnikiAppConfig

    /**
     * Ahlam is the only case, so getFlavor has one possible result.
     */
    enum class Flavors { Ahlam }

    data class OdnoklassnikiAppConfig(val appId: String, val appKey: String, val redirectUrl: String)
}
