package belrevia.core.resources

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** Background of tab rows. */
val Colors.tabsBackground: Color
    get() = if (isLight) Color(0xFFF2F2F7) else Color(0xFF2C2C2E)
