/*
 * Builds the palette screen entirely from shared MutableState holders. One flag switches between a
 * searchable command list and a free-text entry view, and every callback writes the user's choice
 * back into those holders rather than returning it. Choosing a command fills pendingCommandName
 * and a four-character customLabel, while confirming text fills pendingText and a proposed label.
 * The intent and timestamp editors are only requested by setting their show flags, so the owner of
 * those states must react to them.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.ResourceStringProvider

/**
 * Main content composable for the Command Palette. Renders the header followed by
 * either the search + command-list view or the custom-text input view, depending on
 * `showTextInput`.
 */
internal class CommandPaletteDialogLambda(
    private val subtitle: String,
    private val showTextInput: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val customText: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val filteredCommands: Map<CommandRegistry.Category, List<CommandRegistry.Command>>,
    private val templateMode: MutableState<Boolean>,
    private val intentToEditJson: MutableState<String?>,
    private val showIntentEditor: MutableState<Boolean>,
    private val showTimestampEditor: MutableState<Boolean>,
    private val pendingText: MutableState<String?>,
    private val customLabel: MutableState<String>,
    private val editing: ShortSwipeMapping?,
    private val editLabel: String,
    private val commandText: ResourceStringProvider,
    private val pendingCommandName: MutableState<String?>
) : kotlin.jvm.functions.Function2<Composer?, Int, kotlin.Unit> {
    override fun invoke(
        `$composer`: Composer?,
        `$changed`: Int
    ) {
        // When the mask test and the composer's skipping state both allow it, the whole column is
        // skipped via skipToGroupEnd.
        if (`$changed` and 0xb != 2 || !`$composer`!!.skipping) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // The title reads the same flag as the body below, so header and content always
                // switch together.
                val paletteTitle = if (showTextInput.value) {
                    stringResource(R.string.palette_insert_text)
                } else {
                    stringResource(R.string.extended_commands)
                }

                // Outside template mode any text counts as valid; in template mode it must pass
                // DynamicTemplate.isValid. It is computed once per composition and shared by the
                // header actions and confirmCustomText.
                val templateValid = !templateMode.value ||
                        DynamicTemplate.isValid(customText.value)

                // Stores the typed text as the pending result and proposes a label from its first four characters
                fun confirmCustomText() {
                    // Blank or whitespace-only text, or an invalid template, leaves all pending
                    // state untouched, so confirming does nothing. For example, "Hello world" in
                    // text mode becomes pendingText and "Hell" is passed to proposedLabel with
                    // ActionType.TEXT.
                    if (!customText.value.isBlank() && templateValid) {
                        pendingText.value = customText.value
                        // The action type depends on templateMode; editing and editLabel are
                        // forwarded unchanged.
                        customLabel.value = proposedLabel(
                            editing,
                            editLabel,
                            if (templateMode.value) ActionType.TEMPLATE else ActionType.TEXT,
                            customText.value.take(4)
                        )
                    }
                }

                PaletteHeader(
                    title = paletteTitle,
                    subtitle = subtitle,
                    showBack = showTextInput.value,
                    onBack = {
                        if (showTextInput.value) {
                            // Back first leaves the text-input view; only from the command list
                            // does it dismiss the palette.
                            showTextInput.value = false
                        } else {
                            onDismiss()
                        }
                    }
                ) {
                    // The confirm action is wired to confirmCustomText, which repeats the blank
                    // and validity checks itself.
                    PaletteHeaderActions(
                        templateValid = templateValid,
                        showTextInput = showTextInput.value,
                        onConfirm = { confirmCustomText() }
                    )
                }

                if (showTextInput.value) {
                    // The text is passed by value, so edits reach customText only through the
                    // setter lambda.
                    CustomTextInputSection(
                        customText.value,
                        {
                            // The toggle receives the templateMode holder itself, so it can flip
                            // the mode directly.
                            TemplateModeToggle(
                                templateMode = templateMode,
                                customText = customText.value
                            )
                        },
                        { customText.value = it }
                    )
                } else {
                    // Selecting a command only records its name and the first four characters of
                    // its localized name; it does not close the palette. Both text entry points
                    // differ only in the templateMode they set before showing the text view, and
                    // the intent editor opens with intentToEditJson cleared.
                    CommandSearchSection(
                        searchQuery = searchQuery.value,
                        onSearchChange = { searchQuery.value = it },
                        filteredCommands = filteredCommands,
                        onCommandSelected = { cmd ->
                            pendingCommandName.value = cmd.name
                            customLabel.value = commandText.resources.getString(cmd.nameRes).take(4)
                        },
                        onShowTextInput = {
                            templateMode.value = false
                            showTextInput.value = true
                        },
                        onShowIntentEditor = {
                            intentToEditJson.value = null
                            showIntentEditor.value = true
                        },
                        onShowTimestampEditor = { showTimestampEditor.value = true },
                        onCreateTemplate = {
                            templateMode.value = true
                            showTextInput.value = true
                        }
                    )
                }
            }
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
