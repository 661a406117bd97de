package app.lorritec.keyboard.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/** The editor's live keyboard preview ([ThemeEditorPreviewKt.ThemeKeyboardPreview]) as Kotlin callers call it. */
@Composable
fun ThemeKeyboardPreview(scheme: KeyboardColorScheme, modifier: Modifier = Modifier, spec: ThemeSpec? = null) =
    ThemeEditorPreviewKt.ThemeKeyboardPreview(scheme, modifier, spec, currentComposer as runtime.Composer, 0, 0)
