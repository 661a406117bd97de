/*
 * Shows the app's open-source notices and licence texts as a list of collapsible rows. When the
 * screen first composes, LicensesScreen reads the bundled NOTICE file and one text file per known
 * licence on the IO dispatcher. It splits the notice into an intro and titled sections, and parses
 * each text it finds into blocks. The list then shows the intro, one row per section or licence,
 * and, under each expanded row, that entry's blocks. Expansion is held as a set of entry ids that
 * each row click toggles, and these ids double as the list's item keys.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.currentComposer
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.AppAppearance
import app.lorritec.keyboard.theme.LorriTecAppThemeKt.LorriTecAppTheme
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import icons.ExpandMoreIcon
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import licenses.LicenseScreenModel
import licenses.LicenseScreenModel.SectionType
import licenses.LicenseScreenModel.Content
import licenses.LicenseScreenModel.Notice
import licenses.LicenseScreenModel.NoticeSection
import licenses.LicenseScreenModel.SelectionEntry
import licensetext.LicenseText
import licensetext.LicenseText.SettingsItem
import O2.ScreenScaffold.configureWindow

/**
 * Hosts the licences screen in its own window; onCreate sets up the window and the content, and
 * the composables below build and draw the list.
 */
class OpenSourceLicensesActivity :
    ComponentActivity() {

    /**
     * Loads the content once and lays it out in a lazy list padded by the scaffold's insets. Until
     * loading finishes the list is empty, because the null content yields no header and no
     * entries.
     */
    @Composable
    fun LicensesScreen(
        paddingValues: PaddingValues,
    ) {
        // Stays null until the loading effect finishes; nothing else writes it.
        val data = remember { mutableStateOf<Content?>(null) }

        // The Unit key runs the load once while this composable stays in the composition; the
        // result is assigned on the effect's own context after withContext returns.
        LaunchedEffect(Unit) {
            data.value = withContext(Dispatchers.IO) {
                val activity = this@OpenSourceLicensesActivity
                // Reads a bundled text asset, or null when it is not there
                val readAsset: (String) -> String? = { path ->
                    try {
                        // use closes the reader even if reading throws.
                        activity.assets.open(path).bufferedReader().use { it.readText() }
                    } catch (e: IOException) {
                        // Only IOException is caught. A licence whose file fails this way becomes
                        // a missing entry, and a missing NOTICE leaves no intro and no notice
                        // sections.
                        null
                    }
                }

                val noticeText = readAsset("licenses/NOTICE.txt")
                val notice: Notice? = if (noticeText != null) {
                    // Line endings are unified first so that each rule line is one element of the
                    // list; for example "a\r\nb\rc" splits into a, b and c.
                    val lines = noticeText.replace("\r\n", "\n").replace('\r', '\n').split('\n')
                    // A section starts with its title line set between two rule lines
                    val sectionStarts = (0 until lines.size - 2).filter { i ->
                        LicenseScreenModel.sectionRule.matches(lines[i]) &&
                            !lines[i + 1].isBlank() &&
                            !LicenseScreenModel.sectionRule.matches(lines[i + 1]) &&
                            LicenseScreenModel.sectionRule.matches(lines[i + 2])
                    }
                    val introEnd = sectionStarts.firstOrNull() ?: lines.size
                    // Each section's title is its middle line, trimmed. Its body range starts
                    // after the closing rule and ends at the next section's opening rule or at the
                    // end of the file.
                    val sections = sectionStarts.mapIndexed { index, start ->
                        val end = sectionStarts.getOrNull(index + 1) ?: lines.size
                        NoticeSection(
                            lines[start + 1].trim(),
                            LicenseScreenModel.joinLines(lines, start + 3, end),
                        )
                    }
                    Notice(LicenseScreenModel.joinLines(lines, 0, introEnd), sections)
                } else {
                    null
                }

                // Notice section ids carry their position, as "notice:0", "notice:1" and so on,
                // and these entries are never flagged missing.
                val noticeEntries = (notice?.sections ?: emptyList()).mapIndexed { i, section ->
                    SelectionEntry(
                        "notice:$i",
                        SectionType.NOTICE_SECTION,
                        section.title,
                        LicenseText.parse(section.body),
                        false,
                    )
                }
                // One entry per licence in the model's list, in that order; a licence whose file
                // can't be read gets no blocks and the missing flag. The title joins name and id,
                // so name Y with id X reads "Y (X)".
                val licenseEntries = LicenseScreenModel.licenses.map { license ->
                    val text = readAsset("licenses/" + license.id + ".txt")
                    SelectionEntry(
                        "license:" + license.id,
                        SectionType.LICENSE_TEXT,
                        license.name + " (" + license.id + ")",
                        text?.let { LicenseText.parse(it) } ?: emptyList(),
                        text == null,
                    )
                }
                // Notice sections come before licences, and the "notice:" and "license:" prefixes
                // keep the two groups' ids apart.
                Content(notice?.intro, noticeEntries + licenseEntries)
            }
        }

        // Holds the ids of the open rows; rememberSaveable keeps them across activity recreation.
        val expanded = rememberSaveable { mutableStateOf(emptySet<String>()) }
        // The gutter is added on the start, end and bottom, while the top adds a fixed 8 dp
        // instead.
        val contentPadding = LorriTecDimens.gutterSettings

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(
                space = 4.dp,
            ),
            contentPadding = PaddingValues(
                start = paddingValues.calculateStartPadding(
                    layoutDirection = LocalLayoutDirection.current,
                ) + contentPadding,
                top = paddingValues.calculateTopPadding() + 8.dp,
                end = paddingValues.calculateEndPadding(
                    layoutDirection = LocalLayoutDirection.current,
                ) + contentPadding,
                bottom = paddingValues.calculateBottomPadding() + contentPadding,
            ),
        ) {
            // The header item appears only once loading is done and the notice had an intro.
            val header = data.value?.preamble
            if (header != null) {
                item {
                    SelectionContainer {
                        Text(
                            text = header,
                            style = LorriTecType.body,
                        )
                    }
                }
            }
            // Each toggle builds a new set rather than changing the old one, so the state sees a
            // new value and the list is rebuilt with that row opened or closed.
            addLicenseItems(
                this,
                data.value?.entries.orEmpty(),
                expanded.value,
            ) { entry ->
                expanded.value = if (entry.id in expanded.value) {
                    expanded.value - entry.id
                } else {
                    expanded.value + entry.id
                }
            }
        }
    }

    /**
     * Emits the items for each entry into the lazy list: a row keyed by the entry id, then its
     * content items, but only if that id is in set. Lazy list keys must be unique, so the content
     * keys append "#missing", or "#" and a block index, to the id.
     */
    fun addLicenseItems(
        scope: LazyListScope,
        list: List<SelectionEntry>,
        set: Set<String>,
        onClick: (SelectionEntry) -> Unit,
    ) {
        list.forEach { item ->
            val expanded = set.contains(item.id)
            // The expanded flag is read while the items are built, so a toggle shows up through
            // the rebuilt list rather than inside the existing row.
            scope.item(
                key = item.id,
            ) {
                // The row's content lambda hands a click on as the entry's id
                LicenseComposable(this@OpenSourceLicensesActivity, item, expanded) { _: String -> onClick(item) }
                    .invoke(this, currentComposer, 0)
            }
            if (expanded) {
                // A missing text gets one item of its own in place of any blocks.
                if (item.missing) {
                    scope.item(
                        key = item.id + "#missing",
                    ) {
                        Text(
                            "",
                            style = LorriTecType.body,
                        )
                    }
                } else {
                    // Blocks keep their parsed order; for id "license:X" the keys run
                    // "license:X#0", "license:X#1" and onward.
                    item.items.forEachIndexed { i, v ->
                        scope.item(
                            key = "${item.id}#$i",
                        ) {
                            settingsItemComposable(
                                v,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one parsed block with shared 12 by 4 dp padding. A rule becomes a divider and a
     * paragraph becomes selectable body text; preformatted text is drawn monospace or, when wide,
     * as body text.
     */
    @Composable
    fun settingsItemComposable(
        item: SettingsItem,
    ) {
        val modifier = Modifier.padding(
            horizontal = 12.dp,
            vertical = 4.dp,
        )
        when (item) {
            is SettingsItem.Rule -> {
                HorizontalDivider(
                    modifier = modifier,
                    color = MaterialTheme.colorScheme.outlineVariant,
                )
            }

            is SettingsItem.Paragraph -> {
                SelectionContainer {
                    Text(
                        text = item.text,
                        modifier = modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = LorriTecType.body,
                    )
                }
            }

            is SettingsItem.Preformatted -> {
                SelectionContainer {
                    // Very long lines read better wrapped than as monospace
                    val wide = remember(item) {
                        // For example, a block with one 120-character line counts as wide, while a
                        // block whose lines are all at most 100 characters keeps monospace.
                        // remember(item) reruns the check only when the item changes.
                        item.text.lineSequence().any { it.length > 100 }
                    }
                    // Wide text goes through trimIndent, which drops the common indent and a blank
                    // first or last line; narrow text keeps its spacing exactly.
                    Text(
                        text = if (wide) item.text.trimIndent() else item.text,
                        modifier = modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = if (wide) {
                            LorriTecType.body
                        } else {
                            LorriTecType.caption.copy(fontFamily = FontFamily.Monospace)
                        },
                    )
                }
            }
        }
    }

    /**
     * Draws an entry's header row. The title fills the width the chevron leaves, and the whole row
     * is one button that runs onClick.
     */
    @Composable
    fun licenseRowComposable(
        item: SelectionEntry,
        expanded: Boolean,
        onClick: () -> Unit,
    ) {
        // The click label names what a click will do, so an open row offers collapse and a closed
        // one offers expand.
        val description = stringResource(if (expanded) R.string.collapse else R.string.expand)
        val dimens = LorriTecDimens
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = dimens.rowMinHeight)
                .background(
                    MaterialTheme.colorScheme.surfaceContainerHigh,
                    LorriTecShapes.chip,
                )
                .clickable(
                    onClickLabel = description,
                    role = Role.Button,
                    onClick = onClick,
                )
                .padding(
                    horizontal = dimens.cardPadding,
                    vertical = 8.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f lets the title take the remaining width, which keeps the chevron at the
            // row's end.
            Text(
                text = item.title,
                modifier = Modifier.weight(
                    1f,
                ),
                color = MaterialTheme.colorScheme.onSurface,
                style = LorriTecType.titleRow,
            )
            // The chevron's semantics are cleared, so accessibility services get only the title
            // and the row's click label.
            Icon(
                imageVector = ExpandMoreIcon,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(
                        dimens.icon,
                    )
                    .rotate(
                        when (expanded) {
                            // An open row turns the chevron half a circle from its closed
                            // position.
                            true -> 180f
                            else -> 0f
                        },
                    )
                    .clearAndSetSemantics {},
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }

    /** The licences screen as the compiled-form content lambdas call it. */
    fun licensesScreen(paddingValues: B.p0_2, composer: P.i_2?, changed: Int) = LicensesScreen(paddingValues)

    /** A licence row as the compiled-form content lambdas call it; a click runs [onClick]. */
    fun renderLicenseRow(item: SelectionEntry, expanded: Boolean, onClick: () -> Any?, composer: Any?, changed: Int) =
        licenseRowComposable(item, expanded) { onClick() }

    /** A block of a licence's text as the compiled-form item lambda (LicenseListContent) calls it. */
    fun renderItem(item: SettingsItem, composer: Any?, changed: Int) = settingsItemComposable(item)

    /** The notices' preamble as a list item (item scope, composer, flags): its text in the body style. */
    class PreambleContent(private val text: String) : (Any?, Any?, Any?) -> Any? {
        // All three arguments are ignored. Unlike the header item in LicensesScreen, this text is
        // not placed in a selection container.
        override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
            Text(text, style = LorriTecType.body)
            return Unit
        }
    }

    companion object {
        /** The list's first shown row. */
        @JvmField val initialIndex = 0
    }

    /**
     * The window is configured with the current dark-mode result before setContent runs.
     */
    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(
            savedInstanceState,
        )
        configureWindow(
            this,
            AppAppearance.INSTANCE.isDark(
                this,
            ),
        )
        // The theme wraps the scaffold, and the scaffold's inner padding goes to LicensesScreen,
        // which adds it to the list's content padding.
        setContent {
            LorriTecAppTheme {
                Scaffold { paddingValues ->
                    LicensesScreen(
                        paddingValues,
                    )
                }
            }
        }
    }
}
