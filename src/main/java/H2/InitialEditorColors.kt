// A merged lambda class of the compiled form: kind 9 starts the theme editor's colours from
// the edited theme, else from the baseline scheme, else from the dark default scheme.
package H2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.darkKeyboardColorScheme

class InitialEditorColors(private val editor: CustomTheme?, private val kind: Int, private val baseline: KeyboardColorScheme?) :
    () -> MutableState<KeyboardColorScheme> {
    override fun invoke(): MutableState<KeyboardColorScheme> =
        mutableStateOf(editor?.colors ?: baseline ?: darkKeyboardColorScheme())
}
