@file:JvmName("LayoutManagerScreenKt")

package app.lorritec.keyboard

import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager
import app.lorritec.keyboard.customization.XmlLayoutExporter
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Xml
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.ThemeCategory
import app.lorritec.keyboard.theme.ThemeProvider
import app.lorritec.keyboard.theme.allPredefinedThemes
import app.lorritec.keyboard.theme.getThemeById
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorder
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import org.json.JSONArray
import org.json.JSONException
import org.xmlpull.v1.XmlPullParser
import scaffold.SettingsScaffold
import java.io.StringReader
import java.util.Locale

@Composable
fun AddLayoutDialog(
    layoutIds: List<String>,
    layoutNames: Array<String>,
    onDismiss: () -> Unit,
    onAddLayout: (String) -> Unit,
    onAddSystem: () -> Unit,
    onCreateCustom: (String) -> Unit,
) {
    // 0: add the layout as is, 1: start a custom layout from it
    var tab by remember { mutableIntStateOf(0) }
    val configuration = LocalConfiguration.current
    // A screen wider than it is tall counts as landscape. The dialog then takes 60% of the width,
    // otherwise 90%, and never more than 80% of the screen height.
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(if (isLandscape) 0.6f else 0.9f)
                .heightIn(max = (configuration.screenHeightDp * 0.8f).dp),
            shape = LorriTecShapes.card,
        ) {
            Column {
                TabRow(selectedTabIndex = tab) {
                    Tab(selected = tab == 0, onClick = { tab = 0 }, icon = { Icon(Icons.Default.Add, contentDescription = null) })
                    Tab(selected = tab == 1, onClick = { tab = 1 }, icon = { Icon(Icons.Default.Edit, contentDescription = null) })
                }
                LazyColumn {
                    if (tab == 0) {
                        item {
                            Text(
                                stringResource(R.string.theme_system),
                                modifier = Modifier.fillMaxWidth().clickable(onClick = onAddSystem).padding(16.dp),
                            )
                        }
                    }
                    itemsIndexed(layoutIds) { index, id ->
                        val name = if (index < layoutNames.size) layoutNames[index] else id
                        Text(
                            name,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { if (tab == 0) onAddLayout(id) else onCreateCustom(id) }
                                .padding(16.dp),
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun LayoutEditorDialog(
    initialText: String,
    themeId: String?,
    overrides: Map<KeyGeometry, StyleMaps.StyleValue>?,
    isExisting: Boolean,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
    onSaveCopy: ((String) -> Unit)?,
    onDelete: (() -> Unit)? = null,
) {
    val text = rememberSaveable { mutableStateOf(initialText) }
    val error = remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            runCatching {
                // A failed read leaves the editor text as it was.
                context.contentResolver.openInputStream(uri)?.use { text.value = Utils.read_all_utf8(it) }
            }
        }
    }
    // The text is captured when the export starts, so edits made while the file picker is open are
    // not written. It is cleared whatever the outcome.
    val exportText = rememberSaveable { mutableStateOf<String?>(null) }
    val exported = rememberSaveable { mutableStateOf(false) }
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/xml")) { uri ->
        val pending = exportText.value
        if (uri != null && pending != null) {
            runCatching {
                context.contentResolver.openOutputStream(uri)?.use { it.write(pending.toByteArray()) }
                // Set only when the write did not throw. Any edit resets it, so the check icon
                // means the current text has been exported.
                exported.value = true
            }
        }
        exportText.value = null
    }
    val themeProvider = remember { ThemeProvider.getInstance(context) }
    val resolvedTheme = ThemeNameUtils.resolveTheme(themeId, ThemeNameUtils.extractThemeAttr(text.value))
    // Only an installed custom theme is used to tint the editor
    val previewTheme =
        if (resolvedTheme != null && resolvedTheme.startsWith("custom_") && themeProvider.isAvailable(resolvedTheme)) resolvedTheme else null
    val confirmDiscard = rememberSaveable { mutableStateOf(false) }
    val errMalformed = stringResource(2131822579)
    val errEmpty = stringResource(2131822550)
    val errNoKeyboard = stringResource(2131822595)
    val errNoRows = stringResource(2131822544)
    val errNoKeys = stringResource(2131822581)
    val errLanguage = stringResource(R.string.layout_error_language)
    val errTheme = stringResource(R.string.layout_error_theme)
    val errGeometry = stringResource(R.string.layout_error_geometry)
    val errStyle = stringResource(R.string.layout_error_style)
    // Validation reruns on every text change. Its result enables or disables both save buttons.
    LaunchedEffect(text.value) {
        val xml = text.value
        error.value = try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(xml))
            var keyboards = 0
            var rows = 0
            var keys = 0
            var event = parser.eventType
            // Counts keyboard, row and key start tags anywhere in the document, without checking
            // how they nest. Example: "<keyboard><row/></keyboard>" has one keyboard, one row and
            // no key, so it gets errNoKeys.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "keyboard" -> keyboards++
                        "row" -> rows++
                        "key" -> keys++
                    }
                }
                event = parser.next()
            }
            when {
                // Blank text is checked first, and the other checks go from outer to inner
                // elements. Only the first problem found is reported.
                xml.isBlank() -> errEmpty
                keyboards == 0 -> errNoKeyboard
                rows == 0 -> errNoRows
                keys == 0 -> errNoKeys
                else -> null
            }
        } catch (e: Exception) {
            // Blank input is reported as empty even when the parser fails on it.
            if (xml.isBlank()) errEmpty else errMalformed
        }
        // A well-formed layout is then checked for what it declares: language, theme, key geometry, key styles.
        if (error.value == null) {
            @Suppress("UNCHECKED_CAST")
            LayoutValidationCoroutine(errLanguage, errTheme, errGeometry, errStyle, errEmpty,
                text, error as MutableState<String>, null).invokeSuspend(Unit)
        }
    }
    Dialog(onDismissRequest = onDismiss) {
        val scheme = previewTheme?.let { themeProvider.getColorScheme(it) }
        Card(shape = LorriTecShapes.card) {
            Column(Modifier.padding(16.dp)) {
                if (scheme != null) {
                    Box(Modifier.fillMaxWidth().height(8.dp).background(scheme.keyboardBackground))
                }
                OutlinedTextField(
                    value = text.value,
                    onValueChange = {
                        text.value = it
                        exported.value = false
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 160.dp, max = 360.dp),
                    textStyle = LorriTecType.body.copy(fontFamily = FontFamily.Monospace),
                    isError = error.value != null,
                    supportingText = error.value?.let { message -> { Text(message) } },
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { importLauncher.launch(arrayOf("text/xml", "text/plain")) }) {
                        Icon(Icons.Default.Add, contentDescription = null)
                    }
                    // CustomLayoutSaver writes the layout's theme, its key geometry, its custom theme's <theme> element and
                    // the short swipes given to its keys into the exported XML
                    @Suppress("UNCHECKED_CAST")
                    IconButton(onClick = CustomLayoutSaver(context, themeId.orEmpty(), overrides.orEmpty(),
                        themeId?.takeIf { themeProvider.isAvailable(it) }, themeProvider, exportLauncher, text,
                        mutableStateOf(true), exportText as MutableState<String>, mutableStateOf(false))) {
                        Icon(if (exported.value) Icons.Default.Check else Icons.Default.Share, contentDescription = null)
                    }
                    Spacer(Modifier.weight(1f))
                    // Confirmation is asked only when the text differs from what the dialog opened
                    // with.
                    TextButton(onClick = { if (text.value != initialText) confirmDiscard.value = true else onDismiss() }) {
                        Text(stringResource(android.R.string.cancel))
                    }
                    if (isExisting && onSaveCopy != null) {
                        // The copy button exists only for an existing layout. Like save, it stays
                        // disabled while the text fails validation.
                        TextButton(onClick = { onSaveCopy(text.value) }, enabled = error.value == null) {
                            Icon(Icons.Default.Add, contentDescription = null)
                        }
                    }
                    if (isExisting && onDelete != null) {
                        // The compiled-form dialog (EditorContentLambda) offers deleting the layout instead of a copy
                        TextButton(onClick = { onDelete() }) {
                            Icon(Icons.Default.Delete, contentDescription = null)
                        }
                    }
                    TextButton(onClick = { onSave(text.value) }, enabled = error.value == null) {
                        Text(stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }
    if (confirmDiscard.value) {
        AlertDialog(
            onDismissRequest = { confirmDiscard.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmDiscard.value = false
                    onDismiss()
                }) { Text(stringResource(android.R.string.yes)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmDiscard.value = false }) { Text(stringResource(android.R.string.no)) }
            },
        )
    }
}

@Composable
fun LayoutCard(
    layout: LayoutsPreference.LayoutEntry,
    index: Int,
    layoutIds: List<String>,
    layoutNames: Array<String>,
    context: Context,
    elevation: Dp,
    themeName: String?,
    languageName: String?,
    onChangeTheme: () -> Unit,
    baseLayoutName: String?,
    itemKey: String,
    onChangeLanguage: () -> Unit,
    canReset: Boolean,
    onChangeMargins: () -> Unit,
    onClick: () -> Unit,
    onDuplicate: () -> Unit,
    isDragging: Boolean,
    reorderState: ReorderableLazyListState,
    overridesSummary: String?,
    onReset: () -> Unit,
    onDelete: () -> Unit,
) {
    val label = when (layout) {
        is LayoutsPreference.NamedEntry -> {
            // Shows the localized name only when the id is found and the names array reaches that
            // index; otherwise shows the raw id.
            val nameIndex = layoutIds.indexOf(layout.name)
            if (nameIndex >= 0 && nameIndex < layoutNames.size) layoutNames[nameIndex] else layout.name
        }
        is LayoutsPreference.CustomEntry -> {
            val keyboard = layout.keyboard
            // A custom entry without a keyboard, or whose keyboard has an empty name, falls back
            // to a generic string.
            if (keyboard != null && !keyboard.name.isNullOrEmpty()) keyboard.name else stringResource(2131822557)
        }
        is LayoutsPreference.SystemEntry -> stringResource(R.string.theme_system)
        else -> stringResource(2131822578)
    }
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = LorriTecDimens.gutterSettings)
    val shape = LorriTecShapes.card
    Card(
        modifier = modifier.shadow(elevation, shape).clip(shape).clickable(onClick = onClick),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
            contentColor = MaterialTheme.colorScheme.onSurface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(12.dp).testTag(itemKey),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Default.Menu,
                contentDescription = null,
                modifier = Modifier.detectReorder(reorderState).padding(end = 12.dp),
                tint = if (isDragging) MaterialTheme.colorScheme.primary else LocalContentColor.current,
            )
            Column(Modifier.weight(1f)) {
                // The position is shown 1-based.
                Text("${index + 1}. $label", style = LorriTecType.body)
                baseLayoutName?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                Text(
                    languageName ?: "—",
                    modifier = Modifier.clickable(onClick = onChangeLanguage),
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    themeName ?: "—",
                    modifier = Modifier.clickable(onClick = onChangeTheme),
                    style = MaterialTheme.typography.bodySmall,
                )
                overridesSummary?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
            IconButton(onClick = onChangeMargins) { Icon(Icons.Default.Settings, contentDescription = null) }
            IconButton(onClick = onDuplicate) { Icon(Icons.Default.Add, contentDescription = null) }
            if (canReset) {
                IconButton(onClick = onReset) { Icon(Icons.Default.Refresh, contentDescription = null) }
            }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = null) }
        }
    }
}

