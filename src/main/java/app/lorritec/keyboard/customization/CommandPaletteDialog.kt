package app.lorritec.keyboard.customization

import android.view.Window
import android.view.WindowManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import app.lorritec.keyboard.R
import app.lorritec.keyboard.ResourceStringProvider

/** The heading of one category in the palette's list, with how many commands it holds. */
internal fun CategoryHeader(category: CommandRegistry.Category, count: Int) =
    Text("${stringResource(category.labelRes)} ($count)", Modifier.padding(top = 12.dp, bottom = 4.dp))

/** One command of the palette: its name as the user reads it and as the keyboard knows it. */
internal fun CommandItem(command: CommandRegistry.Command, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(8.dp)) {
        Text(stringResource(command.nameRes))
        Text(command.name)
    }
}

/** A command row redrawn by its restart lambda: the row reports a click through [onSelect]. */
fun recomposeCommandRow(command: CommandRegistry.Command, onSelect: () -> Any?, flags: Int, composer: Composer?, changed: Int): Any? =
    CommandItem(command) { onSelect() }

/** The palette's list: each category of [categories] with a header, then its commands from [byCategory]. */
fun CommandPalette(categories: List<*>, byCategory: Map<*, *>, query: String, onSelect: (Any?) -> Any?, scope: LazyListScope): Any? {
    for (category in categories) {
        category as CommandRegistry.Category
        @Suppress("UNCHECKED_CAST") val commands = byCategory[category] as? List<CommandRegistry.Command> ?: continue
        scope.item(key = category.name) { CategoryHeader(category, commands.size) }
        scope.items(commands.size, key = { titleOf(commands[it]) }) { CommandItem(commands[it]) { onSelect(commands[it]) } }
    }
    return Unit
}

/** The list key of a command: its name. */
fun titleOf(command: CommandRegistry.Command): String = command.name

/** The commands by category, in the categories' order, as the palette first lists them. */
fun paletteCommands(): Map<CommandRegistry.Category, List<CommandRegistry.Command>> =
    CommandRegistry.ALL_COMMANDS.groupBy { it.category }.toSortedMap(compareBy { it.sortOrder })

/** The categories in their order. */
fun paletteShortcuts(): List<CommandRegistry.Category> = CommandRegistry.Category.values().sortedBy { it.sortOrder }

/** The search query's state: empty. */
fun createDefault(): MutableState<String> = mutableStateOf("")

/** The state of the palette's sub-views (text input, intent and timestamp editors): closed. */
fun defaultValueLambda(): MutableState<Boolean> = mutableStateOf(false)

/** The command a mapping runs, when it runs one. */
fun toCommand(mapping: ShortSwipeMapping): CommandRegistry.Command? =
    if (mapping.actionType == ActionType.COMMAND) CommandRegistry.getByName(mapping.actionValue) else null

/** The pending command's state, holding [command]'s name. */
fun commandLambda(command: CommandRegistry.Command): MutableState<String?> = mutableStateOf(command.name)

/** The custom text's state, holding [text]. */
fun textLambda(text: String): MutableState<String> = mutableStateOf(text)

/** The custom text's state for an edited mapping: its text or template, else empty. */
fun mappingLambda(mapping: ShortSwipeMapping?): MutableState<String> = mutableStateOf(
    if (mapping != null && (mapping.actionType == ActionType.TEXT || mapping.actionType == ActionType.TEMPLATE)) mapping.actionValue else "")

/** Whether template mode starts on: when the edited mapping is a template. */
fun mappingDetailsLambda(mapping: ShortSwipeMapping?): MutableState<Boolean> = mutableStateOf(mapping?.actionType == ActionType.TEMPLATE)

/** The intent editor's JSON for [intent]. */
fun intentLambda(intent: IntentDefinition?): MutableState<String?> = mutableStateOf(intent?.toJson())

/** The label proposed for [intent]: the first four characters of its name. */
fun intentLabelLambda(intent: IntentDefinition?): MutableState<String> = mutableStateOf(intent?.name.orEmpty().take(4))

