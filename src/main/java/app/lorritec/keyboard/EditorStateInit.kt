package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.ThemeSpec

/** Starts the theme editor's spec from the edited theme's full spec, or an empty spec for a new theme (kind 14). */
class EditorStateInit(private val kind: Int, private val editor: CustomTheme?) : () -> MutableState<ThemeSpec> {
    override fun invoke(): MutableState<ThemeSpec> = mutableStateOf(editor?.fullSpec() ?: ThemeSpec())
}