@Composable
fun LanguageDialog(
    layout: LayoutsPreference.LayoutEntry,
    layoutNamer: LayoutNamer,
    languages: List<String>,
    languageName: (String) -> String,
    onDismiss: () -> Unit,
    onSelect: (String?) -> Unit,
) {
    val detected = languageOfName(layoutNamer.nameOf(layout))
    val setting = layout.language
    val name = layoutNamer.nameOf(layout)
    val parsed = parseLanguageSetting(setting)
    // A stored "none" selects the empty option. With no stored setting, the language detected from
    // the name is shown as selected.
    val current = if (parsed == "none") null else parsed ?: languageOfName(name)
    // The first option (null) stands for no language
    val options = listOf<String?>(null) +
        (languages + listOfNotNull(current, detected)).distinct().sortedBy { languageName(it) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        title = { Icon(Icons.Default.Edit, contentDescription = null) },
        text = {
            LazyColumn {
                items(options) { option ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onSelect(option) }.padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = option == current, onClick = { onSelect(option) })
                        val optionLabel = if (option == null) "—" else languageName(option)
                        // The dot marks the detected language, but only when it is also one of the
                        // installed languages.
                        Text(if (option != null && option == detected && option in languages) "$optionLabel •" else optionLabel)
                    }
                }
            }
        },
    )
}