/** Closes the sub-view whose flag is [state]. */
fun stateLambda(state: MutableState<Any?>): Any? { state.value = false; return Unit }

/** Closes the sub-view [open] and drops what it was editing, [pending]. */
fun statePairLambda(open: MutableState<Any?>, pending: MutableState<Any?>): Any? {
    open.value = false
    pending.value = null
    return Unit
}

/** A timestamp preset's chip replaces the whole pattern with the preset's pattern. */
fun presetLambda(preset: TimestampPreset, pattern: MutableState<Any?>): Any? {
    pattern.value = preset.pattern
    return Unit
}

/** A click on a command's row reports the command. */
fun commandCallbackLambda(onCommandSelected: (Any?) -> Any?, command: CommandRegistry.Command): Any? { onCommandSelected(command); return Unit }

/** A text field's change stored in [state]. */
fun storeTextLambda(state: MutableState<Any?>, text: String): Any? { state.value = text; return Unit }

/** A text field's change handed on to [onChange]. */
fun forwardTextLambda(onChange: (Any?) -> Any?, text: String): Any? { onChange(text); return Unit }

/** The palette's dialog window resizes for the soft keyboard, so its search field stays in view. */
fun windowLambda(window: Window?): Any? { window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); return Unit }

/** Opens the command palette from the settings with [query] in its search field; [onOpen] receives it. */
fun commandPalette(onOpen: (Any?) -> Any?, query: String): Any? = onOpen(query)

/**
 * Picks the command [name]: it becomes the pending command, its label the edited mapping's label when the same
 * command is kept, else [editLabel] or the name's first four characters, and the search query is cleared.
 */
fun applyCommandSelection(pendingCommand: MutableState<Any?>, label: MutableState<Any?>, editing: ShortSwipeMapping?,
                          editLabel: String?, query: MutableState<Any?>, name: String): Unit {
    pendingCommand.value = name
    label.value = when {
        editing != null && editing.actionValue == name -> editing.displayText
        !editLabel.isNullOrEmpty() -> editLabel
        else -> name.take(4)
    }
    query.value = ""
}

/**
 * Picks the intent [definition] from the palette's intent editor (PaletteCallback), as [applyCommandSelection] picks a
 * command: its JSON becomes the pending intent, its label the one proposed for an intent, the editor [open] closes and
 * the search [query] is cleared.
 */
fun onPaletteIntentPicked(pendingIntent: MutableState<Any?>, label: MutableState<Any?>, open: MutableState<Any?>,
                          editing: ShortSwipeMapping?, editLabel: String?, query: MutableState<Any?>,
                          definition: IntentDefinition): Unit {
    pendingIntent.value = definition.toJson()
    label.value = proposedLabel(editing, editLabel, ActionType.INTENT, definition.name.take(4))
    open.value = false
    query.value = ""
}

/**
 * The label proposed for a new action of [type]: the edited mapping's label when it keeps its kind of action, else
 * [editLabel], else [fallback] (the text's or name's first four characters).
 */
fun proposedLabel(editing: ShortSwipeMapping?, editLabel: String?, type: ActionType, fallback: String): String = when {
    editing != null && editing.actionType == type -> editing.displayText
    !editLabel.isNullOrEmpty() -> editLabel
    else -> fallback
}

/** Confirms the typed text: blank text or an invalid template changes nothing; else it becomes the pending text with a proposed label. */
fun confirmCustomText(valid: Boolean, customText: MutableState<String>, pendingText: MutableState<String>, templateMode: MutableState<Boolean>,
                      editing: ShortSwipeMapping?, editLabel: String?, customLabel: MutableState<String>) {
    if (!customText.value.isBlank() && valid) {
        pendingText.value = customText.value
        customLabel.value = proposedLabel(editing, editLabel, if (templateMode.value) ActionType.TEMPLATE else ActionType.TEXT, customText.value.take(4))
    }
}



