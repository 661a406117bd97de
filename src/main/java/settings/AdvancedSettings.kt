/*
 * Builds the advanced section of the settings screen in Compose, as a collapsible section holding
 * a custom terminal package editor and several switch rows. Each row reads its value from the
 * SettingsActivity passed in. The package editor keeps two saveable values: whether its dialog is
 * open and the text being edited. It parses that text on each recomposition, so errors appear
 * while typing. Confirming hands both states to SettingsActionLambda5 branch 0, which parses
 * again, stores the result and closes the dialog. Cancelling or dismissing only closes it, and the
 * next opening reloads the stored text.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import icons.IconRegistry
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.TerminalDetector
import app.lorritec.settings.SettingsRows
import app.lorritec.settings.SettingsSwitchActions
import app.lorritec.settings.SettingsSwitchHandlers

@Composable
fun AdvancedSettingsSection(e: SettingsActivity) {
    // The expanded flag is read from the activity's section states, so whether the section is open
    // is held by the activity and not by this composable.
    SettingsRows.SettingsSection(
        e,
        stringResource(R.string.settings_section_group_advanced),
        IconRegistry.CB.value,
        "advanced",
        e.sectionStates().advancedExpanded.value,
        SettingsActivityActions(e, 1),
        "section_advanced",
    ) {
        CustomTerminalPackagesSetting(e)
        SettingsRows.SettingsSwitchRow(
            e,
            stringResource(R.string.terminal_mode),
            stringResource(R.string.terminal_mode_desc),
            e.terminalModeEnabled.value,
            SettingsSwitchActions(e, 2)
        )
        SettingsRows.SettingsSwitchRow(
            e,
            stringResource(R.string.developer_mode),
            stringResource(R.string.developer_mode_desc),
            e.developerModeEnabled.value,
            SettingsActivityToggles(e, 1)
        )
        SettingsRows.SettingsSwitchRow(
            e, stringResource(R.string.neural_engine),
            stringResource(R.string.neural_engine_desc),
            e.neuralEngineEnabled.value,
            SettingsSwitchHandlers(e, 3)
        )
        // The juggle mode switch and its settings button are composed only while the neural engine
        // switch is on, so turning that switch off removes both from the section.
        if (e.neuralEngineEnabled.value) {
            SettingsRows.SettingsSwitchRow(
                e,
                stringResource(R.string.juggle_mode),
                stringResource(R.string.juggle_mode_desc),
                e.juggleModeEnabled.value,
                SettingsActivityActions(e, 2)
            )
            Spacer(Modifier.height(8.dp))
            Button(
                onClick = SettingsActivityClicks(e, 0),
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Text(stringResource(R.string.juggle_mode_settings))
            }
        }
        SettingsRows.SettingsSwitchRow(
            e,
            stringResource(R.string.settings_swipe_gestures),
            stringResource(R.string.settings_swipe_gestures_desc),
            e.swipeGesturesEnabled.value,
            SettingsActivityCallbacks(e, 2)
        )
    }
}

/**
 * Shows the saved package count with a button that opens an editing dialog. The dialog validates
 * the buffer on each change and only allows saving a Valid parse.
 */
@Composable
fun CustomTerminalPackagesSetting(f: SettingsActivity) {
    // State for dialog visibility
    val showDialog = rememberSaveable { mutableStateOf(false) }

    // Text edited in the dialog
    val editedPackagesText = rememberSaveable { mutableStateOf("") }

    val title = stringResource(R.string.edit_terminal_packages)

    // Package names list (newline-separated)
    val packageNamesText = f.customTerminalPackagesText.value

    // Parse package count
    val packageNames = remember(packageNamesText) {
        // Keyed on the saved text, so the list is parsed again only when the stored packages
        // change, not on every recomposition of the row.
        TerminalDetector.parsePackages(packageNamesText)
    }

    // Main settings row
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = stringResource(R.string.custom_terminal_packages)
        )
        // Copies the saved text into the edit buffer before opening, so edits left from a
        // cancelled dialog are dropped and the dialog always starts from the stored value.
        Button(
            onClick = {
                editedPackagesText.value = f.customTerminalPackagesText.value
                showDialog.value = true
            },
            modifier = Modifier
                .fillMaxWidth()
                .then(SettingsRows.highlightModifier(f, "custom_terminal_packages"))
        ) {
            Text(text = title)
        }
        // An Invalid parse of the saved text shows a count of 0 rather than an error, so stored
        // text that breaks a parse rule reads as zero packages.
        val packageCount = (packageNames as? TerminalDetector.ParseResult.Valid)?.packages?.size ?: 0
        Text(
            text = stringResource(R.string.terminal_packages_count, packageCount)
        )
    }

    // Configuration dialog
    if (showDialog.value) {
        // Parsed directly rather than remembered, so each keystroke that changes the buffer
        // re-runs validation and updates both the error text and the OK button.
        val parsed = TerminalDetector.parsePackages(editedPackagesText.value)

        // Derive error state from parsed result
        val inputError = when (parsed) {
            is TerminalDetector.ParseResult.Invalid -> when (parsed.reason) {
                // Only Invalid results produce a message, chosen by reason. The numbers are
                // literal format arguments of the messages, and the line number comes from the
                // parse result.
                TerminalDetector.ParseError.LINE_TOO_LONG -> stringResource(R.string.terminal_packages_line_too_long, parsed.line, 255)
                TerminalDetector.ParseError.TOO_MANY_ENTRIES -> stringResource(R.string.terminal_packages_too_many, 100)
                TerminalDetector.ParseError.TOTAL_SIZE_EXCEEDED -> stringResource(R.string.terminal_packages_too_large, 32768)
            }
            else -> null
        }

        // Tapping outside or pressing Cancel only hides the dialog; the edited text stays in its
        // state but is overwritten on the next opening.
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            confirmButton = {
                // Saves the packages and closes the dialog
                TextButton(
                    onClick = { SettingsActionLambda5(f, editedPackagesText, showDialog, 0)() },
                    enabled = parsed is TerminalDetector.ParseResult.Valid
                ) {
                    // OK stays disabled while the buffer parses as Invalid. Its click parses again
                    // in SettingsActionLambda5 branch 0, which saves and closes only on a Valid
                    // result.
                    Text(text = stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showDialog.value = false }
                ) {
                    Text(text = stringResource(android.R.string.cancel))
                }
            },
            title = { Text(text = title) },
            text = {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(text = stringResource(R.string.terminal_packages_hint))
                    // The field grows from 2 to 6 lines and is capped at 220 dp, inside a
                    // vertically scrolling column that also holds the hint.
                    OutlinedTextField(
                        value = editedPackagesText.value,
                        onValueChange = { editedPackagesText.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 220.dp),
                        label = { Text(text = title) },
                        supportingText = { if (inputError != null) Text(text = inputError) },
                        isError = inputError != null,
                        maxLines = 6,
                        minLines = 2
                    )
                }
            }
        )
    }
}
