/*
 * Supplies fixed build settings for the app variant: most getters return constant strings, while
 * release state, forced language and the language list are read from the generated BuildConfig.
 * Other modules read these values through the BuildConfigDataSource interface, so they never touch
 * BuildConfig themselves.
 */
package belrevia.core.app_variants.impl.data

import belrevia.core.app_variants.BuildConfig
import belrevia.core.app_variants.api.domain.BuildConfigDataSource

internal class BuildConfigDataSourceImpl : BuildConfigDataSource {
    override fun getWebHost(): String = "www.service.example"
    /**
     * Release is the inverse of DEBUG_ENABLED, so a debug-enabled build reports false here.
     */
    override fun isRelease(): Boolean = !BuildConfig.DEBUG_ENABLED
    override fun isForceLanguage(): Boolean = BuildConfig.forceLanguage
    override fun getDefaultLanguage(): String = "en"
    override fun getGoogleClientId(): String = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"
    override fun getSecretKey(): String = "YOUR_SECRET_KEY"
    override fun getAvailableLanguages(): List<String> = BuildConfig.AVAILABLE_LANGUAGES.toList()
    override fun getAppKey(): String = "YOUR_APP_KEY"
    override fun getApplicationId(): String = "com.example.mobile"
    override fun getFlavor(): BuildConfigDataSource.Flavors = BuildConfigDataSource.Flavors.Ahlam
    override fun getOdnoklassnikiConfig(): BuildConfigDataSource.OdnoklassnikiAppConfig {
        return BuildConfigDataSource.OdnoklassnikiAppConfig(
            "YOUR_OK_APP_ID",
            "YOUR_OK_APP_KEY",
            "https://login.service.example/handler_forms.php"
        )
    }
}
