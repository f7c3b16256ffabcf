/*
 * Renders the chat screen's confirmation and acknowledgment alert dialogs from data holders. Each
 * composable first checks the holder's isVisible flag and returns without composing anything when
 * it is false, so the caller shows or hides a dialog by recomposing with updated data. The first
 * ConfirmDialog reports actions through plain callbacks. The second ConfirmDialog and OkDialog
 * turn taps into UIEvent values taken from the data and pass them to eventExecutor. Every button
 * label goes through the private StylizedText, which applies the primary button colour and the
 * shared stylized text style.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.common.composables.stylizedTextStyle
import com.bratevan.net.presentation.main.chat.UIEvent

/**
 * A tap outside, the back key and the cancel label all call onDismiss, and only the confirm label
 * calls onConfirm. A null confirmText or cancelText falls back to the yes or common_cancel string.
 * Labels are uppercased, so a confirmText of "Delete" shows as "DELETE".
 */
@Composable
fun ConfirmDialog(
    data: ConfirmDialogData,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Returning here keeps AlertDialog out of the composition, so a hidden dialog holds no window
    // and handles no back key.
    if(!data.isVisible) {
        return
    }

    AlertDialog(
        onDismissRequest = onDismiss,

        confirmButton = {
            StylizedText(
                Modifier
                    .clickable { onConfirm() }
                    .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                text = (data.confirmText ?: stringResource(R.string.yes)).uppercase()
            )
        },
        dismissButton = {
            StylizedText(
                Modifier
                    .clickable { onDismiss() }
                    .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                text = (data.cancelText ?: stringResource(R.string.common_cancel))
                    .uppercase()
            )

        },
        text = {
            Text(
                text = data.warnText,
                color = colorResource(R.color.text_high_contrast),
            )
        },
        backgroundColor = colorResource(R.color.background_dialog)
    )
}

/**
 * This variant uses the same labels and fallbacks as the callback version, but each action is a
 * UIEvent stored in data instead of a lambda.
 */
@Composable
fun ConfirmDialog(
    data: ConfirmDialogData,
    eventExecutor: (UIEvent) -> Unit,
) {
    if(!data.isVisible) {
        return
    }

    // A tap outside or the back key sends data.onClickDialogClose only when it is set, so with a
    // null event the dialog stays open. The cancel button sends onClickCancel, or else
    // onClickDialogClose; a visible dialog must carry onClickConfirm and one of those.
    AlertDialog(
        onDismissRequest = {
            data.onClickDialogClose?.let { eventExecutor(it) }
        },

        confirmButton = {
            StylizedText(
                Modifier
                    .clickable { eventExecutor(data.onClickConfirm!!) }
                    .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                text = (data.confirmText ?: stringResource(R.string.yes)).uppercase()
            )
        },
        dismissButton = {
                StylizedText(
                    Modifier
                        .clickable { eventExecutor((data.onClickCancel ?: data.onClickDialogClose)!!) }
                        .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                    text = (data.cancelText ?: stringResource(R.string.common_cancel))
                        .uppercase()
                )
        },
        text = {
            Text(
                text = data.warnText,
                color = colorResource(R.color.text_high_contrast),
            )
        },
        backgroundColor = colorResource(R.color.background_dialog)
    )
}

/**
 * Only warnText varies here; the single label is always the uppercased ok string.
 */
@Composable
fun OkDialog(data: OkDialogData, eventExecutor: (UIEvent) -> Unit) {
    if(!data.isVisible) {
        return
    }

   // The OK label sits in the dismiss slot and the confirm slot is empty, so OK, a tap outside and
   // the back key all send the same data.onClickDialogClose.
   AlertDialog(
        onDismissRequest = {
            eventExecutor(data.onClickDialogClose)
        },

        confirmButton = { },
        modifier = Modifier,
        dismissButton = {
            StylizedText(
                Modifier
                    .clickable { eventExecutor(data.onClickDialogClose) }
                    .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                text = stringResource(R.string.ok).uppercase()
            )
        },
        text = {
            Text(
                text = data.warnText,
                color = colorResource(R.color.text_high_contrast),
            )
        },
        backgroundColor = colorResource(R.color.background_dialog)
    )
}

/**
 * Callers chain clickable before padding, so the 8 dp padding around the label is part of the tap
 * area.
 */
@Composable
private fun StylizedText(modifier: Modifier, text: String) {
    androidx.compose.material.Text(
        text = text,
        modifier = modifier,
        color = colorResource(R.color.button_colorPrimary),
        style = stylizedTextStyle()
    )
}
