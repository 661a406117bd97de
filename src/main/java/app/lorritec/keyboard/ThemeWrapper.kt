package app.lorritec.keyboard

import androidx.compose.runtime.Composer
import app.lorritec.keyboard.theme.LorriTecTheme

/** Wraps a composable [content] in the app's theme (LorriTecTheme), as app.listeners.ValueCallback composes it. */
object ThemeWrapper {
    @JvmStatic
    fun wrap(content: X.a_2, composer: Composer, changed: Int) {
        LorriTecTheme { content.invoke(composer, 0) }
    }
}
