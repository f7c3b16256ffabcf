/*
 * Acts as a list row for an album, showing its cover image, name and photo count. The init block
 * inflates the row layout and finds the three views. bind then fills them from an Album and can be
 * called again for each row reuse.
 */
package com.bratevan.net.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import arab.dating.app.ahlam.net.R
import coil.load
import com.bratevan.net.mvp.models.facebook.albums.Album

class SocialNetworkPhotoCategoryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var categoryImageView: AppCompatImageView
    lateinit var categoryNameText: TextView
    lateinit var countItemsText: TextView

    init {
        // With no attrs the view was built in code, so it gets match-parent layout params of its
        // own. Otherwise it relies on what its parent assigns.
        if(attrs == null) {
            this.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        inflate(context, R.layout.view_social_network_photo_category_item, this)
        categoryImageView = findViewById(R.id.category_image_view)
        categoryNameText = findViewById(R.id.category_name_text)
        countItemsText = findViewById(R.id.count_items_text)
    }


    fun bind(album: Album) {
        categoryNameText.text = album.name
        // album.count fills the format argument of the string resource, for example 12 photos.
        countItemsText.text = resources.getString(R.string.social_network_album_list_item_number_of_photos, album.count)
        // Coil loads the cover from its URL into the image view.
        categoryImageView.load(album.coverUrl)
    }

}
