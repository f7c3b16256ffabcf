/*
 * Exposes a composable lambda that draws the smart assistant how-it-works text from a string
 * resource, in white, centered 12sp type with a 16sp line height.
 */
package com.bratevan.net.presentation.main.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R

/**
 * The private composable has a lowercase name, which the Compose naming lint check would otherwise
 * flag.
 */
@Suppress("ComposableNaming")
internal object MainWelcomeSmartAssistantHowItWorkLambda {

    // Translucent rounded card with the smart assistant explanation
    val content: @Composable () -> Unit = {
        renderHowItWorkText()
    }

    /**
     * This function is private, so callers reach it only through content.
     */
    @Composable
    private fun renderHowItWorkText() {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .background(
                    color = Color.Black.copy(alpha = 0.8f),
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(id = R.string.main_welcome_titles_smart_assistance_how_it_work),
                style = LocalTextStyle.current.copy(
                    color = Color.White,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    textAlign = TextAlign.Center,
                ),
            )
        }
    }
}
