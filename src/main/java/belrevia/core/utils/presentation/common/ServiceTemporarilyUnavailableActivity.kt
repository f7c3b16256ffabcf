/*
 * Shows a centred message for a timed-out service. The title and message string resource ids are
 * passed through the intent extras that start writes. A value of 0, or a missing extra, leaves the
 * title or text unset.
 */
package belrevia.core.utils.presentation.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Says that the service does not answer (a request timed out); the title and message are string
 * resources (0 for none).
 */
class ServiceTemporarilyUnavailableActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getIntExtra returns 0 when the extra is absent, the same as the caller passing 0.
        val title = intent.getIntExtra(EXTRA_TITLE, 0)
        if (title != 0) setTitle(title)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            val message = intent.getIntExtra(EXTRA_MESSAGE, 0)
            if (message != 0) setText(message)
        })
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_MESSAGE = "message"

        /**
         * JvmStatic lets Java call start directly on the class. flags are added to the intent,
         * which lets callers pass FLAG_ACTIVITY_NEW_TASK, as Android requires when context is not
         * an Activity.
         */
        @JvmStatic
        fun start(context: Context, title: Int, message: Int, flags: Int) {
            context.startActivity(
                Intent(context, ServiceTemporarilyUnavailableActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_MESSAGE, message)
                    .addFlags(flags)
            )
        }
    }
}
