/*
 * Acts as a grid cell for a photo, with an overlay and check mark shown when the photo is
 * selected. The init block inflates the layout and finds the views. bind sets the cell height and
 * loads the image at a square size from the photo's requiredWidth. It then toggles the selection
 * views.
 */
package com.bratevan.net.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import arab.dating.app.ahlam.net.R
import coil.load
import com.bratevan.net.mvp.models.facebook.photos.Photo

class SocialNetworkPhotoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var photoImage: AppCompatImageView
    lateinit var overlayView: View
    lateinit var checkImage: ImageView

    init {
        // Built in code without attrs, the cell gets its own match-parent params, so bind can read
        // layoutParams.height.
        if(attrs == null) {
            this.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        inflate(context, R.layout.view_social_network_photo_item, this)
        photoImage = findViewById(R.id.photo_image)
        overlayView = findViewById(R.id.overlay_view)
        checkImage = findViewById(R.id.check_image)
    }


    fun bind(photo: Photo) {
        // Layout params are in pixels, so a requiredWidth of 360 makes the cell 360 px tall.
        if (layoutParams.height != photo.requiredWidth)
            layoutParams.height = photo.requiredWidth
        photoImage.load(photo.url) {
            // Coil requests a square bitmap, for example 360×360 px, and fades it in over 300 ms.
            size(photo.requiredWidth, photo.requiredWidth)
            crossfade(300)
        }
        // The overlay and the check mark both follow isSelected, so they always show or hide
        // together.
        overlayView.isVisible = photo.isSelected
        checkImage.isVisible = photo.isSelected
    }

}
