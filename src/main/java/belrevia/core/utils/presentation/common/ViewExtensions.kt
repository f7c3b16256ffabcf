package belrevia.core.utils.presentation.common

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** dp in pixels for this view's display. */
fun View.dpToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

fun View.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@JvmName("dpToPxOf")
fun dpToPx(view: View, dp: Float): Float = view.dpToPx(dp)

@JvmName("setTextColorResOf")
fun setTextColorRes(textView: TextView, colorRes: Int) = textView.setTextColorRes(colorRes)

/** Hides the soft keyboard the fragment's window shows, if any. */
fun Fragment.hideKeyboard() {
    val view = activity?.currentFocus ?: view ?: return
    (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()

/** True when the fragment goes away for good (removed, or its activity finishes), not on recreation. */
fun Fragment.isFinallyRemoving(): Boolean =
    activity?.isChangingConfigurations != true && (isRemoving || activity?.isFinishing == true)

fun isRemovingForever(fragment: Fragment): Boolean = fragment.isFinallyRemoving()

/** The view's padding when [doOnApplyWindowInsets] was called. */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/** Runs [block] with each window insets the view gets, and with its padding from before. */
fun View.doOnApplyWindowInsets(block: (View, androidx.core.view.WindowInsetsCompat, InitialPadding) -> Unit) {
    val initial = InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        block(view, insets, initial)
        insets
    }
    if (isAttachedToWindow) requestApplyInsets()
}
