package belrevia.core.utils.presentation.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar

/**
 * The app's toolbar: a [Toolbar] that can also show a drawable before the title (its logo) and one
 * at its end. A resource id of 0 removes the drawable.
 */
class CustomToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    private val endImage = AppCompatImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL)
        visibility = GONE
    }

    init {
        addView(endImage)
    }

    fun setStartDrawable(resId: Int) {
        if (resId != 0) setLogo(resId) else logo = null
    }

    fun setEndDrawable(resId: Int) {
        endImage.setImageResource(resId)
        endImage.visibility = if (resId != 0) VISIBLE else GONE
    }
}
