/*
 * Shows a dialog for choosing a keyboard theme for one layout, plus the row, swatch and lookup
 * helpers it uses. ThemeSearchList works out the layout's current and declared theme ids, then
 * lists an automatic row, a "none" row, rows for referenced ids that have no listed choice, and
 * the choices that match the search text. Each row reports a pick through onSelect or
 * onUseEmbedded. The helper functions read the layout entry's declared name and embedded theme.
 * buildThemeItem turns a look into a choice carrying preview colours, and returns null when the
 * look id is not found.
 */
@file:JvmMultifileClass
@file:JvmName("ThemeChoiceUiKt")

package app.lorritec.keyboard

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.theme.KeyboardLooks
import app.lorritec.keyboard.theme.ThemeSpec

@Composable
fun ThemeSearchList(
    entry: LayoutsPreference.Layout,
    embeddedChoices: List<LayoutThemeChoice>,
    selectedTheme: String,
    isHidden: (String) -> Boolean,
    onDismiss: () -> Unit,
    onUseEmbedded: () -> Unit,
    onSelect: (String) -> Unit,
) {
    // The declared name is sanitized here, while the raw declared name is passed to resolveTheme
    // below.
    val embeddedName = ThemeNameUtils.sanitizeTheme(declaredThemeName(entry))
    val currentId =
        ThemeNameUtils.resolveTheme(
            entry.theme,
            declaredThemeName(entry),
        )
    // The auto row appears only for a layout that carries an embedded theme but no usable declared
    // name. It is marked selected when no current theme id resolves.
    val showAuto = embeddedTheme(entry) != null && embeddedName == null
    // The "none" row depends on hasEmbeddedThemeOption, so it is hidden once the entry's theme
    // already normalizes to "none" or resolves to an id.
    val showNone = hasEmbeddedThemeOption(entry)
    // rememberSaveable keeps the search text when the dialog is recreated.
    var query by rememberSaveable { mutableStateOf("") }
    // Theme ids the layout refers to that are neither hidden nor among the listed choices
    val virtualIds =
        listOfNotNull(currentId, embeddedName)
            .distinct()
            .filter { id ->
                !isHidden(id) &&
                    embeddedChoices.none { choice ->
                        choice.layoutId == id
                    }
            }
    // The filtered list is recomputed only when the query or the choice list changes.
    val filtered =
        remember(query, embeddedChoices) {
            val needle = query.trim()
            // Trimming means a query of only spaces shows every choice. Otherwise a choice matches
            // if its name or layoutId contains the text, ignoring case, so "dar" matches "Dark".
            if (needle.isEmpty()) {
                embeddedChoices
            } else {
                embeddedChoices.filter { choice ->
                    choice.name.contains(needle, ignoreCase = true) ||
                        choice.layoutId.contains(needle, ignoreCase = true)
                }
            }
        }
    // The only button dismisses the dialog. Picks arrive through the row callbacks instead.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.theme_screen_title)) },
        text = {
            Column {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // Rows appear in a fixed order: auto, none, referenced ids without a choice, then
                // the filtered choices. The search applies only to the last group.
                LazyColumn {
                    if (showAuto) {
                        item {
                            ThemeRow(
                                selected = currentId == null,
                                title = stringResource(R.string.layout_theme_auto),
                                summary = null,
                                item = null,
                                onClick = onUseEmbedded,
                            )
                        }
                    }
                    if (showNone) {
                        item {
                            ThemeRow(
                                selected = selectedTheme == "none",
                                title = stringResource(R.string.layout_theme_no_keyboard_settings),
                                summary = null,
                                item = null,
                                onClick = { onSelect("none") },
                            )
                        }
                    }
                    items(virtualIds) { id ->
                        ThemeRow(
                            selected = id == selectedTheme,
                            title = id,
                            summary =
                                if (id == currentId) {
                                    stringResource(R.string.theme_chooser_missing_current_name)
                                } else {
                                    null
                                },
                            item = null,
                            onClick = { onSelect(id) },
                            summaryIsError = id == currentId,
                        )
                    }
                    // Choice rows are the only ones that get colour swatches, because they pass
                    // the choice as item.
                    items(filtered) { choice ->
                        ThemeRow(
                            selected = choice.layoutId == selectedTheme,
                            title = choice.name,
                            summary = null,
                            item = choice,
                            onClick = { onSelect(choice.layoutId) },
                        )
                    }
                }
            }
        },
    )
}

