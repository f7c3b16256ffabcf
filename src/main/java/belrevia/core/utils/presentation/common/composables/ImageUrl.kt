package belrevia.core.utils.presentation.common.composables

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage

/**
 * An image loaded from data (a URL); errorImagePainterId is shown when it can't be loaded.
 */
@Composable
fun ImageUrl(
    modifier: Modifier = Modifier,
    data: Any?,
    @DrawableRes errorImagePainterId: Int? = null,
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
) {
    AsyncImage(
        model = data,
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
        alignment = alignment,
        error = errorImagePainterId?.let { painterResource(it) },
    )
}