@Composable
fun LayoutManagerScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val prefs = remember { DirectBootAwarePreferences.get_shared_preferences(context) }
    // The list is restored from the preferences, not from the saved state.
    val layoutsSaver = remember(prefs) {
        // The saved Int is a placeholder and is ignored on restore. The list is rebuilt from the
        // preferences, so every slot gets a fresh LayoutWithId after a restore.
        Saver<MutableState<List<LayoutWithId>>, Int>(
            save = { 0 },
            restore = { mutableStateOf(loadLayouts(prefs).map { LayoutWithId(it) }) },
        )
    }

    /** Layouts list: stable id + entry per slot (ids keep key()/reorder robust). */
    val layouts = rememberSaveable(saver = layoutsSaver) { mutableStateOf(loadLayouts(prefs).map { LayoutWithId(it) }) }
    val globalTheme = remember(context, prefs) { mutableStateOf(Config.effectiveGlobalTheme(context, prefs)) }
    // Null when the context is not a LifecycleOwner. Then only the preference listener keeps the
    // list current.
    val lifecycle: Lifecycle? = (context as? LifecycleOwner)?.lifecycle
    DisposableEffect(prefs, lifecycle) {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "layouts") {
                syncLayouts(layouts, prefs)
            } else {
                // Any other changed key re-reads the global theme, whichever key it was.
                globalTheme.value = Config.effectiveGlobalTheme(context, prefs)
            }
        }
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // On resume both values are re-read, whether or not the listener fired while the
                // screen was away.
                syncLayouts(layouts, prefs)
                globalTheme.value = Config.effectiveGlobalTheme(context, prefs)
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        lifecycle?.addObserver(observer)
        // Both registrations are undone when prefs or lifecycle change, or when the screen leaves
        // the composition.
        LayoutsDisposable(prefs, listener, lifecycle, observer)
    }
    val layoutIds = remember { LayoutsPreference.layoutIds(context.resources) }
    val layoutNames = remember {
        try {
            // If the name array cannot be loaded, the ids are used as names.
            context.resources.getStringArray(2130903041)
        } catch (e: Exception) {
            layoutIds.toTypedArray()
        }
    }
    val languages = remember { InstalledLanguages.get(context) }
    val locale = context.resources.configuration.locales[0]
    fun languageName(code: String): String = Locale.forLanguageTag(code).getDisplayName(locale)
    val layoutNamer = remember { LayoutNamer { name -> loadRawText(context, name) } }
    val themeProvider = remember { ThemeProvider.getInstance(context) }
    val customThemes = themeProvider.customThemeManager.customThemes.collectAsState()
    // Rebuilt only when the custom theme list changes. The picker gets light, dark, basic, custom
    // and decorative options in that order.
    val themeOptions = remember(customThemes.value) {
        val resources = context.resources
        val themes = customThemes.value
        val basicCategory = resources.getString(2131823462)
        val systemLight = Config.isSystemLight(resources)
        // The system option may be null and is then left out.
        val systemOption = themeOptionFor(systemLight, resources, ThemeSettingsActivity.systemTheme, basicCategory)
        // Monet themes need Android 12
        val basic = listOfNotNull(systemOption) + ThemeSettingsActivity.builtinThemes
            .filter { !it.id.startsWith("monet") || Build.VERSION.SDK_INT >= 31 }
            .map { theme ->
                LayoutThemeChoice(
                    theme.id, resources.getString(theme.nameRes), basicCategory,
                    Color(theme.backgroundColor), Color(theme.keyColor), Color(theme.labelColor),
                )
            }
        val lightCategory = resources.getString(2131823473)
        val light = ThemeSettingsActivity.lightThemes.mapNotNull { themeOptionFor(systemLight, resources, it, lightCategory) }
        val darkCategory = resources.getString(2131823475)
        val dark = ThemeSettingsActivity.darkThemes.mapNotNull { themeOptionFor(systemLight, resources, it, darkCategory) }
        val customCategory = resources.getString(2131823463)
        val custom = themes.map { theme ->
            val scheme = themeProvider.getColorScheme("custom_" + theme.id) ?: theme.colors
            LayoutThemeChoice(
                "custom_" + theme.id, theme.name, customCategory,
                scheme.keyboardBackground, scheme.keyDefault, scheme.keyLabel,
            )
        }
        val predefined = allPredefinedThemes
        // The CUSTOM category is skipped; user themes come from the custom list above. The
        // decorative_ and custom_ prefixes let resolveThemeName map an id back to a name.
        val decorative = ThemeCategory.entries.filter { it != ThemeCategory.CUSTOM }.flatMap { category ->
            val categoryLabel = resources.getString(category.labelRes)
            (predefined[category] ?: emptyList()).map { info ->
                LayoutThemeChoice(
                    "decorative_" + info.id, info.displayName(resources), categoryLabel,
                    info.colorScheme.keyboardBackground, info.colorScheme.keyDefault, info.colorScheme.keyLabel,
                )
            }
        }
        light + dark + basic + custom + decorative
    }
    val globalThemeName = resolveThemeName(context, customThemes, globalTheme.value)
    val showAdd = rememberSaveable { mutableStateOf(false) }
    val languageFor = rememberSaveable { mutableStateOf<String?>(null) }
    val themeFor = rememberSaveable { mutableStateOf<String?>(null) }
    val marginsFor = rememberSaveable { mutableStateOf<String?>(null) }
    // Id of the edited layout (null for a new one) and the text being edited
    val editorState = rememberSaveable { mutableStateOf<Pair<String?, String>?>(null) }
    val deleteFor = rememberSaveable { mutableStateOf<String?>(null) }
    val resetFor = rememberSaveable { mutableStateOf<String?>(null) }
    val reorderState = rememberReorderableLazyListState(
        onMove = { from, to ->
            layouts.value = layouts.value.toMutableList().apply { add(to.index, removeAt(from.index)) }
        },
        onDragEnd = { _, _ -> saveLayouts(prefs, extractLayouts(layouts)) },
    )

    // index is the slot position at the time the dialog opened. The entry at that position is
    // replaced without checking its id.
    fun replaceLayout(index: Int, entry: LayoutsPreference.LayoutEntry) {
        val list = extractLayouts(layouts)
        list[index] = entry
        saveLayouts(prefs, list)
        // saveLayouts uses apply(), which updates the in-memory preferences at once, so the reload
        // here already sees the new list.
        syncLayouts(layouts, prefs)
    }

    val title = stringResource(2131822577)
    SettingsScaffold(title = title, onBack = onBack, rootTag = "layout_manager_root") { padding ->
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize().padding(padding)) {
                Text(
                    pluralStringResource(2131689529, layouts.value.size, layouts.value.size),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = LorriTecDimens.gutterSettings),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = LorriTecType.body,
                )
                LazyColumn(
                    modifier = Modifier.fillMaxSize().reorderable(reorderState),
                    state = reorderState.listState,
                    contentPadding = PaddingValues(bottom = 88.dp),
                ) {
                    // Items are keyed by their stable id, so a card keeps its drag and animation
                    // state when the list is reordered or reloaded.
                    items(layouts.value, key = { it.id }) { item ->
                        ReorderableItem(reorderState, key = item.id) { isDragging ->
                            val layout = item.layout
                            // Looked up on each composition, so the number follows the current
                            // order.
                            val index = layouts.value.indexOf(item)
                            val elevation by animateDpAsState(if (isDragging) 8.dp else 0.dp)
                            LayoutCard(
                                layout = layout,
                                index = index,
                                layoutIds = layoutIds,
                                layoutNames = layoutNames,
                                context = context,
                                elevation = elevation,
                                themeName = layout.theme?.takeIf { themeProvider.isAvailable(it) }
                                    ?.let { resolveThemeName(context, customThemes, it) },
                                languageName = (parseLanguageSetting(layout.language) ?: languageOfName(layoutNamer.nameOf(layout)))
                                    ?.takeIf { it != "none" }?.let { languageName(it) },
                                onChangeTheme = { themeFor.value = item.id },
                                baseLayoutName = layoutDisplayName(context, layout, layoutIds, layoutNames),
                                itemKey = item.id,
                                onChangeLanguage = { languageFor.value = item.id },
                                canReset = (layout as? LayoutsPreference.CustomEntry)?.baseLayout != null,
                                onChangeMargins = { marginsFor.value = item.id },
                                onClick = {
                                    val text = when (layout) {
                                        is LayoutsPreference.CustomEntry -> layout.xml
                                        is LayoutsPreference.NamedEntry -> loadRawText(context, layout.name)
                                        else -> loadRawText(context, "")
                                    }
                                    editorState.value = item.id to text
                                },
                                onDuplicate = {
                                    val list = extractLayouts(layouts)
                                    list.add(index + 1, layout)
                                    saveLayouts(prefs, list)
                                    syncLayouts(layouts, prefs)
                                },
                                isDragging = isDragging,
                                reorderState = reorderState,
                                overridesSummary = layout.overrides?.takeIf { it.isNotEmpty() }
                                    ?.keys?.joinToString { it.name.lowercase() },
                                onReset = { resetFor.value = item.id },
                                onDelete = { deleteFor.value = item.id },
                            )
                        }
                    }
                }
            }
            FloatingActionButton(
                onClick = { showAdd.value = true },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(padding)
                    .padding(LorriTecDimens.gutterSettings),
                shape = LorriTecShapes.pill,
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        }
    }

    if (showAdd.value) {
        AddLayoutDialog(
            layoutIds,
            layoutNames,
            onDismiss = { showAdd.value = false },
            onAddLayout = { name ->
                val list = extractLayouts(layouts)
                list.add(LayoutsPreference.NamedEntry(name, null, null, emptyMap()))
                saveLayouts(prefs, list)
                syncLayouts(layouts, prefs)
                showAdd.value = false
            },
            onAddSystem = {
                val list = extractLayouts(layouts)
                list.add(LayoutsPreference.SystemEntry(null, null, emptyMap()))
                saveLayouts(prefs, list)
                syncLayouts(layouts, prefs)
                showAdd.value = false
            },
            onCreateCustom = { name ->
                showAdd.value = false
                editorState.value = null to loadRawText(context, name)
            },
        )
    }

    val editing = editorState.value
    if (editing != null) {
        val editId = editing.first
        val editText = editing.second
        // index is -1 for a new layout, and also when the edited layout has since left the list.
        // Saving then appends instead of replacing.
        val found = if (editId != null) layouts.value.indexOfFirst { it.id == editId }.takeIf { it >= 0 } else null
        val index = found ?: -1
        val theme = layouts.value.getOrNull(index)?.layout?.theme
        val overrides = layouts.value.getOrNull(index)?.layout?.overrides

        // The saved entry takes the new text plus the language, theme and overrides of the edited
        // slot. It records what it was made from: a named layout's name, "system" for the system
        // layout, or the base an existing custom entry already had.
        fun customFrom(newText: String): LayoutsPreference.CustomEntry {
            val old = layouts.value.getOrNull(index)?.layout
            val base = when (old) {
                is LayoutsPreference.CustomEntry -> old.baseLayout
                is LayoutsPreference.NamedEntry -> old.name
                is LayoutsPreference.SystemEntry -> "system"
                else -> null
            }
            return LayoutsPreference.CustomEntry(newText, null, old?.language, old?.theme, old?.overrides ?: emptyMap(), base)
        }

        LayoutEditorDialog(
            editText,
            theme,
            overrides,
            index >= 0,
            onDismiss = { editorState.value = null },
            onSave = { newText ->
                val list = extractLayouts(layouts)
                val entry = customFrom(newText)
                if (index >= 0) list[index] = entry else list.add(entry)
                saveLayouts(prefs, list)
                syncLayouts(layouts, prefs)
                editorState.value = null
            },
            onSaveCopy = { newText ->
                val list = extractLayouts(layouts)
                val entry = customFrom(newText)
                if (index >= 0) list.add(index + 1, entry) else list.add(entry)
                saveLayouts(prefs, list)
                syncLayouts(layouts, prefs)
                editorState.value = null
            },
        )
    }

    val languageId = languageFor.value
    if (languageId != null) {
        val index = layouts.value.indexOfFirst { it.id == languageId }.takeIf { it >= 0 }
        val item = index?.let { layouts.value[it] }
        if (index != null && item != null) {
            LanguageDialog(
                item.layout,
                layoutNamer,
                languages,
                ::languageName,
                onDismiss = { languageFor.value = null },
                onSelect = { lang ->
                    // Picking the detected language goes back to automatic, picking none stores "none"
                    val stored = when (lang) {
                        null -> "none"
                        // Choosing the language detected from the layout name stores null, so the
                        // layout follows its name again instead of pinning a code.
                        languageOfName(layoutNamer.nameOf(item.layout)) -> null
                        else -> lang
                    }
                    val updated = when (val old = item.layout) {
                        is LayoutsPreference.NamedEntry -> old.copy(language = stored)
                        is LayoutsPreference.CustomEntry -> old.copy(language = stored)
                        is LayoutsPreference.SystemEntry -> old.copy(language = stored)
                        else -> old
                    }
                    replaceLayout(index, updated)
                    languageFor.value = null
                },
            )
        } else {
            // The layout is no longer in the list, so the pending request is cleared instead of
            // showing a dialog for it.
            languageFor.value = null
        }
    }

    val themeId = themeFor.value
    if (themeId != null) {
        val index = layouts.value.indexOfFirst { it.id == themeId }.takeIf { it >= 0 }
        val item = index?.let { layouts.value[it] }
        if (index != null && item != null) {
            fun applyTheme(theme: String?) {
                val updated = when (val old = item.layout) {
                    is LayoutsPreference.NamedEntry -> old.copy(theme = theme)
                    is LayoutsPreference.CustomEntry -> old.copy(theme = theme)
                    is LayoutsPreference.SystemEntry -> old.copy(theme = theme)
                    else -> old
                }
                replaceLayout(index, updated)
                themeFor.value = null
            }
            ThemePickerDialog(
                item.layout,
                themeOptions,
                globalThemeName,
                themeProvider::isAvailable,
                { themeFor.value = null },
                { applyTheme(it) },
                { applyTheme(null) },
            )
        } else {
            // No layout matches the id any more, so the request is cleared.
            themeFor.value = null
        }
    }

    val marginsId = marginsFor.value
    if (marginsId != null) {
        val index = layouts.value.indexOfFirst { it.id == marginsId }.takeIf { it >= 0 }
        val item = index?.let { layouts.value[it] }
        if (index != null && item != null) {
            // Global values the per-layout margins start from
            val defaults = remember(marginsId) {
                mapOf(
                    KeyGeometry.HORIZONTAL_MARGIN to Config.dipPrefValue(prefs, "key_horizontal_margin")
                        .let { if (it < 0.0f) 2.0f else it },
                    KeyGeometry.VERTICAL_MARGIN to Config.dipPrefValue(prefs, "key_vertical_margin")
                        .let { if (it < 0.0f) 1.5f else it },
                    KeyGeometry.BORDER to (if (prefs.getBoolean("border_config", false)) 1.0f else 0.0f),
                    KeyGeometry.BORDER_RADIUS to
                        (runCatching { prefs.getInt("custom_border_radius", 0) }.getOrNull() ?: 0).toFloat(),
                    KeyGeometry.BORDER_WIDTH to Config.dipPrefValue(prefs, "custom_border_line_width")
                        .let { if (it < 0.0f) 0.0f else it },
                )
            }
            // The dialog's OK stores the edited geometry through MultiActionLambda2 and closes it
            KeyLayoutPreviewKt.KeyLayoutPreview(
                item.layout,
                defaults,
                { marginsFor.value = null },
                MultiActionLambda2(layouts, marginsFor, prefs, item, index),
                currentComposer as P.i_2, 0,
            )
        } else {
            // No layout matches the id any more, so the request is cleared.
            marginsFor.value = null
        }
    }

    val resetId = resetFor.value
    if (resetId != null) {
        val index = layouts.value.indexOfFirst { it.id == resetId }.takeIf { it >= 0 }
        val item = index?.let { layouts.value[it] }
        // Only a custom entry with a recorded base can be reset. Otherwise base stays null and the
        // request is dropped below.
        val custom = item?.layout as? LayoutsPreference.CustomEntry
        // The layout a custom entry was made from, keeping its settings
        val base: LayoutsPreference.LayoutEntry? = custom?.baseLayout?.let { baseName ->
            if (baseName == "system") {
                LayoutsPreference.SystemEntry(custom.language, custom.theme, custom.overrides)
            } else {
                LayoutsPreference.NamedEntry(baseName, custom.language, custom.theme, custom.overrides)
            }
        }
        if (index != null && item != null && base != null) {
            AlertDialog(
                onDismissRequest = { resetFor.value = null },
                confirmButton = {
                    TextButton(onClick = {
                        replaceLayout(index, base)
                        resetFor.value = null
                    }) { Text(stringResource(android.R.string.ok)) }
                },
                dismissButton = {
                    TextButton(onClick = { resetFor.value = null }) { Text(stringResource(android.R.string.cancel)) }
                },
                title = { Icon(Icons.Default.Refresh, contentDescription = null) },
                text = {
                    val name = layoutDisplayName(context, custom, layoutIds, layoutNames)
                    Text(stringResource(2131822570, name ?: ""))
                },
            )
        } else {
            // Also reached when the entry is not a custom one with a base, so nothing can be
            // reset.
            resetFor.value = null
        }
    }

    val deleteId = deleteFor.value
    if (deleteId != null) {
        val index = layouts.value.indexOfFirst { it.id == deleteId }
        if (index < 0) {
            // The layout is already gone, so there is nothing to confirm.
            deleteFor.value = null
        } else {
            AlertDialog(
                onDismissRequest = { deleteFor.value = null },
                confirmButton = {
                    // LayoutEditAction removes the layout unless it is the last one
                    TextButton(onClick = { LayoutEditAction(index, prefs, layouts as P.c0_2<*>, deleteFor as P.c0_2<*>).invoke() }) {
                        Text(stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { deleteFor.value = null }) { Text(stringResource(android.R.string.cancel)) }
                },
                title = { Icon(Icons.Default.Delete, contentDescription = null) },
                text = { Icon(Icons.Default.Warning, contentDescription = null) },
            )
        }
    }
}