/**
 * [ThemeSearchList] as its compiled-form restart lambda (LayoutPickerContent) calls it: the pick before the embedded
 * theme's row, the composer and its flags last.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ThemeSearchList(
    entry: LayoutsPreference.LayoutEntry, embeddedChoices: List<*>, selectedTheme: String, isHidden: Function1<*, *>,
    onDismiss: Function0<*>, onSelect: Function1<*, *>, onUseEmbedded: Function0<*>, composer: P.i_2, changed: Int,
) = ThemeSearchList(
    entry, embeddedChoices as List<LayoutThemeChoice>, selectedTheme, isHidden as (String) -> Boolean, { onDismiss() },
    { onUseEmbedded() }, { (onSelect as (String) -> Any?)(it) },
)

/**
 * [ThemeRow] as its compiled-form restart lambda (KeySlotRecomposer) calls it: the composer and its flags last; bit 5 of
 * [defaults] leaves summaryIsError to its default.
 */
@Composable
fun ThemeRow(
    selected: Boolean, title: String, summary: String?, item: LayoutThemeChoice?, onClick: Function0<*>,
    summaryIsError: Boolean, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
) = ThemeRow(selected, title, summary, item, { onClick() }, if (defaults and 32 != 0) false else summaryIsError)

/**
 * Draws one selectable line: a radio button, optional swatches, then a title and an optional
 * summary.
 */
@Composable
fun ThemeRow(
    selected: Boolean,
    title: String,
    summary: String?,
    item: LayoutThemeChoice?,
    onClick: () -> Unit,
    summaryIsError: Boolean = false,
) {
    // The whole row and the radio button share onClick, so tapping either one selects. A minimum
    // height of 48dp keeps a usable touch target.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected = selected,
            onClick = onClick,
        )
        // Rows without a choice skip the swatch, so their text starts directly after the radio
        // button.
        item?.let { ThemeSwatches(it) }
        Column(modifier = Modifier.weight(1f).padding(start = 8.dp)) {
            Text(
                title,
                style = MaterialTheme.typography.bodyMedium,
            )
            if (summary != null) {
                // The summary uses the error colour only when summaryIsError is set, and the muted
                // variant colour otherwise.
                Text(
                    summary,
                    color =
                        if (summaryIsError) {
                            MaterialTheme.colorScheme.error
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Draws a 36 by 24 dp preview in the choice's background colour, holding two 12 dp key squares.
 */
@Composable
fun ThemeSwatches(item: LayoutThemeChoice) {
    Box(
        modifier =
            Modifier
                .size(36.dp, 24.dp)
                .background(item.backgroundArgb, RoundedCornerShape(4.dp))
                .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            // Key swatch carrying a dot in the label colour
            Box(
                modifier =
                    Modifier
                        .size(12.dp, 12.dp)
                        .background(item.keyArgb, RoundedCornerShape(2.dp)),
            ) {
                // A 4 dp square in the label colour sits centred on the first key. The second key
                // stays plain.
                Box(
                    modifier =
                        Modifier
                            .size(4.dp)
                            .align(Alignment.Center)
                            .background(item.labelArgb, RectangleShape),
                )
            }
            Box(
                modifier =
                    Modifier
                        .size(12.dp, 12.dp)
                        .background(item.keyArgb, RoundedCornerShape(2.dp)),
            )
        }
    }
}

/**
 * Custom entries give their custom block's declared_theme, which is null when the block is absent.
 * Built-in entries look their layout up in builtInLayouts. Any other entry type has no declared
 * name.
 */
fun declaredThemeName(entry: LayoutsPreference.Layout): String? =
    when (entry) {
        is LayoutsPreference.CustomEntry -> entry.custom?.declared_theme
        is LayoutsPreference.BuiltInEntry -> builtInLayouts[entry.layout]
        else -> null
    }

/**
 * Only custom entries can carry an embedded theme.
 */
fun embeddedTheme(entry: LayoutsPreference.Layout): ThemeSpec? =
    when (entry) {
        is LayoutsPreference.CustomEntry -> entry.embeddedTheme
        else -> null
    }

/**
 * Builds the dialog's choice from a look, taking the palette for the current dark or light mode.
 * The preview layout id is stored as the section.
 */
fun buildThemeItem(
    isDarkMode: Boolean,
    resources: Resources,
    choice: ThemeSettingsActivity.LookTheme,
    previewLayoutId: String,
): LayoutThemeChoice? {
    // An unknown look id, or a look with no palette for this mode, yields null.
    val palette = KeyboardLooks.byId(choice.lookId)?.palette(isDarkMode) ?: return null
    return LayoutThemeChoice(
        id = choice.lookId,
        name = resources.getString(choice.nameRes),
        section = previewLayoutId,
        background = Color(palette.keyboardBackground),
        key = Color(palette.key),
        label = Color(palette.label),
    )
}

/**
 * All three conditions must hold: the layout embeds a theme, no theme id resolves from the entry
 * and its declared name, and the entry's theme does not normalize to "none".
 */
fun hasEmbeddedThemeOption(entry: LayoutsPreference.Layout): Boolean =
    embeddedTheme(entry) != null &&
        ThemeNameUtils.resolveTheme(
            entry.theme,
            declaredThemeName(entry),
        ) == null &&
        ThemeNameUtils.normalizeTheme(entry.theme) != "none"