/**
 * The command palette: pick a command, or type a text or template, for a short swipe. [onSelected] gets the chosen
 * action with its label; [onDismiss] closes it. [editing] is the mapping being changed, if any, whose label a kept
 * action keeps; [editLabel] the label to propose otherwise.
 */
@Composable
fun CommandPaletteDialog(
    onDismiss: () -> Unit,
    onSelected: (MappingSelection) -> Unit,
    editLabel: String?,
    subtitle: String,
    editing: ShortSwipeMapping?,
) {
    val context = LocalContext.current
    val showTextInput = remember { mutableStateOf(false) }
    val customText = remember { mappingLambda(editing) }
    val searchQuery = remember { createDefault() }
    val templateMode = remember { mappingDetailsLambda(editing) }
    val intentToEditJson = remember { intentLambda(editing?.intentDefinition) }
    val showIntentEditor = remember { defaultValueLambda() }
    val showTimestampEditor = remember { defaultValueLambda() }
    val pendingText = remember { mutableStateOf<String?>(null) }
    val customLabel = remember { mutableStateOf("") }
    val pendingCommandName = remember { mutableStateOf<String?>(null) }
    val strings = remember { ResourceStringProvider(context.resources) }

    // A picked command or confirmed text is the palette's result.
    pendingCommandName.value?.let { name ->
        pendingCommandName.value = null
        onSelected(MappingSelection(customLabel.value, ActionType.COMMAND, name))
        return
    }
    pendingText.value?.let { text ->
        pendingText.value = null
        onSelected(MappingSelection(customLabel.value, if (templateMode.value) ActionType.TEMPLATE else ActionType.TEXT, text))
        return
    }

    // The intent and timestamp editors open over the palette; what they save is the palette's result.
    if (showIntentEditor.value) {
        IntentEditorDialog(intentToEditJson.value?.let { IntentDefinition.parseFromGson(it) }, { showIntentEditor.value = false }) { def ->
            showIntentEditor.value = false
            onSelected(MappingSelection(proposedLabel(editing, editLabel, ActionType.INTENT, def.name.take(4)), ActionType.INTENT, def.toJson()))
        }
        return
    }
    if (showTimestampEditor.value) {
        TimestampPatternDialog(editing?.takeIf { it.actionType == ActionType.TIMESTAMP }?.actionValue, { showTimestampEditor.value = false }) { pattern ->
            showTimestampEditor.value = false
            onSelected(MappingSelection(proposedLabel(editing, editLabel, ActionType.TIMESTAMP, pattern.take(4)), ActionType.TIMESTAMP, pattern))
        }
        return
    }

    // The commands whose name, as the user reads it or as the keyboard knows it, holds the query.
    val query = searchQuery.value.trim()
    val filtered = paletteCommands().mapValues { (_, commands) ->
        commands.filter { query.isEmpty() || it.name.contains(query, true) || strings.getString(it.nameRes).contains(query, true) }
    }.filterValues { it.isNotEmpty() }

    Dialog(onDismissRequest = onDismiss) {
        CommandPaletteDialogLambda(
            subtitle, showTextInput, onDismiss, customText, searchQuery, filtered, templateMode, intentToEditJson,
            showIntentEditor, showTimestampEditor, pendingText, customLabel, editing, editLabel.orEmpty(), strings,
            pendingCommandName,
        ).invoke(currentComposer, 0)
    }
}

/** The palette's title row: back (or close), the title and [actions]; the subtitle under it. */
@Composable
internal fun PaletteHeader(title: String, subtitle: String, showBack: Boolean, onBack: () -> Unit, actions: @Composable () -> Unit) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text(stringResource(if (showBack) R.string.common_back else R.string.common_close)) }
            Text(title)
            actions()
        }
        Text(subtitle)
    }
}

/** The title row's confirm button, shown with the text input; off while a template is invalid. */
@Composable
internal fun PaletteHeaderActions(templateValid: Boolean, showTextInput: Boolean, onConfirm: () -> Unit) {
    if (showTextInput) TextButton(onClick = onConfirm, enabled = templateValid) { Text(stringResource(R.string.enter_custom_text_confirm)) }
}

