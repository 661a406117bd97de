package app.lorritec.keyboard

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colours a settings screen paints its bars, texts, cards and borders with (ThemeEditorContent reads them). */
class ScreenColors(
    val topBar: Color,
    val icon: Color,
    val text: Color,
    val accent: Color,
    val surface: Color,
    val border: Color,
)

/** The current screen colours, taken from the Material colour scheme in force. */
object LocalColors {
    val current: ScreenColors
        @Composable get() = MaterialTheme.colorScheme.let {
            ScreenColors(
                topBar = it.surface,
                icon = it.onSurface,
                text = it.onSurface,
                accent = it.primary,
                surface = it.surfaceVariant,
                border = it.outline,
            )
        }
}
