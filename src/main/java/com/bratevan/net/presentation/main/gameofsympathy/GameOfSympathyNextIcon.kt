/*
 * Draws the sympathy game's "next" icon as an item in a Row.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import arab.dating.app.ahlam.net.R

@Composable
fun RowScope.renderNextIcon() {
    // `Color.Unspecified` keeps the drawable's own colours. With no content description,
    // accessibility services treat the icon as decorative, and the 2dp end padding spaces it from
    // what follows.
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_sympathy_game_next),
        contentDescription = null,
        modifier = Modifier.padding(end = 2.dp),
        tint = Color.Unspecified
    )
}
