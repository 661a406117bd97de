package settings

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import settingsui.PreferenceChangeHandler

/**
 * The location selector dialog (OpenSourceLicensesAction mode 0), shown while [show]: [state]'s title and its option's
 * switch, whose change goes to [onChange]; Close or outside runs [onDismiss].
 */
@Composable
fun EnhancedLocationSelectorDialog(
    show: Boolean, onDismiss: () -> Any?, state: SelectorDialogState, onChange: PreferenceChangeHandler,
    composer: androidx.compose.runtime.Composer?, changed: Int,
) {
    if (!show) return
    AlertDialog(
        onDismissRequest = { onDismiss() },
        title = { Text(state.title) },
        text = { Switch(checked = state.checked, onCheckedChange = { onChange(it) }) },
        confirmButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.common_close)) } },
    )
}
