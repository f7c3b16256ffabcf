/*
 * Draws the blurred main_picture_blur image as a full-screen background inside a Box, with
 * ContentScale.Crop filling the area and cropping whatever overflows; the null contentDescription
 * makes accessibility services skip it.
 */
package com.bratevan.net.impl.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import arab.dating.app.ahlam.net.R

internal object CurtainBlurBackground {
    @Composable
    fun drawCurtainBlurBackground() {
        Box(Modifier.fillMaxSize()) {
            Image(
                painterResource(R.mipmap.main_picture_blur),
                contentDescription = null,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
