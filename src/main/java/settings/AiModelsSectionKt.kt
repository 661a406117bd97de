/*
 * Renders the AI models settings section from state held on the host activity and sends user
 * actions back to it through the activity's own methods. On entering composition it asks for a
 * state refresh, then shows a manifest banner, an import button, the last operation status and the
 * installed model list. Each row is drawn by AiModelItem, which only reports Use and Delete taps
 * to callbacks from the section. A Delete tap stores the model's hash in saveable local state, and
 * a confirmation dialog is shown until the user confirms or cancels. Only a confirm calls
 * deleteAiModel.
 */
@file:JvmName("AiModelsSectionKt")

package settings

import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.brain.InstalledAiModel
import app.brain.ManifestStatus
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import components.SectionCard as SettingsSection
import components.highlightModifier as settingsHighlight
import app.settings.backup.OperationStatus
import app.settings.backup.refreshAiModelsState
import icons.SettingsIcons

/**
 * Settings section for AI models: import, installed model list, active model
 * selection and delete with confirmation.
 *
 * All state lives on the host activity; this composable renders it and
 * dispatches user actions back to the activity.
 */
@Composable
fun AiModelsSection(activity: SettingsActivity) {
    // Keyed on Unit, the refresh runs once each time the section enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        refreshAiModelsState(activity)
    }

    // SHA-256 of the model whose deletion awaits confirmation; null hides the dialog.
    var justInstalledSha256 by rememberSaveable { mutableStateOf<String?>(null) }

    // The expanded flag is read from and flipped on activity.aiModelsExpanded, so the open or
    // closed state outlives this composable.
    SettingsSection(
        activity,
        stringResource(R.string.settings_section_ai_models),
        SettingsIcons.AiModels,
        "aiModels",
        activity.aiModelsExpanded.value,
        { activity.aiModelsExpanded.value = !activity.aiModelsExpanded.value },
        "ai_models"
    ) {
        Text(
            text = stringResource(R.string.ai_models_prerequisite_disclosure),
            modifier = Modifier.padding(bottom = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )

        // Read once and reused by both the banner and the empty-list check below, so both react to
        // the same status value.
        val manifestStatus = activity.aiManifestStatus.value
        // Banner text for the manifest state; null shows no banner.
        val bannerRes: Int? = when (manifestStatus) {
            ManifestStatus.RECOVERED -> R.string.ai_models_manifest_ready
            ManifestStatus.UNREADABLE -> R.string.ai_models_manifest_missing
            else -> null
        }
        if (bannerRes != null) {
            // UNREADABLE gets the error container colors. RECOVERED, the only other status that
            // reaches here, gets the secondary container colors.
            val isUnreadable = manifestStatus == ManifestStatus.UNREADABLE
            Surface(
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                shape = RoundedCornerShape(10.dp),
                color = if (isUnreadable) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.secondaryContainer,
                contentColor = if (isUnreadable) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onSecondaryContainer
            ) {
                Text(
                    text = stringResource(bannerRes),
                    modifier = Modifier.padding(12.dp),
                    fontSize = 12.sp
                )
            }
        }

        // This one snapshot disables the import button here and the Use and Delete buttons on
        // every row. Any change to aiImportInFlight recomposes all of them together.
        val importInFlight = activity.aiImportInFlight.value
        Button(
            onClick = { activity.launchAiModelImport() },
            modifier = Modifier.fillMaxWidth().then(settingsHighlight(activity, "ai_models_import")),
            enabled = !importInFlight
        ) {
            Text(if (activity.aiImportInFlight.value) "Importing…" else "Import model")
        }

        // Outcome of the last import/delete operation.
        activity.aiOperationStatus.value?.let { status ->
            Text(
                text = status.message,
                modifier = Modifier.padding(vertical = 4.dp),
                color = when (status) {
                    is OperationStatus.Failed -> MaterialTheme.colorScheme.error
                    is OperationStatus.Ok, is OperationStatus.InProgress -> MaterialTheme.colorScheme.primary
                },
                fontSize = 12.sp
            )
        }

        Spacer(Modifier.height(12.dp))

        // Null while the installed list is still being loaded: render nothing.
        val models = activity.aiModels.value
        // Four cases. A null list shows nothing. An empty list with an UNREADABLE manifest shows
        // nothing, because the banner covers it. Any other empty list shows the empty text. A
        // non-empty list shows a header and one row per model.
        if (models == null) {
            // Nothing to show yet.
        } else if (models.isEmpty() && manifestStatus == ManifestStatus.UNREADABLE) {
            // The manifest banner above already covers this case.
        } else if (models.isEmpty()) {
            Text(
                text = stringResource(R.string.ai_models_empty),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
        } else {
            Text(
                text = stringResource(R.string.ai_models_installed_header),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            // A row is marked active only when its sha256 equals the activity's active hash. Rows
            // that do not match get a Use button instead.
            for (model in models) {
                // onDelete only records the hash to open the confirmation dialog; no deletion
                // happens from the row itself.
                AiModelItem(
                    activity = activity,
                    model = model,
                    isActive = model.entry.sha256 == activity.aiActiveModelSha256.value,
                    importInFlight = importInFlight,
                    onSelect = { activity.setActiveAiModel(model) },
                    onDelete = { justInstalledSha256 = model.entry.sha256 }
                )
            }
        }
    }

    // Copying the delegated state into a local gives the lambdas below a stable, smart-cast
    // non-null value. Later writes to the state do not change the value those lambdas see.
    val pendingSha256 = justInstalledSha256
    val installedModels = activity.aiModels.value
    // Requiring a loaded list means a hash restored by rememberSaveable waits for the list to
    // arrive instead of being cleared while the list is still null.
    if (pendingSha256 != null && installedModels != null) {
        // The model is looked up by hash on every composition. If a refresh no longer contains
        // that hash, this returns null and the request is cleared below.
        val model = installedModels.firstOrNull { it.entry.sha256 == pendingSha256 }
        if (model == null) {
            // The model is no longer installed; drop the stale request.
            LaunchedEffect(pendingSha256) { justInstalledSha256 = null }
        } else {
            // Confirm clears the pending hash before calling deleteAiModel with the captured
            // value, so the dialog closes at once. Confirm is disabled while an import is in
            // flight; Cancel and dismiss stay available.
            AlertDialog(
                onDismissRequest = { justInstalledSha256 = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            justInstalledSha256 = null
                            activity.deleteAiModel(pendingSha256)
                        },
                        enabled = !activity.aiImportInFlight.value,
                        colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                    ) {
                        Text("Delete")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { justInstalledSha256 = null }) {
                        Text("Cancel")
                    }
                },
                title = { Text("Delete model?") },
                text = {
                    Text(stringResource(R.string.ai_models_import_sha256_label, model.entry.displayName))
                }
            )
        }
    }
}

