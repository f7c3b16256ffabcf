package belrevia.core.utils.presentation.common

import androidx.fragment.app.Fragment

/**
 * Base of the screens shown in the main host's container.
 */
abstract class MainFragmentBase : Fragment()
