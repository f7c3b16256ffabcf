/*
 * Draws a flag image from a URL across the full available width, with 2dp rounded corners and a
 * border one physical pixel wide. The height follows the image's own aspect ratio as reported back
 * by ImageUrl. applyContent installs this into a ComposeView and shows nothing when the URL is
 * null.
 */
package com.bratevan.net.ui.fragments.phoneverify

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.composables.ImageUrl

@Composable
fun FlagImage(url: String) {
    // One-pixel border width
    val borderWidth = with(LocalDensity.current) { 1f.toDp() }
    // The image starts square until ImageUrl reports the real ratio. A ratio of 1.5 at 90dp width
    // then gives a height of 60dp.
    var aspectRatio by remember { mutableFloatStateOf(1f) }
    ImageUrl(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(2.dp))
            .aspectRatio(aspectRatio)
            .border(borderWidth, colorResource(R.color.text_extra_light_contrast), shape = RoundedCornerShape(2.dp)),
        data = url,
        onAspectRatioCalculated = {
            aspectRatio = it
        }
    )
}

fun ComposeView.applyContent(url: String?) {
    // Each call replaces earlier content, and a null URL leaves the view empty.
    setContent {
        url?.let { FlagImage(it) }
    }
}