fun extractLayouts(layoutsState: MutableState<List<LayoutWithId>>): ArrayList<LayoutsPreference.LayoutEntry> {
    return ArrayList(layoutsState.value.map { it.layout })
}

/**
 * Returns the defaults when the key is missing or the JSON cannot be read. A stored empty array
 * gives an empty list, not the defaults.
 */
fun loadLayouts(prefs: SharedPreferences): List<LayoutsPreference.LayoutEntry> {
    val defs = LayoutsPreference.defaultLayouts
    val serializer = LayoutsPreference.serializer
    var list: List<LayoutsPreference.LayoutEntry>? = null
    val jsonString = prefs.getString("layouts", null)
    if (jsonString != null) {
        try {
            val result = ArrayList<LayoutsPreference.LayoutEntry>()
            val array = JSONArray(jsonString)
            for (i in 0 until array.length()) {
                result.add(serializer.load(array.get(i)))
            }
            list = result
        } catch (e: JSONException) {
            Logs.exn("load_from_string", e)
        }
    } else {
        list = defs
    }
    return list ?: defs
}

fun syncLayouts(layoutsState: MutableState<List<LayoutWithId>>, prefs: SharedPreferences) {
    val current = layoutsState.value
    // The preferences are read again rather than the in-memory list. Every edit on this screen
    // calls saveLayouts first and then comes through here.
    val loaded = loadLayouts(prefs)
    val pool = current.toMutableList()
    // Existing items keep their id; custom entries are compared without their parsed keyboard.
    val synced = loaded.map { entry ->
        val normalized = if (entry is LayoutsPreference.CustomEntry) {
            // Both sides drop the keyboard field in the same way, so a custom entry read back from
            // the preferences still equals the one already on screen.
            entry.copy(keyboard = null)
        } else entry
        val match = pool.firstOrNull { existing ->
            val existingNormalized = if (existing.layout is LayoutsPreference.CustomEntry) {
                (existing.layout as LayoutsPreference.CustomEntry).copy(keyboard = null)
            } else existing.layout
            existingNormalized == normalized
        }
        if (match != null) {
            // Removing the match stops two equal stored entries from claiming the same item. After
            // a duplicate, the first copy keeps the old id and the second gets a new LayoutWithId.
            pool.remove(match)
            match
        } else {
            LayoutWithId(entry)
        }
    }
    // When neither content nor order changed, the current list object is written back instead of
    // the rebuilt one.
    layoutsState.value = if (synced != current) synced else current
}

