package belrevia.feature.social_networks.impl.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import arab.dating.app.ahlam.net.R
import java.io.Serializable

/**
 * Signs in with TikTok and hands back the authorization code ("answer"). TikTok's sign-in needs
 * the TikTok app, which is not here, so it answers that the sign-in is not available.
 */
class TikTokEntryActivity : AppCompatActivity() {

    sealed class Answer(val message: String) : Serializable {
        class Success(val code: String) : Answer("")
        class Failure(message: String) : Answer(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_OK, Intent().putExtra("answer", Answer.Failure(getString(R.string.social_network_sign_in_unavailable))))
        finish()
    }
}