/**
 * Draws one installed model: its name, its disk size formatted by Formatter.formatShortFileSize
 * with the activity as context, and a short hash prefix. Below these it shows either an Active
 * pill or a Use button, plus a Delete button. It holds no state of its own, and both buttons are
 * disabled while importInFlight is true.
 */
@Composable
fun AiModelItem(
    activity: SettingsActivity,
    model: InstalledAiModel,
    isActive: Boolean,
    importInFlight: Boolean,
    onSelect: () -> Unit,
    onDelete: () -> Unit
) {
    val colors = MaterialTheme.colorScheme
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(
            text = model.entry.displayName,
            fontSize = 14.sp
        )
        Text(
            text = stringResource(
                R.string.ai_models_item_disk_size,
                Formatter.formatShortFileSize(activity, model.entry.sizeBytes)
            ),
            color = colors.onSurfaceVariant,
            fontSize = 11.sp
        )
        // take(12) shows at most the first 12 characters, and a shorter hash is shown whole. The
        // monospace font keeps the hex digits aligned from row to row.
        Text(
            text = stringResource(
                R.string.ai_models_item_sha256_short,
                model.entry.sha256.take(12)
            ),
            color = colors.onSurfaceVariant,
            fontSize = 11.sp,
            fontFamily = FontFamily.Monospace
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The active model gets a pill instead of a Use button, so re-selecting the current
            // model is not offered.
            if (isActive) {
                Surface(
                    shape = RoundedCornerShape(50),
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    contentColor = MaterialTheme.colorScheme.onSecondaryContainer
                ) {
                    Text(
                        text = "Active",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        fontSize = 12.sp
                    )
                }
            } else {
                TextButton(onClick = onSelect, enabled = !importInFlight) {
                    Text("Use")
                }
            }
            // Delete is shown for active and inactive models alike. It only invokes the caller's
            // onDelete.
            TextButton(
                onClick = onDelete,
                enabled = !importInFlight,
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
            ) {
                Text("Delete")
            }
        }
    }
}

// The section as compiled-form callers call it: activity, composer, changed.
fun AiModelsSection(activity: SettingsActivity, composer: androidx.compose.runtime.Composer?, changed: Int) = AiModelsSection(activity)
