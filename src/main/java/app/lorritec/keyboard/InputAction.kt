package app.lorritec.keyboard

import androidx.compose.ui.text.input.ImeAction

/**
 * The keyboard action of a practice field ([PracticeInputField], as PreferenceContent passes it): the action key
 * the keyboard shows ([imeAction]) and what pressing it does ([onAction]).
 */
class InputAction(val imeAction: ImeAction, @JvmField val onAction: () -> Unit)
