package belrevia.core.utils.presentation.common

/** A screen that handles the back button itself; true when it consumed the press. */
interface FragmentBackButtonListener {
    fun onBackPressed(): Boolean
}
