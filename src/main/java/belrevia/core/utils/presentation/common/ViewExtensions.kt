package belrevia.core.utils.presentation.common

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** dp in pixels for this view's display. */
fun View.dpToPx(dp: Float): Float = ViewHelper.dpToPx(context, dp)

fun View.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
