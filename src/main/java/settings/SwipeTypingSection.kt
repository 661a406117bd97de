/*
 * Draws the collapsible swipe typing settings section and checks how well each keyboard layout
 * covers its language's alphabet. A master switch is enabled only when the engine and its data are
 * ready, and every other control appears only while swipe typing is on. Language data loads
 * asynchronously into remembered state. Until that load finishes, the check uses the configured
 * layouts and the built-in pack list instead. For each layout, the letters on a key's main
 * position are compared with the alphabet, with corner-only letters noted, to build a
 * SwipeCoverage report. A notice card is shown only if that report finds a problem. swipeLetter
 * reduces each key value to a single lower-case letter or to nothing.
 */
@file:JvmName("SwipeTypingSection")

package settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.SettingsActionDispatcher
import app.lorritec.settings.SettingsNavigationAction
import components.DropdownField
import components.SectionCard
import components.SwitchRow
import icons.SettingsIcons
import languages.Alphabets
import languages.SwipeLanguages
import swipe.SwipeCoverage
import swipe.SwipeSettings
import java.util.Locale

/**
 * Expansion is read from and written to activity.sectionStates(), so the open or closed state
 * lives outside this composable.
 */
@Composable
fun SwipeTypingSection(activity: SettingsActivity) {
    SectionCard(
        activity = activity,
        title = stringResource(R.string.section_swipe_typing),
        icon = SettingsIcons.swipeTyping,
        anchor = "swipe_typing",
        expanded = activity.sectionStates().swipeTypingExpanded.value,
        onExpandedChange = { activity.sectionStates().swipeTypingExpanded.value = it },
        testTagSuffix = "section_swipe_typing",
    ) {
        // Swipe typing can only be switched on when both the engine and its data are ready.
        val primaryActionsEnabled = activity.isSwipeEngineReady() && activity.isSwipeDataReady()

        // When the engine or its data is not ready, the switch is disabled and shows the
        // unavailable summary. It still shows the current enabled value.
        SwitchRow(
            activity = activity,
            title = stringResource(R.string.settings_swipe_typing_system_title),
            summary = if (primaryActionsEnabled)
                stringResource(R.string.settings_swipe_typing_system_summary)
            else
                stringResource(R.string.glide_unavailable_summary),
            checked = activity.isSwipeTypingEnabled(),
            onCheckedChange = { activity.setSwipeTypingEnabled(it) },
            testTagSuffix = "swipe_typing",
            disabled = !primaryActionsEnabled,
        )

        // This check runs on each recomposition, so turning the master switch off removes
        // everything below from the tree, including the coverage check.
        if (activity.isSwipeTypingEnabled()) {
            SwitchRow(
                activity = activity,
                title = stringResource(R.string.title_disable_user_takeover),
                summary = stringResource(R.string.summary_disable_user_takeover),
                checked = activity.disableUserTakeover.value,
                onCheckedChange = { activity.setDisableUserTakeover(it) },
            )
            // Only the stored value "geometric" maps to index 1. Any other value, including an
            // unrecognised one, shows as index 0 ("CTC"). The chosen index is passed unchanged to
            // setSwipeEngineIndex.
            DropdownField(
                activity = activity,
                label = stringResource(R.string.settings_swipe_engine_title),
                description = stringResource(R.string.settings_swipe_engine_subtitle),
                values = listOf("CTC", stringResource(R.string.settings_swipe_engine_runtime_badge)),
                selectedIndex = if (activity.swipeEngine.value == "geometric") 1 else 0,
                onSelect = { activity.setSwipeEngineIndex(it) },
            )
            // Each engine's own settings screen (SettingsActionDispatcher kind 4, SettingsNavigationAction kind 6).
            OutlinedButton(onClick = { SettingsActionDispatcher(activity, 4).invoke() }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.ctc_settings_title))
            }
            OutlinedButton(onClick = { SettingsNavigationAction(activity, 6).invoke() }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.geo_settings_title))
            }
            // The language is read once here to key the remembered state below.
            val presentationLanguage = activity.currentLanguage()
            // Keyed on the language, so a language change discards the loaded data and returns to
            // null. The fallbacks below are then used until the reload completes.
            val swipeTypingUiState = remember(presentationLanguage) {
                mutableStateOf<SwipeTypingUiState?>(null)
            }

            // Reloads the swipe language data when the language or the installed packs change.
            LaunchedEffect(activity.currentLanguage(), activity.swipePacks.value) {
                // The result replaces the whole state. A null result keeps the section on the
                // fallback layouts and languages.
                swipeTypingUiState.value = activity.loadSwipeTypingUiState()
            }

            // This label stands in for any layout whose name is null or blank.
            val systemGlideName = stringResource(R.string.glide_test_layout_system_default)
            val uiState = swipeTypingUiState.value

            // Falls back to the configured layouts, paired with their assigned languages.
            val layoutItems = uiState?.layouts
                ?: activity.config.layouts.mapIndexedNotNull { index, layout ->
                    if (layout != null) layout to activity.config.layout_languages.getOrNull(index) else null
                }

            val engine = SwipeSettings.Engine.fromValue(activity.swipeEngine.value)
            val currentLanguage = activity.currentLanguage()

            // A layout with no assigned language is checked against the alphabet of the current
            // language. Example: alphabet {a,b,c}, and the only key has 'a' on its main position
            // and 'b' on a corner. That gives missing "bc" and corner-only "b".
            val languageRows = layoutItems.map { (layout, assignedLanguage) ->
                val alphabet = Alphabets.forLanguage(assignedLanguage ?: currentLanguage).toSet()
                // Letters on the main position of a key, and letters only reachable on its corners.
                val primaryLetters = HashSet<Char>()
                val cornerLetters = HashSet<Char>()
                for (row in layout.rows) {
                    for (key in row.keys) {
                        // getOrNull(0) lets a key with an empty value list add nothing instead of
                        // throwing.
                        val primary = swipeLetter(key.keys.getOrNull(0))
                        if (primary != null) {
                            primaryLetters.add(primary)
                        }
                        val size = key.keys.size
                        // Index 0 is the main position, so corners start at 1. A key with one
                        // value or none has no corners.
                        for (i in 1 until size) {
                            val corner = swipeLetter(key.keys[i])
                            if (corner != null) {
                                cornerLetters.add(corner)
                            }
                        }
                    }
                }
                // Sorting gives the missing-letter string a stable alphabetical order, whatever
                // order the set iterates in.
                val missingLetters = alphabet.filter { !primaryLetters.contains(it) }.sorted()
                // The fourth argument is the subset of missing letters found on some corner. It is
                // always drawn from the missing letters, never from letters already on a main
                // position.
                SwipeCoverage.LayoutCoverage(
                    layout.name?.takeUnless { it.isBlank() } ?: systemGlideName,
                    layout.script,
                    missingLetters.joinToString(""),
                    missingLetters.filter { cornerLetters.contains(it) }.joinToString(""),
                    assignedLanguage,
                )
            }

            // The geometric engine gets an empty report with no default-language flag, so no
            // notice card is shown for it.
            val report = if (engine == SwipeSettings.Engine.GEOMETRIC) {
                SwipeCoverage.Report(emptyList(), emptyList(), false)
            } else {
                // The current language applies when there are no layouts at all or when any layout
                // lacks an assigned language.
                val usesDefaultLanguage = languageRows.isEmpty() || languageRows.any { it.language == null }
                val currentSupported = SwipeLanguages.isSupported(currentLanguage)
                // When the current language is in use as the default, it is left out of this list,
                // because the third Report argument already reports it. Example: current "xx"
                // unsupported, with layouts assigned "xx" and null. The list is then empty and the
                // flag is true.
                val unsupportedLanguages = languageRows.mapNotNull { it.language }
                    .distinct()
                    .filter { !SwipeLanguages.isSupported(it) && (!usesDefaultLanguage || it != currentLanguage) }
                // Rows whose effective language is unsupported produce no issue, since the
                // unsupported-language lists above already cover them.
                val issues = languageRows.mapNotNull { row ->
                    val language = row.language ?: currentLanguage
                    if (!SwipeLanguages.isSupported(language)) {
                        null
                    } else if (!Alphabets.isScriptRouted(row.script)) {
                        SwipeCoverage.Issue(row, SwipeCoverage.IssueKind.SCRIPT_NOT_ROUTED, "")
                    } else {
                        val missing = row.missingLetters
                        if (missing.isEmpty()) {
                            null
                        } else {
                            val missingSet = missing.toSet()
                            val cornerSet = row.cornerOnlyLetters.toSet()
                            // If every missing letter sits on some corner, the issue is
                            // LETTERS_CORNER_ONLY. Otherwise it is ALPHABET_INCOMPLETE. Example:
                            // missing "bc" with corner-only "b" is ALPHABET_INCOMPLETE, because
                            // 'c' is on no key.
                            if (missingSet.isNotEmpty() && missingSet.all { cornerSet.contains(it) }) {
                                SwipeCoverage.Issue(
                                    row,
                                    SwipeCoverage.IssueKind.LETTERS_CORNER_ONLY,
                                    SwipeCoverage.formatLetters(missing),
                                )
                            } else {
                                SwipeCoverage.Issue(
                                    row,
                                    SwipeCoverage.IssueKind.ALPHABET_INCOMPLETE,
                                    SwipeCoverage.formatLetters(missing),
                                )
                            }
                        }
                    }
                }
                // The flag is set only when the current language is actually used as a default and
                // is not supported.
                SwipeCoverage.Report(issues, unsupportedLanguages, usesDefaultLanguage && !currentSupported)
            }

            // Taken from the loaded state, or from the built-in pack keys before loading.
            // Duplicates are removed and each code is upper-cased, so ["en","de","en"] becomes
            // "EN, DE".
            val supportedLanguages = (swipeTypingUiState.value?.languages ?: SwipeLanguages.packs.keys.toList())
                .distinct()
                .joinToString(", ") { it.uppercase(Locale.ROOT) }

            // The card appears if any of the three report parts shows a problem.
            if (report.defaultLanguageUnsupported || report.unsupportedLanguages.isNotEmpty() || report.issues.isNotEmpty()) {
                Card(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                    // The notice also gets the state holder, so it works with the same remembered
                    // language data.
                    SwipeCoverageNotice(report, activity, supportedLanguages, swipeTypingUiState)
                }
            }
        }
        // A second block with the same condition, so these rows render after the coverage notice.
        if (activity.isSwipeTypingEnabled()) {
            SwitchRow(
                activity = activity,
                title = stringResource(R.string.override_suggestions_title),
                summary = stringResource(R.string.override_suggestions_summary),
                checked = activity.overrideSuggestions.value,
                onCheckedChange = { activity.setOverrideSuggestions(it) },
            )
            OutlinedButton(
                onClick = { activity.openSuggestionOverrides() },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            ) {
                Text(stringResource(R.string.override_suggestions_manage))
            }
            SwitchRow(
                activity = activity,
                title = stringResource(R.string.swipe_context_rescoring_title),
                summary = stringResource(R.string.swipe_context_rescoring_summary),
                checked = activity.swipeContextRescoring.value,
                onCheckedChange = { activity.setSwipeContextRescoring(it) },
                testTagSuffix = "swipe_context_rescoring",
            )

            // Uses the same string test as the dropdown: only "geometric" hides the model test,
            // and any other stored value shows it.
            if (activity.swipeEngine.value != "geometric") {
                OutlinedButton(
                    onClick = { activity.openSwipeModelTest() },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                ) {
                    Text(stringResource(R.string.swipe_typing_test_model))
                }
            }
        }
    }
}

/** Lower-case letter typed by a key value, or null when it does not type a single letter. */
private fun swipeLetter(value: KeyValue?): Char? {
    // The Char kind is turned into text. A String kind must be exactly one character. Every other
    // kind types no letter.
    if (value == null) return null
    val text = when (value.kind) {
        KeyValue.Kind.Char -> value.char.toString()
        KeyValue.Kind.String -> value.string
        else -> return null
    }
    if (text.length != 1) return null
    // Lower-casing with Locale.ROOT can turn one character into more than one, so only the first
    // is kept and tested with isLetter.
    val letter = text.lowercase(Locale.ROOT).firstOrNull()
    return if (letter != null && letter.isLetter()) letter else null
}

// The section as compiled-form callers call it: activity, composer, changed.
fun swipeTypingSection(activity: SettingsActivity, composer: androidx.compose.runtime.Composer?, changed: Int) = SwipeTypingSection(activity)
