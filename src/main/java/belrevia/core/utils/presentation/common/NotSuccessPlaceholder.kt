/*
 * Shows an icon, an optional title and a text stacked in the middle of the available space, used
 * where a list has no items. NotSuccessPlaceholderData chooses the icon through its Type. Error
 * always uses a fixed mipmap, while Empty carries its own drawable id. Both texts are centred and
 * use colour resources from the app.
 */
package belrevia.core.utils.presentation.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R

/** What a list shows instead of its items: an error, or "nothing here" with its picture. */
data class NotSuccessPlaceholderData(val type: Type, val title: String, val text: String) {
    /**
     * Sealed, so the when below must cover both cases. Adding a type means adding a branch there.
     */
    sealed class Type {
        object Error : Type()
        data class Empty(val icon: Int) : Type()
    }
}

@Composable
fun NotSuccessPlaceholder(data: NotSuccessPlaceholderData, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // For example, Empty(icon = someDrawable) shows someDrawable, and Error ignores any icon
        // and shows the status-filter mipmap.
        val icon = when (val type = data.type) {
            NotSuccessPlaceholderData.Type.Error -> R.mipmap.ic_msg_status_filter
            is NotSuccessPlaceholderData.Type.Empty -> type.icon
        }
        Image(painterResource(icon), null)
        // An empty title emits no Text at all, so the body text follows the image with only its
        // own 8 dp gap.
        if (data.title.isNotEmpty()) {
            Text(
                data.title, Modifier.padding(top = 16.dp), fontSize = 20.sp, textAlign = TextAlign.Center,
                color = colorResource(R.color.text_medium_contrast)
            )
        }
        // The body text is always emitted, even when it is empty.
        Text(
            data.text, Modifier.padding(top = 8.dp), fontSize = 14.sp, textAlign = TextAlign.Center,
            color = colorResource(R.color.text_extra_medium_contrast)
        )
    }
}
