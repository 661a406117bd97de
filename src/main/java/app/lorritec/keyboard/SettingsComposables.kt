package app.lorritec.keyboard

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource

/** Contents of the settings screens' buttons. */
object SettingsComposables {
    /** The theme editor's save button (ThemedContent): its label. */
    @JvmField
    val buttonContent = X.a_2(0, false, { _: Any?, _: Any?, _: Any? -> Text(stringResource(R.string.theme_editor_save_description)) })
}
