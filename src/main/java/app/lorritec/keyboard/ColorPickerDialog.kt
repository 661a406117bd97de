package app.lorritec.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

/** The colour picker dialog (ThemeSettingsUi.hsvColorEditor) as the look editor's sections call it. */
@Composable
fun colorPickerDialog(initial: Color, title: String, onDismiss: () -> Unit, onPick: (Color) -> Unit) =
    ThemeSettingsUi.hsvColorEditor(initial.value.toLong(), title, onDismiss, { onPick(Color(it.a.toULong())) }, currentComposer as P.i_2, 0)
