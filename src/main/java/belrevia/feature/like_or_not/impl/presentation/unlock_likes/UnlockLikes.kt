package belrevia.feature.like_or_not.impl.presentation.unlock_likes

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import arab.dating.app.ahlam.net.R

/** Says the likes of today are used up; a subscription would unlock more. */
@Composable
fun UnlockLikes(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(R.string.game_of_sympathy_unlock_likes_message)) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } }
    )
}
