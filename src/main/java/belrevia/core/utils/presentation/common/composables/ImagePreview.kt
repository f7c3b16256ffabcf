/*
 * Displays an image from a URL that can be pinched to zoom and dragged. FullScreenImageDialog
 * wraps it in a black full-screen dialog. Scale and offsets are remembered state inside
 * ImagePreview, so they are lost when the dialog leaves composition.
 */
package belrevia.core.utils.presentation.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** A whole image that can be zoomed and moved with two fingers. */
@Composable
fun ImagePreview(modifier: Modifier = Modifier, url: () -> String) {
    var scale by remember { mutableFloatStateOf(1f) }
    var offsetX by remember { mutableFloatStateOf(0f) }
    var offsetY by remember { mutableFloatStateOf(0f) }
    val state = rememberTransformableState { zoom, pan, _ ->
        scale = (scale * zoom).coerceIn(1f, 5f)
        // Pan adds up without bounds and is not divided by scale.
        offsetX += pan.x
        offsetY += pan.y
    }
    // transformable sits outside graphicsLayer, so gestures are detected on the laid-out bounds,
    // not on the scaled image.
    ImageUrl(
        modifier = modifier
            .transformable(state)
            .graphicsLayer(scaleX = scale, scaleY = scale, translationX = offsetX, translationY = offsetY),
        data = url(),
        contentScale = ContentScale.Fit
    )
}

/** The image at [url] over the whole screen while [url] is not empty; back closes it. */
@Composable
fun FullScreenImageDialog(modifier: Modifier = Modifier, url: String, onDismiss: () -> Unit) {
    // An empty URL shows nothing, so callers close the dialog by clearing the URL as well as
    // through onDismiss.
    if (url.isEmpty()) return
    // Turning off the platform default width lets the dialog span the full screen width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier.fillMaxSize().background(Color.Black)) {
            ImagePreview(Modifier.fillMaxSize()) { url }
        }
    }
}
