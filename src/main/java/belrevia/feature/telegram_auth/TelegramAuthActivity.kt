/*
 * Fills the screen with a WebView that loads a sign-in URL. The network host store builds the URL
 * from the token carried in the intent, the app's language code and the package name. createIntent
 * is the way callers supply that token.
 */
package belrevia.feature.telegram_auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent

/**
 * Telegram's sign-in page for the member (the server's page, which confirms the profile itself);
 * leaving it ends the sign-in.
 */
class TelegramAuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hosts = (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).networkHostDataStore()
        setContentView(WebView(this).apply {
            // The token may be null, since createIntent accepts a null token. It is handed to the
            // URL builder as read.
            loadUrl(hosts.buildTelegramAuthUrl(intent.getStringExtra(EXTRA_TOKEN), BrateVanApplication.getInstance().languageCode, packageName))
        })
    }

    companion object {
        private const val EXTRA_TOKEN = "token"

        fun createIntent(context: Context, token: String?): Intent =
            Intent(context, TelegramAuthActivity::class.java).putExtra(EXTRA_TOKEN, token)
    }
}
