package app.lorritec.keyboard

import android.content.Context
import android.content.res.Resources
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.theme.ThemeProvider
import java.util.Locale

/** The languages that have a dictionary in the app's assets ("en" for dictionaries/en_enhanced.json). */
object InstalledLanguages {
    fun get(context: Context): List<String> =
        (context.assets.list("dictionaries") ?: emptyArray())
            .mapNotNull { Regex("^([a-z]{2,3})_enhanced\\.").find(it)?.groupValues?.get(1) }.distinct()
}

/** The layout name of an entry (a built-in layout's id, else the name in its XML); [load] gives a built-in layout's XML. */
class LayoutNamer(private val load: (String) -> String) {
    fun nameOf(layout: LayoutsPreference.Layout): String? = when (layout) {
        is LayoutsPreference.NamedEntry -> layout.name
        is LayoutsPreference.CustomEntry -> layout.baseLayout?.takeIf { it != "system" } ?: layout.data?.name
        else -> runCatching { KeyboardData.parse(load(LayoutsPreference.DEFAULT_LAYOUT)).name }.getOrNull()
    }
}

/** The language a layout id ends in ("latn_qwertz_de" types German); "us" and "gb" are English. Null when none. */
fun languageOfName(name: String?): String? {
    val tail = name?.substringAfterLast('_')?.lowercase() ?: return null
    val code = when (tail) { "us", "gb" -> "en"; else -> tail }
    return code.takeIf { it in Locale.getISOLanguages() }
}

/** A layout's stored language: null when unset, "none" for no language, else its code. */
fun parseLanguageSetting(setting: String?): String? = setting?.trim()?.takeIf { it.isNotEmpty() }

/** The picker's option for a light, dark or system theme, with its colours; null when the provider lacks the theme. */
internal fun themeOptionFor(systemLight: Boolean, resources: Resources, theme: ThemeSettingsActivity.LookTheme, category: String): LayoutThemeChoice? {
    val id = if (theme.id == "system") (if (systemLight) "light" else "dark") else theme.id
    val scheme = ThemeProvider.current?.getColorScheme(id) ?: return null
    return LayoutThemeChoice(theme.id, resources.getString(theme.nameRes), category,
        scheme.keyboardBackground, scheme.keyDefault, scheme.keyLabel)
}

/** Picks a layout's theme: "default" follows the global theme ([globalThemeName]), else one of [options]. */
@Composable
internal fun ThemePickerDialog(
    layout: LayoutsPreference.Layout,
    options: List<LayoutThemeChoice>,
    globalThemeName: String,
    isAvailable: (String) -> Boolean,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit,
    onClear: () -> Unit,
) {
    val current = layout.theme?.takeIf(isAvailable)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(R.string.theme_screen_title)) },
        text = {
            LazyColumn {
                item { ThemePickerRow(current == null, "— ($globalThemeName)", onClear) }
                items(options.filter { isAvailable(it.id) }) { option ->
                    ThemePickerRow(option.id == current, option.name) { onSelect(option.id) }
                }
            }
        },
    )
}

@Composable
private fun ThemePickerRow(selected: Boolean, title: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onClick)
        Text(title)
    }
}
