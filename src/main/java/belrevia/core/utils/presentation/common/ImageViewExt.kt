@file:JvmName("ImageViewExtKt")

package belrevia.core.utils.presentation.common

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load

/** Loads the image at url; the placeholder shows while it loads and when it fails. */
@JvmOverloads
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int = 0) {
    load(url) {
        if (placeholder != 0) {
            placeholder(placeholder)
            error(placeholder)
        }
    }
}