/**
 * Looks the id up in this order: built-in, then light, dark and system, then decorative, then
 * custom. An unknown id, or a custom id whose theme is gone, is returned as is.
 */
fun resolveThemeName(context: Context, customThemes: State<List<CustomTheme>>, themeId: String): String {
    val resources = context.resources
    val themes = customThemes.value
    val builtin = ThemeSettingsActivity.builtinThemes.firstOrNull { it.id == themeId }
    if (builtin != null) {
        return resources.getString(builtin.nameRes)
    }
    val named = (ThemeSettingsActivity.lightThemes + ThemeSettingsActivity.darkThemes + ThemeSettingsActivity.systemTheme)
        .firstOrNull { it.id == themeId }
    if (named != null) {
        return resources.getString(named.nameRes)
    }
    if (themeId.startsWith("decorative_")) {
        val info = getThemeById(themeId.removePrefix("decorative_"))
        if (info != null) {
            return info.displayName(resources)
        }
    }
    if (themeId.startsWith("custom_")) {
        val theme = themes.firstOrNull { "custom_" + it.id == themeId }
        return theme?.name ?: themeId
    }
    return themeId
}

// Raw text of a built-in layout, or of the default layout when the name is unknown.
fun loadRawText(context: Context, layoutId: String): String {
    return try {
        val resources = context.resources
        val layoutResId = LayoutsPreference.layoutResId(resources, layoutId)
        val stream = if (layoutResId > 0) {
            resources.openRawResource(layoutResId)
        } else {
            resources.openRawResource(2131755080)
        }
        // Any exception while opening or reading gives an empty string, which the editor reports
        // as empty.
        stream.use { Utils.read_all_utf8(it) }
    } catch (_: Exception) {
        ""
    }
}

