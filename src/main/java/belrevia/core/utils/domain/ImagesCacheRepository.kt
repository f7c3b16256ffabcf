package belrevia.core.utils.domain

import android.content.Context
import coil.Coil
import coil.request.ImageRequest

/** Loads images ahead of their use into the image loader's caches (memory and disk). */
class ImagesCacheRepository(private val context: Context) {
    fun cacheImage(url: String) {
        Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(url).build())
    }
}
