/*
 * Info screen of the bold-member offer, injected with a UserCommand when it attaches.
 */
package belrevia.feature.highlight_profile.impl.presentation

import android.content.Context
import belrevia.core.utils.InteropLegacyApplication
import com.bratevan.net.utils.command.UserCommand

/**
 * Part of the "highlight my profile" offer (a paid option).
 */
class BoldMemberInfoFragment : androidx.fragment.app.Fragment() {
    lateinit var userCommand: UserCommand

    override fun onAttach(context: Context) {
        // Runs after super.onAttach on each attach, so userCommand is set before later lifecycle
        // steps.
        super.onAttach(context)
        (context.applicationContext as InteropLegacyApplication).injectBoldMemberInfoFragment(this)
    }
}
