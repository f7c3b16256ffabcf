@file:JvmName("ViewInsetsKt")

package belrevia.core.utils.presentation.common

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Calls block with the window insets each time they are applied to this view.
 */
fun View.doOnApplyWindowInsets(block: (WindowInsetsCompat) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        block(insets)
        insets
    }
    if (isAttachedToWindow) ViewCompat.requestApplyInsets(this)
}
