/*
 * Renders the GIF settings section from state held by SettingsActivity and its view model, and
 * sends every tap, toggle and slider change back to methods on those objects instead of changing
 * anything here. The card body shows a description and the enable switch. The pack controls,
 * import result, pack list, storage total and count slider appear only while GIFs are enabled. Two
 * dialogs are drawn after the card: a loading dialog driven by gifLoading and a delete
 * confirmation driven by selectedPackId.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SettingsLimits
import app.lorritec.keyboard.gif.GifPackManager
import app.lorritec.settings.SettingsRows.SectionCard
import app.lorritec.settings.SettingsRows.SliderRow
import app.lorritec.settings.SettingsRows.SwitchRow
import app.lorritec.settings.SettingsRows.testTagModifier
import app.settings.backup.ImportResult

@Composable
fun showGifSettings(svc: SettingsActivity) {
    // These values are read at the top of the function, outside the card's content lambda, so the
    // dialogs at the bottom can use them whether or not GIFs are enabled.
    val gifLoading = svc.viewModel.gifLoading.value
    val selectedPackId = svc.viewModel.selectedPackId.value
    val packs = svc.packs
    // maxGifCount is read through a property delegate, so sizeBytes holds the plain value. The
    // slider and the plural label below both use it as a whole number.
    val sizeBytes by svc.maxGifCount

    // The card receives a title, icon, a "gif_panel" key, the view model's section-enabled flag
    // and a click handler that forwards to onGifSectionClick.
    SectionCard(
        svc,
        stringResource(R.string.settings_section_gif),
        settingsIcon(),
        "gif_panel",
        svc.viewModel.gifSectionEnabled.value,
        { svc.viewModel.onGifSectionClick() },
        testTag = "section_gif",
    ) {
        val gifEnabled = svc.gifEnabled
        Text(
            stringResource(R.string.settings_gif_desc),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            modifier = Modifier.padding(bottom = 12.dp),
        )

        SwitchRow(
            svc,
            stringResource(R.string.settings_gif_title),
            stringResource(R.string.settings_gif_hint),
            gifEnabled.value,
            { v -> svc.viewModel.onGifEnabledChange(v) },
            testTag = "gif_enabled",
        )

        // Everything below depends on this switch. Turning it off removes the pack buttons, list
        // and slider from composition entirely.
        if (gifEnabled.value) {
            Spacer(Modifier.height(8.dp))

            OutlinedButton(
                onClick = { svc.openGifPacks() },
                modifier = Modifier.fillMaxWidth().then(testTagModifier(svc, "gif_get_packs")),
            ) {
                Text(stringResource(R.string.gif_get_packs))
            }
            Spacer(Modifier.height(4.dp))

            Button(
                onClick = { svc.importGifPack() },
                modifier = Modifier.fillMaxWidth().then(testTagModifier(svc, "gif_import")),
                enabled = !svc.viewModel.gifImporting.value,
            ) {
                GifImportButtonContent(svc)
            }
            val importResult = svc.viewModel.importResult.value
            // A null result shows no line at all. ImportResult.Failed is shown in the error color,
            // and every other result kind uses the primary color.
            if (importResult != null) {
                val result = importResult.message()
                val resultColor = if (importResult is ImportResult.Failed) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
                Text(
                    result,
                    color = resultColor,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(vertical = 4.dp),
                )
            }

            // The header, pack rows and storage total are drawn only when at least one pack
            // exists.
            if (packs.value.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Text(
                    stringResource(R.string.gif_your_packs),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                )
                packs.value.forEach { pack ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(pack.name, fontSize = 14.sp)
                            Text(
                                pluralStringResource(R.plurals.settings_gif_count_size, pack.gifCount, pack.gifCount, GifPackManager.formatSize(pack.sizeBytes)),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 11.sp,
                            )
                        }
                        // The icon does not delete anything itself. It hands the pack to
                        // onPackClick, and the confirmation dialog at the bottom appears whenever
                        // selectedPackId is non-null.
                        IconButton(
                            onClick = { svc.viewModel.onPackClick(pack) },
                        ) {
                            Icon(Icons.Default.Delete, contentDescription = null)
                        }
                    }
                    HorizontalDivider()
                }
                // This is the total reported by gifStorage rather than a sum of the listed packs'
                // sizeBytes, formatted the same way.
                val storage = svc.gifStorage.usedBytes()
                Text(
                    stringResource(R.string.gif_storage_used, GifPackManager.formatSize(storage)),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }

            SliderRow(
                svc,
                stringResource(R.string.settings_gif_max_label),
                stringResource(R.string.settings_gif_max_hint),
                value = sizeBytes.toFloat(),
                valueRange = toFloatRange(SettingsLimits.GIF_MAX_RANGE),
                step = 1f,
                onValueChange = { v -> svc.onMaxGifCountChange(v) },
                valueLabel = pluralStringResource(R.plurals.settings_gif_maxsize_fmt, sizeBytes, sizeBytes),
            )

            // Remove-all shows only when packs exist and calls removeAllGifPacks directly, in the
            // error content color.
            if (packs.value.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                OutlinedButton(
                    onClick = { svc.removeAllGifPacks() },
                    modifier = Modifier.fillMaxWidth().then(testTagModifier(svc, "gif_remove_all")),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                ) {
                    Text(stringResource(R.string.gif_remove_all))
                }
            }
        }
    }

    if (gifLoading) {
        // Tapping outside the dialog and pressing Cancel both call onGifDialogDismiss. Only OK
        // calls onGifDialogConfirm.
        AlertDialog(
            onDismissRequest = { svc.viewModel.onGifDialogDismiss() },
            confirmButton = {
                TextButton(onClick = { svc.viewModel.onGifDialogConfirm() }) {
                    Text(stringResource(R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { svc.viewModel.onGifDialogDismiss() }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.gif_loading_title)) },
            text = { Text(stringResource(R.string.gif_loading)) },
        )
    }

    if (selectedPackId != null) {
        // If the selected id is no longer in the pack list, the id itself is shown. For example, a
        // selectedPackId of "abc" with no matching pack gives the text "abc".
        val packName = packs.value.find { it.packId == selectedPackId }?.name ?: selectedPackId
        AlertDialog(
            onDismissRequest = { svc.viewModel.onPackDialogDismiss() },
            confirmButton = {
                TextButton(onClick = { svc.viewModel.onSelectedPackClick(selectedPackId) }) {
                    Text(stringResource(R.string.delete))
                }
            },
            dismissButton = {
                TextButton(onClick = { svc.viewModel.onPackDialogCancel() }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.gif_delete_pack_title)) },
            text = { Text(stringResource(R.string.gif_delete_pack, packName)) },
        )
    }
}

// The section as compiled-form callers call it: activity, composer, changed.
fun showGifSettings(svc: SettingsActivity, composer: androidx.compose.runtime.Composer?, changed: Int) = showGifSettings(svc)
