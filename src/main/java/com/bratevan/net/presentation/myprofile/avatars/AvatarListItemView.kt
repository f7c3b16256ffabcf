/*
 * Shows one photo tile of the avatar picker. bind loads the thumbnail asynchronously with Coil and
 * shows the selection overlay and check mark for the selected photo. Clicks anywhere on the tile
 * are reported through ChangeAvatarAdapter.OnClickItem.
 */
package com.bratevan.net.presentation.myprofile.avatars

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import arab.dating.app.ahlam.net.R
import coil.Coil
import coil.request.ImageRequest
import belrevia.core.utils.domain.models.Photo

class AvatarListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The init block is declared before the property initializers and runs first, so the layout is
     * inflated before the findViewById calls below.
     */
    init {
        inflate(context, R.layout.view_avatar_list_item, this)
    }

    private val rootLayout: ConstraintLayout = findViewById(R.id.root_layout)
    private val photoImage: AppCompatImageView = findViewById(R.id.photo_image)
    private val overlaySelected: View = findViewById(R.id.overlay_selected)
    private val checkImage: AppCompatImageView = findViewById(R.id.check_image)

    fun bind(item: Photo, onClickItem: ChangeAvatarAdapter.OnClickItem) {
        // The listener is replaced on every bind, so a reused tile reports the item it was bound
        // to last.
        rootLayout.setOnClickListener { view ->
            onClickItem.onItemClick(item)
        }

        // enqueue returns at once, and the image is set on photoImage when loading finishes.
        Coil.imageLoader(photoImage.context).enqueue(
            ImageRequest.Builder(photoImage.context)
                .data(item.thumbUrl)
                .target(photoImage)
                .build()
        )

        // Only selected == 1 shows the overlay and check mark. Any other value hides both.
        overlaySelected.visibility = if (item.selected == 1) VISIBLE else GONE
        checkImage.visibility = if (item.selected == 1) VISIBLE else GONE
    }
}
