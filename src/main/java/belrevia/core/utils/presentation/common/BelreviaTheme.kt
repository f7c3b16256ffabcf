package belrevia.core.utils.presentation.common

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The app's Compose theme: the brand colours on light or dark surfaces, following the night mode
 * the member chose (AppCompatDelegate sets it, Compose reads it as the system setting).
 */
@Composable
fun BelreviaTheme(content: @Composable () -> Unit) {
    val colors = if (isSystemInDarkTheme()) {
        darkColors(primary = BrandPink, primaryVariant = BrandPinkDark, secondary = BrandPink)
    } else {
        lightColors(primary = BrandPink, primaryVariant = BrandPinkDark, secondary = BrandPink)
    }
    MaterialTheme(colors = colors, content = content)
}

private val BrandPink = Color(0xFFD81B60)
private val BrandPinkDark = Color(0xFFA00037)
