package app.lorritec.keyboard

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.settings.surfaceCard

// The parts of SettingsScreenContent2's overlays: the version banner, the reset warning, the clipboard dialog and
// the dialog of an export's generated file.

/** The version banner: its text, an action ([onAction]) and a dismissal ([onDismiss]). */
@Composable
fun VersionUpdateBanner(banner: Any, onAction: () -> Unit, onDismiss: () -> Unit) {
    surfaceCard(Modifier.padding(LorriTecDimens.cardPadding)) {
        androidx.compose.foundation.layout.Column(Modifier.padding(LorriTecDimens.cardPadding)) {
            Text(banner.toString(), style = LorriTecType.body)
            Row(Modifier.fillMaxWidth()) {
                TextButton(onClick = onAction) { Text(stringResource(R.string.settings_version_title)) }
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) }
            }
        }
    }
}

/** The banner's action (kind 6): the version's section, the About card. */
class Abort(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.openAboutScreen(true)
    }
}

/** The banner's dismissal: hides [banner] unless another one has replaced it. */
class SettingsToggleLambda(@JvmField val activity: SettingsActivity, @JvmField val banner: Any?) : () -> Unit {
    override fun invoke() {
        val state = activity.settingsViewModel.versionBanner
        if (state.value === banner) state.value = null
    }
}

/** Asks before a reset: [onConfirm] goes on, [onCancel] drops it. */
@Composable
fun ResetWarningOverlay(reset: Any, onConfirm: () -> Any?, onCancel: () -> Any?) {
    AlertDialog(
        onDismissRequest = { onCancel() },
        confirmButton = { TextButton(onClick = { onConfirm() }) { Text(stringResource(R.string.settings_reset_confirm)) } },
        dismissButton = { TextButton(onClick = { onCancel() }) { Text(stringResource(R.string.common_cancel)) } },
        title = { Text(stringResource(R.string.settings_reset_title)) },
        text = { Text(stringResource(R.string.settings_reset_message)) },
    )
}

/** The clipboard dialog's button: closes it. */
@Composable
fun ClipboardDialogConfirmButton(activity: SettingsActivity) {
    TextButton(onClick = { activity.settingsViewModel.isClipboardDialogVisible.value = false }) {
        Text(stringResource(R.string.common_close))
    }
}

@Composable
fun ClipboardDialogTitle(activity: SettingsActivity) {
    Text(stringResource(R.string.clipboard_history_title))
}

/** How many clips the history keeps. */
@Composable
fun ClipboardDialogText(activity: SettingsActivity) {
    Text(stringResource(R.string.clipboard_history_count, activity.clipboardHistoryCount.intValue))
}

/** Shares the generated file ([result], a content Uri) and closes the dialog. */
@Composable
fun FileGenerationConfirmButton(activity: SettingsActivity, result: Any) {
    TextButton(onClick = {
        activity.exportViewModel.fileGenerationResult.value = null
        if (result is Uri) {
            val send = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, result)
                .setType(activity.contentResolver.getType(result) ?: "*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(send, null))
        }
    }) { Text(stringResource(R.string.privacy_share_collected_label)) }
}

@Composable
fun FileGenerationDismissButton(activity: SettingsActivity) {
    TextButton(onClick = { activity.exportViewModel.fileGenerationResult.value = null }) {
        Text(stringResource(R.string.common_close))
    }
}

@Composable
fun FileGenerationTitle() {
    Text(stringResource(R.string.common_export))
}

/** The generated file: its name when it is a Uri. */
@Composable
fun FileGenerationText(result: Any) {
    Text((result as? Uri)?.lastPathSegment ?: result.toString())
}
