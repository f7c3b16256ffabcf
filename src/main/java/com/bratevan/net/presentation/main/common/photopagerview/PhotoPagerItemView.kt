/*
 * Shows one photo page as a classic FrameLayout that hosts a single ComposeView filling it. The
 * image URL is kept in Compose state, so setItemData can be called on an already attached view and
 * the Compose content redraws on its own. Until data arrives, only a gray box is drawn.
 */
package com.bratevan.net.presentation.main.common.photopagerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.composables.ImageUrl

class PhotoPagerItemView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Starts as null so nothing but the background shows before the first bind. Because the value
    // is read inside setContent, each write from setItemData triggers a recomposition with the new
    // URL.
    private val itemState = mutableStateOf<ItemData?>(null)

    init {
        isClickable = false
        // Only views built in code get MATCH_PARENT here, while views inflated from XML keep their
        // XML params. ViewPager2 rejects pages that do not fill it.
        if (attrs == null)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        ComposeView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            setContent {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.color_gray)),
                    contentAlignment = Alignment.Center
                ) {
                    // This read of the state is tracked by Compose. A null value leaves the gray
                    // Box empty, and a set value draws the image cropped to fill the whole view.
                    itemState.value?.let { item ->
                        ImageUrl(
                            modifier = Modifier.fillMaxSize(),
                            data = item.url,
                            contentScale = ContentScale.Crop,
                            alignment = Alignment.Center,
                        )
                    }
                }

            }
        }.also(::addView)
    }

    fun setItemData(itemData: ItemData) {
        itemState.value = itemData
    }

    data class ItemData(
        val thumbUrl: String?,
        val url: String
    )
}
