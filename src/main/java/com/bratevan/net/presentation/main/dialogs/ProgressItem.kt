/*
 * Draws a full-width row holding a small centered spinner; it is declared on LazyItemScope, so it
 * can only be called from inside a lazy list item block.
 */
package com.bratevan.net.presentation.main.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import arab.dating.app.ahlam.net.R

@Composable
fun LazyItemScope.ProgressItem() {
    // The row gets 8dp of padding above and below, so the 18dp indicator sits centered in a band
    // about 34dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = colorResource(R.color.button_colorPrimary),
            strokeWidth = 3.dp
        )
    }
}
