/*
 * A placeholder pager page with no content of its own: a frame holding only an overlay view, which
 * starts fully transparent and which callers darken through setOverlayAlpha. The adapter delegate
 * creates one such view per holder and binds nothing, because the item carries no data.
 */
package com.bratevan.net.presentation.main.profile.views.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.main.common.delegationadapter.DisplayableItem
import com.bratevan.net.presentation.main.common.delegationadapter.adapterDelegate
import belrevia.core.utils.presentation.common.getColorCompat

class PhotoStubWithOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    var overlayView: View = View(context)

    init {
        isClickable = false

        // Views created from code, as the delegate does, get full-size params here; views inflated
        // from XML keep the params from their layout.
        if (attrs == null) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        overlayView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Starts invisible, so the stub shows undimmed until setOverlayAlpha is first called.
        overlayView.alpha = 0f
        overlayView.setBackgroundColor(overlayView.getColorCompat(R.color.text_color_black_100))
        addView(overlayView)
    }

    // Alpha is clamped to the range [0, 0.75]
    fun setOverlayAlpha(alpha: Float) {
        overlayView.alpha = when {
                                // For example, -0.2 becomes 0, 0.9 becomes 0.75 and 0.4 is kept as
                                // is.
                                alpha < 0f -> 0f
                                alpha > 0.75 -> 0.75f
                                else -> alpha
                            }
    }

    /**
     * The only property is always null, so every instance equals every other; the type just marks
     * a stub position for the delegate.
     */
    data class ItemData(val stub: Nothing? = null) : DisplayableItem

    companion object {
        fun getAdapterDelegate(context: Context) =
            adapterDelegate<ItemData, DisplayableItem>(
                    { PhotoStubWithOverlayView(context) }
                ) {}
    }
}
