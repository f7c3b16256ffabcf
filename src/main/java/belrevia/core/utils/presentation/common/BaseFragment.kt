package belrevia.core.utils.presentation.common

import androidx.fragment.app.Fragment

/**
 * Base of screens that let go of what they hold for the screen before (releaseResources).
 */
abstract class BaseFragment : Fragment() {
    /** Drops the host's leftovers of the previous screen: its open keyboard. */
    open fun releaseResources() {
        hideKeyboard()
    }
}
