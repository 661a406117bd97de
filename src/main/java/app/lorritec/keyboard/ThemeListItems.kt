package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.ComposerImpl
import app.lorritec.keyboard.theme.CustomTheme

/**
 * The theme screen's list: one card per built-in theme and look (ThemeSettingsActivity.themeOptions),
 * then one per custom theme.
 */
class ThemeListItems(
    val isSystemNight: Boolean,
    val navigateTo: (String, String) -> Unit,
    val trueBlack: P.c0_2<Boolean>,
    val context: Context,
    val currentTheme: P.c0_2<String>,
    val exportLauncher: c.j_2<String, Uri>,
    val exportXml: P.c0_2<String>,
    val preferences: SharedPreferences,
    val customThemes: P.c0_2<*>,
    val editing: P.c0_2<CustomTheme?>,
    val pendingDelete: P.c0_2<String?>,
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        val options = ThemeSettingsActivity.themeOptions
        scope.items(options.size) { i ->
            ThemeSettingsUi.ThemeListContent.themeOptionItem(isSystemNight, navigateTo, trueBlack, context, currentTheme,
                exportLauncher, exportXml, options[i], ComposerImpl.current(), 0)
        }
        val themes = customThemes.value as List<CustomTheme>
        val items = CustomThemeListItems(themes, isSystemNight, context, currentTheme,
            navigateTo as Function2<Any?, Any?, Any?>, editing, pendingDelete as P.c0_2<String>, exportLauncher,
            exportXml as P.c0_2<String?>)
        scope.items(themes.size) { i -> items.invoke(this, i, ComposerImpl.current(), 0) }
    }
}
