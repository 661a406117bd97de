package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import P.c0_2
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.theme.ThemeProvider
import app.reorder.h_2
import java.util.Locale
import androidx.compose.runtime.MutableState

/**
 * One row of the layout list (KeyboardItemContent): the layout's card ([LayoutPickerContent2], i.e. LayoutItemCard)
 * with its theme and language names, its base layout and overrides, and the card's handlers, each writing the layout's
 * id (the editor: its id and text) into one of the list's states, taken in the order the card's handlers come:
 * [ClipboardTextSetter], [CopyValueAction], [StateUpdater], [LayoutLabelSetter], [ListSizeGate] (over the list's
 * state [enabledState]), [ItemLabelSync], [SaveThemeAction2]. [keyboardItems] and [labels] are the layout ids and
 * their names; [actions] reads a layout's language.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
@Composable
fun KeyboardItem(
    layout: LayoutWithId,
    index: Int,
    keyboardItems: List<Any?>,
    labels: Array<String>,
    context: Context,
    actions: LanguageResolver,
    sheetState: h_2,
    locale: Locale,
    iconRefs: List<Any?>,
    selectedState: c0_2<Any?>,
    hoverState: c0_2<Any?>,
    themeProvider: ThemeProvider,
    pressedState: c0_2<Any?>,
    focusState: c0_2<Any?>,
    enabledState: c0_2<Any?>,
    visibleState: c0_2<Any?>,
    checkedState: c0_2<Any?>,
    toggleState: c0_2<Any?>,
    preferences: SharedPreferences,
) {
    val entry = layout.layout
    val layoutIds = keyboardItems.map { it as String }
    val themeName = entry.theme?.takeIf { themeProvider.isAvailable(it) }
        ?.let { resolveThemeName(context, mutableStateOf(themeProvider.customThemeManager.customThemes.value), it) }
    val languageName = actions.resolveLanguage(entry)?.takeIf { it != "none" }
        ?.let { Locale.forLanguageTag(it).getDisplayName(locale) }
    LayoutPickerContent2(
        entry, index, layoutIds, labels, context, 0f, themeName, languageName,
        ClipboardTextSetter(layout, selectedState as c0_2<String>),
        layoutDisplayName(context, entry, layoutIds, labels), layout.layoutId,
        CopyValueAction(layout, hoverState as MutableState<String>),
        (entry as? LayoutsPreference.CustomEntry)?.baseLayout != null,
        StateUpdater(layout, pressedState as MutableState<String>),
        LayoutLabelSetter(layout, context, focusState as MutableState<Pair<String, String>>),
        ListSizeGate(layout, enabledState as c0_2<List<LayoutWithId>>, visibleState as c0_2<String>),
        false, sheetState,
        entry.overrides?.takeIf { it.isNotEmpty() }?.keys?.joinToString { it.name.lowercase() },
        ItemLabelSync(layout, checkedState as c0_2<String>),
        SaveThemeAction2(layout, toggleState as c0_2<String>),
        0,
    ).invoke(currentComposer, 0)
}
