/*
 * Draws a modal Compose dialog with three rows: take a photo, choose from the gallery and cancel.
 * The caller owns visibility through `showDialog` and must set it to false to close the dialog.
 * Tapping a row only invokes its callback and does not hide the dialog. The cancel row reuses
 * `onDismissRequest`, so cancel, a back press and a tap outside the dialog all go through the same
 * callback.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import arab.dating.app.ahlam.net.R

@Composable
fun AttachPhotoMenuDialog(
        showDialog: Boolean,
        onDismissRequest: () -> Unit,
        onClickTakePhotoItem: () -> Unit,
        onClickFromGalleryItem: () -> Unit
) {
    // When `showDialog` is false, nothing is emitted, so the dialog vanishes on the next
    // recomposition after the caller clears the flag.
    if (showDialog) {
        Dialog(onDismissRequest = onDismissRequest) {
            Surface(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    shape = RoundedCornerShape(16.dp),
                    color = colorResource(R.color.background_color_accent)
            ) {
                Column(
                        verticalArrangement = Arrangement.Top,
                        modifier = Modifier
                ) {
                    Item(
                            text = stringResource(R.string.take_photo),
                            onClick = onClickTakePhotoItem
                    )
                    // A 1dp divider sits between consecutive rows only, so there are two dividers
                    // and none after the last row.
                    Divider()
                    Item(
                            text = stringResource(R.string.choose_from_gallery),
                            onClick = onClickFromGalleryItem
                    )
                    Divider()
                    Item(
                            text = stringResource(R.string.common_cancel),
                            onClick = onDismissRequest
                    )
                }
            }
        }
    }
}

/**
 * A full-width box 1dp tall, filled with the divider colour, used as a horizontal rule between
 * rows.
 */
@Composable
private fun Divider() {
    Box(
            modifier = Modifier
                    .background(colorResource(R.color.color_divider), shape = RectangleShape)
                    .fillMaxWidth()
                    .height(1.dp)
    )
}

/**
 * The whole 50dp-high, full-width row is the click target. The text inside is full width with
 * `TextAlign.Center`, so it appears horizontally centred even though the row arranges children
 * from the start.
 */
@Composable
private fun Item(text: String, onClick: () -> Unit) {
    Row(
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .clickable(onClick = onClick)
    ) {
        Text(
                text = text,
                color = colorResource(id = R.color.button_colorPrimary),
                textAlign = TextAlign.Center,
                modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically)
        )
    }
}