/** The text to insert, with the template switch under it. */
@Composable
internal fun CustomTextInputSection(text: String, modeToggle: @Composable () -> Unit, onTextChange: (String) -> Unit) {
    Column {
        OutlinedTextField(value = text, onValueChange = onTextChange)
        modeToggle()
    }
}

/** The template switch, its hint, and the format error of an invalid template. */
@Composable
internal fun TemplateModeToggle(templateMode: MutableState<Boolean>, customText: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = templateMode.value, onCheckedChange = { templateMode.value = it })
        Text(stringResource(R.string.swipe_dialog_mode_template))
    }
    if (templateMode.value) Text(stringResource(R.string.swipe_dialog_mode_template_hint))
    if (templateMode.value && !DynamicTemplate.isValid(customText)) {
        Text(stringResource(R.string.swipe_custom_text_invalid_format), color = MaterialTheme.colorScheme.error)
    }
}

/** The search field, the ways to give a text, intent, timestamp or template, and the matching commands by category. */
@Composable
internal fun CommandSearchSection(
    searchQuery: String,
    onSearchChange: (String) -> Unit,
    filteredCommands: Map<CommandRegistry.Category, List<CommandRegistry.Command>>,
    onCommandSelected: (CommandRegistry.Command) -> Unit,
    onShowTextInput: () -> Unit,
    onShowIntentEditor: () -> Unit,
    onShowTimestampEditor: () -> Unit,
    onCreateTemplate: () -> Unit,
) {
    Column {
        OutlinedTextField(value = searchQuery, onValueChange = onSearchChange,
            placeholder = { Text(stringResource(R.string.command_palette_search)) },
            trailingIcon = { CommandSearchClearLambda(searchQuery, onSearchChange).invoke(currentComposer, 0) })
        Row {
            TextButton(onClick = onShowTextInput) { Text(stringResource(R.string.palette_insert_text)) }
            TextButton(onClick = onShowIntentEditor) { Text(stringResource(ActionType.INTENT.displayNameRes)) }
            TextButton(onClick = onShowTimestampEditor) { Text(stringResource(ActionType.TIMESTAMP.displayNameRes)) }
            TextButton(onClick = onCreateTemplate) { Text(stringResource(R.string.swipe_dialog_mode_template)) }
        }
        if (filteredCommands.isEmpty()) Text(stringResource(R.string.command_palette_empty))
        for ((category, commands) in filteredCommands) {
            CategoryHeader(category, commands.size)
            for (command in commands) CommandItem(command) { onCommandSelected(command) }
        }
    }
}

/** Whether [command]'s name holds [query], whatever its case. */
fun commandMatches(command: CommandRegistry.Command, query: String): Boolean = command.name.contains(query, ignoreCase = true)

/** The timestamp presets the pattern dialog offers as chips: date, time, and both. */
val timestampPresets: List<TimestampPreset> = listOf(
    TimestampPreset(R.string.command_timestamp_date, "yyyy-MM-dd"),
    TimestampPreset(R.string.command_timestamp_time, "HH:mm"),
    TimestampPreset(R.string.command_timestamp_date_time, "yyyy-MM-dd HH:mm"),
)

/**
 * The timestamp pattern dialog (TimestampPatternContent): a date pattern, starting from [initial] or the first preset,
 * checked and previewed as it is typed; OK hands it to [onConfirm].
 */
@Composable
fun TimestampPatternDialog(initial: String?, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    val pattern = remember { mutableStateOf(initial ?: timestampPresets[0].pattern) }
    val preview = runCatching { java.text.SimpleDateFormat(pattern.value, java.util.Locale.getDefault()).format(java.util.Date()) }.getOrNull()
    Dialog(onDismissRequest = onDismiss) {
        Column {
            with(TimestampPatternContent(preview != null && pattern.value.isNotBlank(), pattern, timestampPresets, preview.orEmpty(),
                stringResource(R.string.customization_timestamp_invalid_pattern), onDismiss, onConfirm)) { Content() }
        }
    }
}
