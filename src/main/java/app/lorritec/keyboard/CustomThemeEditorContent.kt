/*
 * Renders the editor for a new or existing custom keyboard theme and builds the theme to save. The
 * caller composes it as a function object, passing the composer into each ThemeSettingsUi call. It
 * reads and writes shared state holders: name, spec and the picked colour target. The sample and
 * the colour rows show colorScheme, while the look sections edit spec. On save, the spec's colours
 * for the current light or dark mode are laid over colorScheme, and the result goes to onSave.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import app.lorritec.keyboard.theme.AppAppearance
import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecs

/**
 * The custom theme editor's card: the name, a live sample of the keyboard in the colours being
 * edited, one row per colour (a tap opens the colour picker for it), and cancel and save. Save
 * hands the theme, with the normalised name, to onSave; it is enabled once the name is not empty.
 */
class CustomThemeEditorContent(
    val editor: CustomTheme?,
    val onDismiss: () -> Unit,
    val normalizedName: String,
    val onSave: (CustomTheme) -> Unit,
    val colorScheme: P.c0_2<KeyboardColorScheme>,
    val spec: P.c0_2<ThemeSpec>,
    val name: P.c0_2<String>,
    val pickerTarget: P.c0_2<ColorTarget?>,
) : (Any?, P.i_2, Int) -> Unit {
    /**
     * The scheme is read once at the top, so the sample, the rows and the look sections all see
     * the same colours during this composition.
     */
    override fun invoke(scope: Any?, composer: P.i_2, changed: Int) {
        val scheme = colorScheme.value
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
            // A null editor means a new theme, which gets the new-theme title.
            Text(stringResource(if (editor == null) R.string.theme_editor_new_title else R.string.theme_editor_edit_title),
                style = LorriTecType.titleSection)
            // Each keystroke writes the name state, but the Save button's enabled flag reads
            // normalizedName, which is fixed when this object is built.
            OutlinedTextField(value = name.value, onValueChange = { name.value = it },
                label = { Text(stringResource(R.string.theme_editor_name_label)) }, singleLine = true)
            ThemeSettingsUi.keyboardSample(scheme, null, false, composer, 0)
            // There is one row for each ColorTarget, in declaration order. A tap stores that row's
            // target in pickerTarget.
            for (target in ColorTarget.entries) {
                ThemeSettingsUi.colorPickerRow(stringResource(target.labelRes), colorOf(scheme, target).value.toLong(), target,
                    { pickerTarget.value = it }, composer, 0)
            }
            // The look sections edit the rest of the spec; the keyboard's scheme takes its colours on save.
            themeEditorSection(spec.value, ThemeSpecs.schemeColors(scheme)) { spec.value = it }
            // The mode is taken from the app's appearance when composing, and Save uses that mode
            // when it builds the colours.
            val useLight = !AppAppearance.INSTANCE.isDark(LocalContext.current)
            Row {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
                TextButton(onClick = { onSave(themeToSave(useLight)) }, enabled = normalizedName.isNotEmpty()) {
                    Text(stringResource(R.string.theme_editor_save_description))
                }
            }
        }
    }

    private fun themeToSave(useLight: Boolean): CustomTheme {
        // The spec's colours for the current mode are laid over the edited scheme.
        val colors = ThemeSpecs.render(ThemeSpec(colors = spec.value.colorsFor(useLight)), colorScheme.value).scheme
        // When editing, copy keeps the existing theme's other fields and stamps modifiedAt with
        // the current time. A new theme leaves those fields at the constructor defaults. Either
        // way, extension keeps the whole spec, not just one mode's colours.
        return editor?.copy(name = normalizedName, colors = colors, modifiedAt = System.currentTimeMillis(), extension = spec.value)
            ?: CustomTheme(name = normalizedName, colors = colors, extension = spec.value)
    }

    /**
     * This exhaustive when is an expression over the enum, so a new ColorTarget entry will not
     * compile until it gets a branch here.
     */
    private fun colorOf(scheme: KeyboardColorScheme, target: ColorTarget) = when (target) {
        ColorTarget.KEY_DEFAULT -> scheme.keyDefault
        ColorTarget.KEY_ACTIVATED -> scheme.keyActivated
        ColorTarget.KEY_LOCKED -> scheme.keyLocked
        ColorTarget.KEY_MODIFIER -> scheme.keyModifier
        ColorTarget.KEY_SPECIAL -> scheme.keySpecial
        ColorTarget.KEY_LABEL -> scheme.keyLabel
        ColorTarget.KEY_SUB_LABEL -> scheme.keySubLabel
        ColorTarget.KEY_SECONDARY_LABEL -> scheme.keySecondaryLabel
        ColorTarget.KEY_BORDER -> scheme.keyBorder
        ColorTarget.KEY_BORDER_ACTIVATED -> scheme.keyBorderActivated
        ColorTarget.SWIPE_TRAIL -> scheme.swipeTrail
        ColorTarget.RIPPLE -> scheme.ripple
        ColorTarget.SUGGESTION_TEXT -> scheme.suggestionText
        ColorTarget.SUGGESTION_BACKGROUND -> scheme.suggestionBackground
        ColorTarget.SUGGESTION_HIGH_CONFIDENCE -> scheme.suggestionHighConfidence
        ColorTarget.KEYBOARD_BACKGROUND -> scheme.keyboardBackground
        ColorTarget.KEYBOARD_SURFACE -> scheme.keyboardSurface
    }
}
