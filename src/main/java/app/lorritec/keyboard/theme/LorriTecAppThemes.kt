package app.lorritec.keyboard.theme

import androidx.compose.runtime.Composable

/** The app's theme for Kotlin callers: LorriTecAppThemeKt's, with the appearance setting deciding dark mode. */
@Composable
fun LorriTecAppTheme(content: @Composable () -> Unit) = LorriTecAppThemeKt.LorriTecAppTheme(content)
