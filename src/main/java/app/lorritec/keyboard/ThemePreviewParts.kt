package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier

// The parts of the theme preview screen (ThemePreviewContent): the settings it shows, the key picked on the preview,
// the sections below it, and the actions of the preview's keys, its header and its section selector.

/** The settings the theme preview shows: the keyboard's preferences. */
class SettingsModel(@JvmField val preferences: SharedPreferences)

/** A key picked on the preview, by its index. */
class KeySelection(@JvmField val keyIndex: Int)

/** Takes the text a preview key types. */
fun interface PreviewInputHandler {
    fun onInput(text: String)
}

/** What the popup over a picked key shows. */
class PreviewPopup(@JvmField val text: String)

/** A section of the settings below the preview, by its title. */
class SettingsSection(@JvmField val title: String)

/** The easing of the preview header's enter and exit. */
val previewEasing: Easing = FastOutSlowInEasing

/** Scrolls the column so that the settings at [anchorOffset] show just under the preview ([previewHeight] high). */
internal fun scrollToSettings(scrollState: y.u0_2, anchorOffset: P.a0_2, previewHeight: P.a0_2) {
    scrollState.a_4.intValue = (anchorOffset.h() - previewHeight.h()).coerceAtLeast(0)
}

/** The preview's header (shown unless the layout is compact): the title of the section shown. */
class HeaderSectionContent(
    val settingsModel: SettingsModel,
    val sectionState: P.c0_2<*>,
    val scrollState: y.u0_2,
    val coroutineScope: n4.f_2,
    val anchorOffset: P.a0_2,
    val previewHeight: P.a0_2,
    val disableAnimations: Boolean,
    val context: Context,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        Text((sectionState.value as? SettingsSection)?.title ?: "")
        return Unit
    }
}

/**
 * A key tapped on the preview ([index], typing [label]): it becomes the picked key, its popup shows its label, and
 * while no key is being edited its text goes into the preview's field.
 */
class PreviewKeyHandler(
    val textFieldValue: P.c0_2<K0.C_2>,
    val keySelection: P.c0_2<KeySelection>,
    val isEditing: P.c0_2<Boolean>,
    val popupOffset: P.b0_2<*>,
    val inputText: P.c0_2<String>,
    val settingsModel: SettingsModel,
    val inputHandler: PreviewInputHandler,
    val view: View,
    val popupContent: P.c0_2<PreviewPopup>,
    val popupVisible: P.c0_2<Boolean>,
    val popupAnchor: P.c0_2<*>,
    val selectedKeyIndex: P.a0_2,
) : (Int, String) -> Unit {
    override fun invoke(index: Int, label: String) {
        keySelection.value = KeySelection(index)
        selectedKeyIndex.intValue = index
        popupContent.value = PreviewPopup(label)
        popupVisible.value = true
        if (isEditing.value != true) {
            val text = textFieldValue.value.text + label
            textFieldValue.value = K0.C_2(androidx.compose.ui.text.TextRange(text.length).packedValue, 0, text)
            inputText.value = text
            inputHandler.onInput(label)
        }
    }
}

/** Edit the picked key: the column scrolls to the settings under the preview. */
class PreviewEditAction(
    val settingsModel: SettingsModel,
    val sectionState: P.c0_2<*>,
    val scrollState: y.u0_2,
    val coroutineScope: n4.f_2,
    val anchorOffset: P.a0_2,
    val previewHeight: P.a0_2,
    val disableAnimations: Boolean,
    val context: Context,
) : () -> Unit {
    override fun invoke() = scrollToSettings(scrollState, anchorOffset, previewHeight)
}

/** A tap on the preview's field: it takes the focus and the soft keyboard shows. */
class PreviewFocusAction(
    val keyboardController: x0.C0_2,
    val focusedKeyIndex: P.a0_2,
    val focusRequester: f0.r_2,
    val context: Context,
    val view: View,
    val settingsModel: SettingsModel,
) : () -> Unit {
    override fun invoke() {
        focusRequester.a()
        keyboardController.a()
    }
}

/** Back to the preview: the column scrolls to its top. */
class PreviewResetAction(
    val settingsModel: SettingsModel,
    val sectionState: P.c0_2<*>,
    val scrollState: y.u0_2,
    val coroutineScope: n4.f_2,
    val anchorOffset: P.a0_2,
    val previewHeight: P.a0_2,
    val disableAnimations: Boolean,
    val context: Context,
) : () -> Unit {
    override fun invoke() {
        scrollState.a_4.intValue = 0
    }
}

/** A section picked in the selector: the column scrolls to the settings under the preview. */
class SectionSelectAction(
    val scrollState: y.u0_2,
    val coroutineScope: n4.f_2,
    val anchorOffset: P.a0_2,
    val previewHeight: P.a0_2,
    val disableAnimations: Boolean,
    val context: Context,
) : (SettingsSection) -> Unit {
    override fun invoke(section: SettingsSection) = scrollToSettings(scrollState, anchorOffset, previewHeight)
}

/** The theme's live preview: the preview field's text (or [previewText] while it is empty); a tap focuses the field. */
@Suppress("UNUSED_PARAMETER")
fun ThemeKeyboardPreview(
    settingsModel: SettingsModel,
    fieldValue: K0.C_2,
    keyIndex: Int,
    selection: KeySelection?,
    previewText: String,
    focusRequester: f0.r_2,
    disableAnimations: Boolean,
    keyHandler: PreviewKeyHandler,
    editAction: PreviewEditAction,
    heightReset: () -> Any?,
    focusAction: PreviewFocusAction,
    resetAction: PreviewResetAction,
    composer: P.i_2,
    changed: Int,
) {
    Column {
        Text(fieldValue.text.ifEmpty { previewText }, Modifier.clickable { focusAction() })
    }
}

/** The section selector under the preview: the shown section's title; a tap picks it ([onSelect]). */
@Suppress("UNUSED_PARAMETER")
fun ThemeSectionSelector(section: SettingsSection, preferences: SharedPreferences, onSelect: SectionSelectAction, composer: P.i_2, changed: Int) {
    Text(section.title, Modifier.clickable { onSelect(section) })
}
