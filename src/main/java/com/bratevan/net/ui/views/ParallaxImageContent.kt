package com.bratevan.net.ui.views

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import belrevia.core.utils.presentation.common.composables.ImageUrl

/**
 * A page of My profile's photo carousel: the photo filling the page.
 */
@Composable
fun ParallaxImageContent(imageUrl: String) {
    ImageUrl(modifier = Modifier.fillMaxSize(), data = imageUrl)
}