// Display name of the layout a custom entry was made from.
fun layoutDisplayName(
    context: Context,
    layout: LayoutsPreference.LayoutEntry,
    layoutIds: List<String>,
    layoutNames: Array<String>,
): String? {
    // Null for anything that is not a custom entry with a recorded base.
    val custom = layout as? LayoutsPreference.CustomEntry
    if (custom != null) {
        val base = custom.baseLayout
        if (base != null) {
            // "system" is the base recorded for entries made from the system layout, not a layout
            // id.
            if (base == "system") {
                return context.getString(R.string.theme_system)
            }
            val index = layoutIds.indexOf(base)
            return if (index >= 0 && index < layoutNames.size) layoutNames[index] else base
        }
    }
    return null
}

fun saveLayouts(prefs: SharedPreferences, entries: List<LayoutsPreference.LayoutEntry>) {
    val editor = prefs.edit()
    // An entry whose serialization throws JSONException is logged and left out, so the stored list
    // can be shorter than the one passed in.
    val entries2 = entries.mapNotNull { try { LayoutsPreference.serializer.save(it) } catch (e: JSONException) { Logs.exn("save_to_string", e); null } }
    editor.putString("layouts", JSONArray(entries2).toString())
    editor.apply()
    // The running keyboard reads the new list at once
    LorriTecService.refresh()
}

