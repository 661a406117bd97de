/*
 * Draws one entry of a lazy theme list. The index picks the theme, and the theme's id forms the
 * key "decorative_" + id, for example "decorative_dusk". The preview is marked selected when
 * selectedTheme holds that key. The click action is remembered per key, onSelect and name, so
 * recomposition reuses it until one of them changes.
 */
package app.lorritec.keyboard

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.lorritec.keyboard.theme.ThemeInfo
import app.lorritec.keyboard.ThemeSettingsUi.keyboardPreview

class ThemeInfoItemContent(
    private val themes: List<ThemeInfo>,
    private val context: Context,
    private val onSelect: (Any?, Any?) -> Unit,
    private val selectedTheme: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within themes, or this line throws.
        val theme = themes[index]
        val key = "decorative_" + theme.id
        val name = theme.displayName(context.resources)
        val colorScheme = theme.colorScheme
        val description = theme.displayDescription(context.resources)
        keyboardPreview(
            name,
            colorScheme,
            description,
            false,
            selectedTheme.value == key,
            remember(key, onSelect, name) { SetValueAction(key, onSelect, name, selectedTheme) }
        )
    }

}
