/*
 * Shows one photo page in a pager. A ComposeView draws the image from a URL through ImageUrl, and
 * an overlay view stacked above it can be darkened by the caller through setOverlayAlpha. The
 * adapter delegate creates a view per holder and sends taps, with the holder's adapter position,
 * to an OnClickListener. On each bind it passes the item to setItemData, which stores the item and
 * replaces the compose content with the new URL.
 */
package com.bratevan.net.presentation.main.profile.views.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.main.common.delegationadapter.DisplayableItem
import com.bratevan.net.presentation.main.common.delegationadapter.adapterDelegate
import belrevia.core.utils.presentation.common.composables.ImageUrl
import belrevia.core.utils.presentation.common.getColorCompat

class PhotoWithOverlayView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var composeView = ComposeView(context, attrs);
    private var overlayView = View(context)
    private var itemData: ItemData? = null

    init {
        isClickable = false

        if (attrs == null) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        composeView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The gray background shows wherever the image does not cover the view.
        composeView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_gray))

        overlayView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        overlayView.alpha = 0f
        overlayView.setBackgroundColor(overlayView.getColorCompat(R.color.text_color_black_100))

        // The order of these calls sets drawing order: the overlay, added last, is drawn over the
        // photo.
        addView(composeView)
        addView(overlayView)
    }

    private fun setPhotoUrl(photoUrlSmall: String?, photoUrlBig: String) {
        // setContent replaces the previous composition, so a recycled view shows only the newly
        // bound item's image.
        composeView.setContent {
            ImageUrl(
                modifier = Modifier.fillMaxSize(),
                data = photoUrlBig,
                errorImagePainterId = R.mipmap.error
            )
        }
    }

    fun setItemData(itemData: ItemData) {
        this.itemData = itemData
        setPhotoUrl(itemData.thumbUrl, itemData.url)
    }

    // Alpha is clamped to the range [0, 0.75]
    fun setOverlayAlpha(alpha: Float) {
        // The comparisons are strict, so exactly 0.75 passes through unchanged, while 0.8 is cut
        // to 0.75f.
        overlayView.alpha = if (alpha < 0f) 0f else if (alpha > 0.75) 0.75f else alpha
    }

    /**
     * thumbUrl may be null; url is required and is what gets displayed.
     */
    data class ItemData(val thumbUrl: String?, val url: String) : DisplayableItem

    companion object {
        fun getAdapterDelegate(context: Context, onClickListener: OnClickListener) =

            adapterDelegate<ItemData, DisplayableItem>(
                    { PhotoWithOverlayView(context) }
            ) {
                // The listener is attached once per created view, but adapterPosition is read when
                // the tap happens, so it reflects the holder's current position.
                itemView.setOnClickListener { onClickListener.onItemClick(adapterPosition) }
                // The cast holds because the factory above always creates a PhotoWithOverlayView.
                bind { (itemView as PhotoWithOverlayView).setItemData(item) }
            }
    }

    /**
     * Implemented by the screen hosting the pager to learn which photo position was tapped.
     */
    interface OnClickListener {
        fun onItemClick(adapterPosition: Int)
    }

}
