/*
 * Returns the padding-aware body of the settings screen as a composable lambda. Each pass draws,
 * in order: the settings overlays, a version banner, a reset warning, a clipboard dialog, a
 * file-generation dialog, the subscreens, and a busy scrim. Each optional element appears only
 * while its view-model state is non-null or true. Because these are Compose State reads, changing
 * any of these values recomposes the content.
 */
package app.lorritec.keyboard

import actions.ResetCancelAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.lorritec.keyboard.theme.LocalLorriTecColors
import panels.HandleSettingsOverlays
import screens.ReadAction
import screens.SettingsDismissAction
import screens.SettingsNavigator
import screens.SettingsSubscreens

/**
 * Returns a lambda rather than emitting UI itself, so the caller can pass it as the padding-taking
 * content slot of a scaffold-style container.
 */
internal fun SettingsScreenContent2(activity: SettingsActivity): @Composable (PaddingValues) -> Unit = { padding ->
    HandleSettingsOverlays(
        activity,
        padding,
    )

    activity.settingsViewModel.versionBanner.value?.let { banner ->
        VersionUpdateBanner(
            banner = banner,
            onAction = Abort(activity, 6),
            onDismiss = SettingsToggleLambda(activity, banner),
        )
    }

    activity.settingsViewModel.pendingReset.value?.let { reset ->
        ResetWarningOverlay(
            reset = reset,
            onConfirm = SettingsResetAction(activity, 7),
            onCancel = ResetCancelAction(activity, reset, 7),
        )
    }

    if (activity.settingsViewModel.isClipboardDialogVisible.value) {
        // The dialog stays until onDismissRequest, or the confirm button's own action, changes
        // isClipboardDialogVisible.
        AlertDialog(
            onDismissRequest = SettingsDismissAction(activity, 15),
            confirmButton = { ClipboardDialogConfirmButton(activity) },
            title = { ClipboardDialogTitle(activity) },
            text = { ClipboardDialogText(activity) },
        )
    }

    activity.exportViewModel.fileGenerationResult.value?.let { result ->
        AlertDialog(
            onDismissRequest = ReadAction(activity, 10),
            confirmButton = { FileGenerationConfirmButton(activity, result) },
            dismissButton = { FileGenerationDismissButton(activity) },
            title = { FileGenerationTitle() },
            text = { FileGenerationText(result) },
        )
    }

    SettingsSubscreens(
        activity.settingsViewModel,
        SettingsNavigator(activity),
    )

    if (activity.settingsViewModel.isBusy.value) {
        // Read from the LorriTec colour composition local, so the scrim follows the active theme.
        val scrimColor = LocalLorriTecColors.current.scrim

        // Fills the whole available area with the scrim while isBusy is true, with a centered
        // spinner.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(
                        color = scrimColor,
                        shape = RectangleShape,
                    ),
            contentAlignment = Alignment.Center,
            propagateMinConstraints = false,
        ) {
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
