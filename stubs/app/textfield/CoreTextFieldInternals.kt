// Stand-ins for Jetpack Compose foundation's text-field internals that CoreTextField's input-session effect
// (app.textfield.CoreTextFieldCollector) uses, under the compiled form's renamed names: FocusState is its
// LegacyTextFieldState (isFocused: hasFocus), TextFieldLayout its TextInputService, TextFieldState the field's value
// and IME options, OffsetMapping the visual transformation's offset mapping, FocusHelper CoreTextFieldKt's
// startInputSession (update) and endInputSession (clear). The stand-in's text fields are Android EditTexts, whose
// input sessions the platform runs, so a session here is a flag on the field's state.
package app.textfield

import androidx.compose.ui.text.input.TextFieldValue

class FocusState {
    var isFocused: Boolean = false

    /** Whether an input session is open for the field (FocusHelper.update opens it, clear ends it). */
    var inputSessionActive: Boolean = false
}

class TextFieldLayout

/** The field's current value and its IME options. */
class TextFieldState(val textDelegate: TextFieldValue, val imeOptions: Any?)

typealias OffsetMapping = androidx.compose.ui.text.input.OffsetMapping

object FocusHelper {
    /** startInputSession: opens the field's input session with its value, IME options and offset mapping. */
    fun update(layout: TextFieldLayout, state: FocusState, value: TextFieldValue, offsetMapping: OffsetMapping, imeOptions: Any?) {
        state.inputSessionActive = true
    }

    /** endInputSession: ends the field's input session. */
    fun clear(state: FocusState) {
        state.inputSessionActive = false
    }
}
