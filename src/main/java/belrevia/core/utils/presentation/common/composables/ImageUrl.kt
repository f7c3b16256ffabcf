package belrevia.core.utils.presentation.common.composables

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage

/**
 * An image loaded from data (or imageUrl; callers name it either way); errorImagePainterId is
 * shown when it can't be loaded, onAspectRatioCalculated gets width / height of the loaded image.
 */
@Composable
fun ImageUrl(
    modifier: Modifier = Modifier,
    data: Any? = null,
    @DrawableRes errorImagePainterId: Int? = null,
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
    imageUrl: String? = null,
    onAspectRatioCalculated: ((Float) -> Unit)? = null,
) {
    AsyncImage(
        model = data ?: imageUrl,
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
        alignment = alignment,
        error = errorImagePainterId?.let { painterResource(it) },
        onSuccess = { success ->
            val size = success.painter.intrinsicSize
            if (size.height > 0f) onAspectRatioCalculated?.invoke(size.width / size.height)
        }
    )
}