/**
 * [LayoutEditorDialog] as EditorContentLambda calls it: the text, theme, overrides, whether the layout exists, the
 * dismiss and save actions, then a delete action (LayoutEditAction) where the copy action stands; composer and flags last.
 */
@Suppress("UNCHECKED_CAST")
fun LayoutEditorDialog(
    initialText: String, themeId: String?, overrides: Map<*, *>?, isExisting: Boolean, onDismiss: Function0<*>,
    onSave: Function1<String, *>, onDelete: Function0<*>, composer: P.i_2, changed: Int,
) = LayoutEditorDialog(
    initialText, themeId, overrides as Map<KeyGeometry, StyleMaps.StyleValue>?, isExisting, { onDismiss() }, { onSave(it) },
    null, { onDelete() },
)

/** LayoutManagerScreen as compiled-form callers pass it: onBack, then composer and changed. */
fun LayoutManagerScreen(onBack: Function0<*>, composer: P.i_2, changed: Int) = LayoutManagerScreen { onBack.invoke() }

/** [LayoutCard] under its compiled-form name, as LayoutPickerContent2 calls it: the elevation in dp, the composer and its flags last. */
@Composable
fun LayoutItemCard(
    layout: LayoutsPreference.LayoutEntry, index: Int, layoutIds: List<*>, layoutNames: Array<String>, context: Context,
    elevation: Float, themeName: String?, languageName: String?, onChangeTheme: Function0<*>, baseLayoutName: String?,
    itemKey: String, onChangeLanguage: Function0<*>, canReset: Boolean, onChangeMargins: Function0<*>, onClick: Function0<*>,
    onDuplicate: Function0<*>, isDragging: Boolean, reorderState: s4.h_2, overridesSummary: String?, onReset: Function0<*>,
    onDelete: Function0<*>, composer: P.i_2, changed: Int,
) = LayoutCard(
    layout, index, layoutIds.map { it as String }, layoutNames, context, Dp(elevation), themeName, languageName, { onChangeTheme() },
    baseLayoutName, itemKey, { onChangeLanguage() }, canReset, { onChangeMargins() }, { onClick() }, { onDuplicate() }, isDragging,
    reorderState as ReorderableLazyListState, overridesSummary, { onReset() }, { onDelete() },
)

