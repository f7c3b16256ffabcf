/*
 * Two Compose controls for choosing one option by index. BelreviaTabs draws a pill-shaped row of
 * equal-width tabs. The caller's currentIndex decides which tab is highlighted, and taps only
 * report an index back. BelreviaDropDown shows the item at initIndex with an arrow. Its open or
 * closed state is local remembered state, and choosing an item closes the menu and reports the
 * index. Neither control stores the selection, so the caller must pass the new index back in.
 */
package belrevia.core.utils.presentation.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R

/**
 * Segmented tabs. Each button is a title and a badge count (0 shows none); [setTabListener] gets
 * the index of the tapped tab.
 */
@Composable
fun BelreviaTabs(
    modifier: Modifier = Modifier,
    buttons: List<Pair<String, Int>>,
    currentIndex: Int,
    setTabListener: (Int) -> Unit
) {
    // A 50 percent corner clip turns the row into a pill whatever its height.
    Row(modifier.clip(RoundedCornerShape(50)).background(colorResource(R.color.background_color))) {
        // Each Pair destructures into a title and a badge. A currentIndex outside the list
        // highlights no tab.
        buttons.forEachIndexed { index, (title, badge) ->
            val selected = index == currentIndex
            Text(
                text = if (badge > 0) "$title $badge" else title,
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(50))
                    .background(if (selected) colorResource(R.color.button_colorPrimary) else Color.Transparent)
                    .clickable { setTabListener(index) }.padding(vertical = 6.dp),
                color = if (selected) Color.White else colorResource(R.color.text_medium_contrast),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/** The selected item of [items]; tapping opens the list and [onClickItem] gets the chosen index. */
@Composable
fun BelreviaDropDown(
    items: List<String>,
    onClickItem: (Int) -> Unit,
    initIndex: Int,
    modifier: Modifier = Modifier
) {
    // Held in this composable, so each instance opens and closes on its own.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier, contentAlignment = Alignment.CenterEnd) {
        // An initIndex outside the list shows only the arrow.
        Text(
            text = items.getOrElse(initIndex) { "" } + " \u25BE",
            modifier = Modifier.clickable { expanded = true }.padding(8.dp),
            color = colorResource(R.color.button_colorPrimary),
            fontSize = 14.sp
        )
        // A tap outside the menu or back closes it without calling onClickItem.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The menu closes before the index is reported.
            items.forEachIndexed { index, item ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    onClickItem(index)
                }) { Text(item) }
            }
        }
    }
}
