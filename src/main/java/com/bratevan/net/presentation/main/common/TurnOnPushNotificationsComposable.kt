/*
 * Draws one horizontal strip on a highlighted background: an optional leading icon, the message,
 * the button label in capitals and a close icon. It holds no state of its own; both clicks go
 * straight to the caller's lambdas, so hiding the strip after a close is up to whoever decides
 * whether it is composed.
 */
package com.bratevan.net.presentation.main.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R

/** A strip asking to turn push notifications on: text, a button to the settings and a close icon. */
@Composable
fun TurnOnPushNotificationsComposable(
    modifier: Modifier = Modifier,
    data: String,
    buttonText: String,
    drawableIcon: Int? = null,
    onCloseClick: () -> Unit,
    onTurnOnPushNotificationsClick: () -> Unit,
) {
    // The caller's modifier comes first, so its size and placement apply outside the background
    // and the 8 dp inner padding.
    Row(
        modifier.background(colorResource(R.color.member_is_bold_background_item)).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no drawableIcon, neither the image nor its 8 dp gap is laid out, so the text starts
        // right at the padding.
        drawableIcon?.let { Image(painterResource(it), null, Modifier.padding(end = 8.dp).size(24.dp)) }
        // weight(1f) gives the message all the width left after the button and close icon are
        // measured, which pushes those two to the end.
        Text(data, Modifier.weight(1f), fontSize = 13.sp, color = colorResource(R.color.text_medium_contrast))
        Text(
            buttonText.uppercase(), Modifier.clickable(onClick = onTurnOnPushNotificationsClick).padding(8.dp),
            color = colorResource(R.color.button_colorPrimary), fontSize = 13.sp
        )
        Image(painterResource(R.mipmap.ic_close), null, Modifier.clickable(onClick = onCloseClick).padding(4.dp).size(16.dp))
    }
}