/**
 * [AddLayoutDialog] under its compiled-form name, as KeyboardSetupLambda calls it: the layout ids and names, the
 * dismiss action, then the add-system ([state]), add-named ([scope]) and create-custom ([callbacks]) actions.
 */
fun AdaptiveLayoutHost(
    items: List<*>, names: Array<String>, onDone: Function0<*>, state: SwitchAction, scope: settings.SettingsActionHandler,
    callbacks: ObserverHost, composer: P.i_2, changed: Int,
) = AddLayoutDialog(
    items.map { it as String }, names, { onDone() }, { scope(it) }, { state() }, { callbacks.onCreateCustom(it) },
)

/**
 * [LanguageDialog] under its compiled-form name, as LayoutSetupLambda calls it: the layout, its language resolver, the
 * installed languages, their display names, the dismiss action and the pick.
 */
fun LayoutItemMenu(
    layout: LayoutsPreference.LayoutEntry, resolver: LanguageResolver, languages: List<*>, names: ParamsHolder,
    onDismiss: Function0<*>, onSelect: LayoutPrefUpdater, composer: P.i_2, changed: Int,
) {
    val context = LocalContext.current
    LanguageDialog(
        layout, LayoutNamer { loadRawText(context, it) }, languages.map { it as String }, { names.languageName(it) },
        { onDismiss() }, { onSelect.onSelect(it) },
    )
}
