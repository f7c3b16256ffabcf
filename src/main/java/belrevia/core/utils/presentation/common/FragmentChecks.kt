package belrevia.core.utils.presentation.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.fragment.app.Fragment

/** A tap without the ripple. */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier = composed {
    clickable(remember { MutableInteractionSource() }, null, onClick = onClick)
}

/** The fragment shows an ad and goes away for good, so the ads it held can be let go. */
fun isAdvertisingFragment(fragment: Fragment): Boolean = fragment.isFinallyRemoving()
