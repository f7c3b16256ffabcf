/*
 * Two small Compose texts for member rows. One is a white label on a rounded primary-colour
 * background. The other is a single-line name coloured by whether it was visited.
 */
package belrevia.core.utils.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R

/** A highlighted label on a member's row (e.g. "bold member"). */
@Composable
fun ProfileHighlightedText(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier.background(colorResource(R.color.colorPrimary), RoundedCornerShape(4.dp)).padding(horizontal = 6.dp),
        color = Color.White,
        fontSize = 12.sp
    )
}

/** A member row's name, marked while the visit is new. */
@Composable
fun ContactItem(name: String, isVisited: Boolean, modifier: Modifier = Modifier) {
    Text(
        name,
        modifier,
        color = colorResource(if (isVisited) R.color.text_high_contrast else R.color.colorPrimary),
        fontSize = 17.sp,
        maxLines = 1
    )
}
