package belrevia.core.utils.presentation.common.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import arab.dating.app.ahlam.net.R

/** How a label about a subscription's extra looks: an advantage, or something it takes away. */
enum class AbonementExtraLabelType { Positive, Negative }

/** A label about what a subscription gives or takes away, with its icon. */
@Composable
fun AbonementExtraLabelBase(
    modifier: Modifier = Modifier,
    abonementExtraLabelType: AbonementExtraLabelType,
    textValue: String,
    icon: Painter
) {
    val color = if (abonementExtraLabelType == AbonementExtraLabelType.Positive) R.color.color_online else R.color.colorPrimary
    Row(modifier.background(colorResource(color)).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(icon, null, Modifier.size(20.dp))
        Text(textValue, Modifier.padding(start = 8.dp), color = colorResource(R.color.white))
    }
}
