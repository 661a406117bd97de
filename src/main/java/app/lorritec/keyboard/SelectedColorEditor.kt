/*
 * Lets the theme editor change one colour of a KeyboardColorScheme. SelectedColorEditor reads the
 * slot held in selected and opens the colour picker on that slot's current colour. On a pick it
 * stores the scheme that withColor builds. colorOf reads the ColorSlot's field and withColor
 * copies the scheme with that field replaced, so both must map a slot to the same field. Setting
 * selected back to null is the only way the picker closes.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.theme.KeyboardColorScheme

/**
 * The theme editor's card for the slot picked in its rows (ThemeEditorContent): the colour picker over that slot's
 * colour; a pick writes it into the scheme and closes the picker, as does a dismiss. Nothing while no slot is selected.
 */
@Composable
fun SelectedColorEditor(selected: MutableState<ColorSlot?>, colorScheme: MutableState<KeyboardColorScheme>) {
    // Returning early while no slot is set keeps the dialog out of the composition. That is why
    // clearing selected, on dismiss or on a pick, is enough to close it.
    val slot = selected.value ?: return
    colorPickerDialog(colorOf(colorScheme.value, slot), stringResource(slot.labelRes), { selected.value = null }) { picked ->
        colorScheme.value = withColor(colorScheme.value, slot, picked)
        // The new scheme is stored before the slot is cleared, so the composition that drops the
        // dialog already sees the picked colour.
        selected.value = null
    }
}

/**
 * This when has no else branch and covers every ColorSlot. A slot added to the enum fails to
 * compile until it is mapped here and in withColor.
 */
private fun colorOf(scheme: KeyboardColorScheme, slot: ColorSlot): Color = when (slot) {
    ColorSlot.KEY_DEFAULT -> scheme.keyDefault
    ColorSlot.KEY_ACTIVATED -> scheme.keyActivated
    ColorSlot.KEY_LOCKED -> scheme.keyLocked
    ColorSlot.KEY_MODIFIER -> scheme.keyModifier
    ColorSlot.KEY_SPECIAL -> scheme.keySpecial
    ColorSlot.KEY_LABEL -> scheme.keyLabel
    ColorSlot.KEY_SUB_LABEL -> scheme.keySubLabel
    ColorSlot.KEY_SECONDARY_LABEL -> scheme.keySecondaryLabel
    ColorSlot.KEY_BORDER -> scheme.keyBorder
    ColorSlot.KEY_BORDER_ACTIVATED -> scheme.keyBorderActivated
    ColorSlot.SWIPE_TRAIL -> scheme.swipeTrail
    ColorSlot.RIPPLE -> scheme.ripple
    ColorSlot.SUGGESTION_TEXT -> scheme.suggestionText
    ColorSlot.SUGGESTION_BACKGROUND -> scheme.suggestionBackground
    ColorSlot.SUGGESTION_HIGH_CONFIDENCE -> scheme.suggestionHighConfidence
    ColorSlot.KEYBOARD_BACKGROUND -> scheme.keyboardBackground
    ColorSlot.KEYBOARD_SURFACE -> scheme.keyboardSurface
}

/**
 * Returns a copy with only that slot's field replaced. The scheme passed in is left as it was, and
 * the caller stores the copy into the state.
 */
private fun withColor(scheme: KeyboardColorScheme, slot: ColorSlot, c: Color): KeyboardColorScheme = when (slot) {
    ColorSlot.KEY_DEFAULT -> scheme.copy(keyDefault = c)
    ColorSlot.KEY_ACTIVATED -> scheme.copy(keyActivated = c)
    ColorSlot.KEY_LOCKED -> scheme.copy(keyLocked = c)
    ColorSlot.KEY_MODIFIER -> scheme.copy(keyModifier = c)
    ColorSlot.KEY_SPECIAL -> scheme.copy(keySpecial = c)
    ColorSlot.KEY_LABEL -> scheme.copy(keyLabel = c)
    ColorSlot.KEY_SUB_LABEL -> scheme.copy(keySubLabel = c)
    ColorSlot.KEY_SECONDARY_LABEL -> scheme.copy(keySecondaryLabel = c)
    ColorSlot.KEY_BORDER -> scheme.copy(keyBorder = c)
    ColorSlot.KEY_BORDER_ACTIVATED -> scheme.copy(keyBorderActivated = c)
    ColorSlot.SWIPE_TRAIL -> scheme.copy(swipeTrail = c)
    ColorSlot.RIPPLE -> scheme.copy(ripple = c)
    ColorSlot.SUGGESTION_TEXT -> scheme.copy(suggestionText = c)
    ColorSlot.SUGGESTION_BACKGROUND -> scheme.copy(suggestionBackground = c)
    ColorSlot.SUGGESTION_HIGH_CONFIDENCE -> scheme.copy(suggestionHighConfidence = c)
    ColorSlot.KEYBOARD_BACKGROUND -> scheme.copy(keyboardBackground = c)
    ColorSlot.KEYBOARD_SURFACE -> scheme.copy(keyboardSurface = c)
}
