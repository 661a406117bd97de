/*
 * Builds the voice-input settings card and its two dialogs from observable state held on
 * SettingsActivity. Reading those values subscribes the composable to recomposition, and every
 * button hands its action back to an activity method. The card holds the enable switch, a
 * permission warning, pack download and import controls, the import result, and one VoicePackRow
 * per installed pack. The only local state is viewedPack. A row sets it to a pack name, which
 * opens a dialog that loads that pack's text on the IO dispatcher.
 */
package settings

import android.text.format.Formatter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import components.SectionCard as SettingsSection
import components.SwitchRow as SettingsSwitchRow
import components.highlightModifier as searchHighlight
import icons.SettingsIcons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.backup.ImportOutcome
import voice.readVoicePackText
import app.settings.backup.refreshVoiceInputState
import app.settings.backup.setVoiceInputEnabled
import voice.VoicePackStore

@Composable
fun VoiceInputSection(activity: SettingsActivity) {
    // Pack whose text is shown in the dialog below; null while no dialog is open.
    val viewedPack = remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so this runs once each time the section enters composition and not on later
    // recompositions. The first frame therefore draws whatever values the activity already holds,
    // and the refresh updates them afterwards.
    LaunchedEffect(Unit) {
        activity.refreshVoiceInputState()
    }
    // Expansion is toggled on activity.voiceSectionExpanded rather than in local remember state,
    // so it persists as long as that activity object does.
    SettingsSection(
        activity,
        stringResource(2131823050),
        SettingsIcons.Voice,
        "voice",
        activity.voiceSectionExpanded.value,
        { activity.voiceSectionExpanded.value = !activity.voiceSectionExpanded.value },
        "voice_input"
    ) {
        Text(
            stringResource(2131823568),
            Modifier.padding(bottom = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )
        SettingsSwitchRow(
            activity,
            stringResource(2131823534),
            stringResource(2131823533),
            activity.voiceInputEnabled.value,
            { enabled -> activity.setVoiceInputEnabled(enabled) },
            "voice_input_enabled"
        )
        // The warning and its button appear only while the activity's flag is true. The button
        // only asks the activity to request the permission, and the flag must change elsewhere for
        // the warning to go away.
        if (activity.showVoiceInputWarning.value) {
            Text(
                stringResource(2131823564),
                Modifier.padding(vertical = 4.dp),
                color = MaterialTheme.colorScheme.error,
                fontSize = 12.sp
            )
            OutlinedButton(
                onClick = { activity.requestVoiceInputPermission() },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.voice_input_fix))
            }
        }
        Spacer(Modifier.height(8.dp))
        // Modifier order matters: clickable sits outside padding, so the 6dp vertical padding is
        // part of the tap area.
        Text(
            stringResource(2131823535),
            searchHighlight(activity, "voice_get_packs")
                .clickable { activity.openVoicePackDownloads() }
                .padding(vertical = 6.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 12.sp
        )
        // Disabled while voicePackImporting is true, so a second import cannot start until the
        // activity clears that flag.
        Button(
            onClick = { activity.importVoicePack() },
            modifier = Modifier.fillMaxWidth().then(searchHighlight(activity, "voice_import_pack")),
            enabled = !activity.voicePackImporting.value
        ) {
            Text(stringResource(R.string.voice_pack_import))
        }
        // The value is read into a local so the null check and the when below see the same object
        // and smart-cast works. The when has no else branch, so Failed and Ok2 must cover every
        // ImportOutcome for this to compile.
        val importStatus = activity.voicePackImportStatus.value
        if (importStatus != null) {
            Text(
                importStatus.message,
                Modifier.padding(vertical = 4.dp),
                color = when (importStatus) {
                    is ImportOutcome.Failed -> MaterialTheme.colorScheme.error
                    is ImportOutcome.Ok2 -> MaterialTheme.colorScheme.primary
                },
                fontSize = 12.sp
            )
        }
        Spacer(Modifier.height(12.dp))
        // The empty-state text appears only when both lists are empty. If either list has entries,
        // it is replaced by the rows below.
        if (activity.availableVoicePacks.value.isEmpty() && activity.unavailableVoicePacks.value.isEmpty()) {
            Text(
                stringResource(2131823550),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
        }
        // Only available packs get a heading. Unavailable ones follow under it with no heading of
        // their own and are told apart by the false flag passed to VoicePackRow.
        if (activity.availableVoicePacks.value.isNotEmpty()) {
            Text(stringResource(2131823540), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            for (pack in activity.availableVoicePacks.value) {
                VoicePackRow(activity, pack, true, { viewedPack.value = pack.manifest.name })
            }
        }
        for (pack in activity.unavailableVoicePacks.value) {
            VoicePackRow(activity, pack, false, { viewedPack.value = pack.manifest.name })
        }
    }
    // Cancel and an outside tap both just clear the flag. OK defers to confirmVoiceInputDialog.
    if (activity.showVoiceInputDialog.value) {
        AlertDialog(
            onDismissRequest = { activity.showVoiceInputDialog.value = false },
            confirmButton = {
                TextButton(onClick = { activity.confirmVoiceInputDialog() }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { activity.showVoiceInputDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.voice_input_dialog_title)) },
            text = { Text(stringResource(R.string.voice_input_dialog_message)) }
        )
    }
    // Copied to a local so the nullable state can be smart-cast to String inside the block.
    val shownPack = viewedPack.value
    if (shownPack != null) {
        // Keyed on the pack name, so opening a different pack starts from an empty string instead
        // of briefly showing the previous pack's text. The dialog shows empty text until the read
        // completes.
        val packText = remember(shownPack) { mutableStateOf("") }
        // Reads the pack's text off the main thread.
        LaunchedEffect(shownPack) {
            // The effect restarts when the name changes and is cancelled when viewedPack becomes
            // null and this block leaves composition. Only the read runs on IO, and the assignment
            // happens back on the effect's own context.
            packText.value = withContext(Dispatchers.IO) { readVoicePackText(activity, shownPack) }
        }
        AlertDialog(
            onDismissRequest = { viewedPack.value = null },
            confirmButton = {
                TextButton(onClick = { viewedPack.value = null }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = { Text(stringResource(R.string.voice_pack_text_title)) },
            text = {
                Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                    Text(packText.value, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
                }
            }
        )
    }
}

/**
 * Shows one pack's manifest details plus actions to view its text or remove it. When available is
 * false, an extra error-coloured line naming the pack is added under the name.
 */
@Composable
fun VoicePackRow(
    activity: SettingsActivity,
    pack: VoicePackStore.InstalledPack,
    available: Boolean,
    onShowText: () -> Unit
) {
    val manifest = pack.manifest
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(manifest.name, fontSize = 14.sp)
        val secondaryColor = MaterialTheme.colorScheme.onSurfaceVariant
        if (!available) {
            Text(
                stringResource(2131823563, manifest.name),
                color = MaterialTheme.colorScheme.error,
                fontSize = 11.sp
            )
        }
        // Formats sizeBytes as a short human-readable size, for example 1,500,000 bytes becomes
        // roughly "1.5 MB".
        Text(
            stringResource(2131823562, Formatter.formatShortFileSize(activity, pack.manifest.sizeBytes)),
            color = secondaryColor,
            fontSize = 11.sp
        )
        Text(
            stringResource(2131823552, manifest.version, manifest.revision),
            color = secondaryColor,
            fontSize = 11.sp
        )
        // Languages are joined with a comma and space, so ["en", "de"] becomes "en, de" and an
        // empty list gives an empty string.
        Text(
            stringResource(2131823559, manifest.languages.joinToString(", ")),
            color = secondaryColor,
            fontSize = 11.sp
        )
        // Notes are optional, and the line is omitted entirely when they are null.
        val notes = manifest.notes
        if (notes != null) {
            Text(stringResource(2131823560, notes), color = secondaryColor, fontSize = 11.sp)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(onClick = onShowText) {
                Text(stringResource(R.string.voice_pack_show_text))
            }
            // Removal goes straight to the activity with the manifest, with no confirmation step
            // in this row.
            TextButton(onClick = { activity.deleteVoicePack(manifest) }) {
                Text(stringResource(R.string.voice_pack_remove))
            }
        }
    }
}

/** [VoiceInputSection] as the restart lambdas call it. */
fun VoiceInputSection(activity: SettingsActivity, composer: androidx.compose.runtime.Composer?, changed: Int) = VoiceInputSection(activity)
