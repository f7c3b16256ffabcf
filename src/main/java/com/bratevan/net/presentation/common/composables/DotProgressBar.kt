/*
 * Shows a classic View-based dot progress bar inside Compose through AndroidView, fixed at 32 by
 * 16 dp. Both colors are read from resources during composition. The factory builds the view once,
 * and update applies the dot count and colors again on each recomposition.
 */
package com.bratevan.net.presentation.common.composables

import android.util.Log
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R
import com.github.silvestrpredko.dotprogressbar.DotProgressBar

@Composable
fun DotProgressBar(
    modifier: Modifier = Modifier
) {
    Log.e("DotProgressBar", "Start")
    // The dark primary color becomes the bar's start color and the primary color its end color.
    val colorInactive = ContextCompat.getColor(
        LocalContext.current,
        R.color.colorPrimaryDark
    )
    val colorActive = ContextCompat.getColor(
        LocalContext.current,
        R.color.colorPrimary
    )

    AndroidView(
        modifier = modifier
            .width(32.dp)
            .height(16.dp),
        factory = { context ->
            DotProgressBar(context)
        },
        update = {
            it.setDotAmount(3)
            it.setStartColor(colorInactive)
            it.setEndColor(colorActive)
        }
    )
}
