/*
 * Draws the back icon for the chat top bar from a mipmap image.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import arab.dating.app.ahlam.net.R

object TopBarBackIcon {
    @Composable
    fun renderBackIcon() {
        // Color.Unspecified keeps the image's own colors untinted, and the null contentDescription
        // gives screen readers no label.
        Icon(
            painter = painterResource(id = R.mipmap.back_white),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
