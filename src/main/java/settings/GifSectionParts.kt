package settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.ImportResult
import icons.SettingsIcons

/** The GIF section's icon. */
fun settingsIcon() = SettingsIcons.Gif

/** A whole-number range as a slider's float range. */
fun toFloatRange(range: IntRange): ClosedFloatingPointRange<Float> = range.first.toFloat()..range.last.toFloat()

/** The text an import's outcome shows under the import button. */
internal fun ImportResult.message(): String = message

/** The import button's label: what it does, or that an import is running. */
@Composable
fun GifImportButtonContent(svc: SettingsActivity) {
    Text(stringResource(if (svc.viewModel.gifImporting.value) R.string.gif_status_loading else R.string.gif_import_button))
}
