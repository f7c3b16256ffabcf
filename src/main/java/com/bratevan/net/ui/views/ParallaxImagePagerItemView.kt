/*
 * Acts as a pager page that inflates a layout holding a ComposeView. bind records the listener and
 * position, then renders the photo URL through ParallaxImageContent. It also routes taps on the
 * ComposeView to the listener with the page position.
 */
package com.bratevan.net.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.Photo

class ParallaxImagePagerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val composeView: ComposeView
    private var eventListener: OnEventItemView? = null
    private var position: Int = 0

    init {
        inflate(context, R.layout.view_parallax_image_pager_item, this)
        composeView = findViewById(R.id.compose_view)
    }

    fun bind(photo: Photo?, gender: Int, position: Int, eventListener: OnEventItemView?) {
        this.eventListener = eventListener
        this.position = position
        
        // A null photo or URL skips both the content and the click listener.
        photo?.photo?.let { imageUrl ->
            composeView.setContent {
                ParallaxImageContent(imageUrl = imageUrl)
            }
            
            // The lambda captures the position and listener passed to this bind call.
            composeView.setOnClickListener { eventListener?.onItemClick(position) }
        }
    }

    /**
     * Receives the page position of a tapped photo.
     */
    interface OnEventItemView {
        fun onItemClick(position: Int)
    }
}
