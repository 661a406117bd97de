package app.lorritec.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Applied to lowercased text, so only a-z and 0-9 survive and each run of anything else is one
 * match; "Sound On-Key" becomes "sound_on_key".
 */
val nonAlphanumericPattern = Regex("[^a-z0-9]+")

/** Extra search keywords for searchable ids whose titles alone do not cover them. */
val searchKeywords: Map<String, List<String>> = mapOf(
    "cmd_accent_horn" to listOf("telex", "enhanced", "bracket", "vietlish", "vietnamese"),
    "vietlish_live_telex_title" to listOf("vietlish", "vietnamese", "diacritics", "accents"),
    "vietlish_retro_autocorrect_title" to listOf("vietlish", "retroactive", "previous"),
    "vietlish_tendency_learning_title" to listOf("vietlish", "personalization", "offsets"),
    "vietlish_shortcuts_title" to listOf("vietlish", "expansion", "abbreviation", "phrases"),
    "sound_on_keypress_title" to listOf("click", "audio", "key tap", "typing sound"),
)

/**
 * Counts [key] as mounted while this composable is in the composition; the count drops again
 * on dispose and the entry is removed once it reaches zero.
 */
@Composable
fun SettingsActivity.RegisterMountedSetting(key: String) {
    val mounted = mountedSettings
    // Keyed on both values, so a change of holder or key first disposes the old count and then
    // counts the new one; the same key mounted twice stays registered until both leave.
    DisposableEffect(mounted, key) {
        val counts = mounted.counts
        counts[key] = (counts[key] ?: 0) + 1
        onDispose {
            // Re-reads the map at dispose time rather than reusing the one captured at mount.
            val current = mounted.counts
            // A missing entry counts as 1, so the count never goes negative and the entry is
            // removed.
            val remaining = (current[key] ?: 1) - 1
            if (remaining <= 0) {
                current.remove(key)
            } else {
                current[key] = remaining
            }
        }
    }
}

/** Strip leading non-letter/digit characters (emoji, symbols, whitespace) and trim the rest. */
fun stripLeadingNonAlnum(s: String): String {
    // Works per UTF-16 char; both surrogate halves of an emoji are not letters, so "⚙ General "
    // becomes "General".
    var i = 0
    while (i < s.length && !s[i].isLetterOrDigit()) i++
    return s.substring(i).trim()
}

/** Collapses every expandable settings section. */
fun SettingsActivity.collapseAll() {
    setAiModelsSectionOpen(false)
    setAlphaTestsSectionOpen(false)
    setAppearanceSectionOpen(false)
    setBehaviorSectionOpen(false)
    setBetaTestsSectionOpen(false)
    setBetaToolsSectionOpen(false)
    setDormantSectionOpen(false)
    setMonitoringSectionOpen(false)
    setWorkSectionOpen(false)
    setClipboardSectionOpen(false)
    setCurveSectionOpen(false)
    setErrorSectionOpen(false)
    setHelpSectionOpen(false)
    setLabCoreSectionOpen(false)
    setLabInputSectionOpen(false)
    setLabRareSectionOpen(false)
    setLocalePackSectionOpen(false)
    setPathSectionOpen(false)
    setProfileSectionOpen(false)
}

/** Vertical offset of [coordinates] inside the scrolled settings content. */
fun SettingsActivity.settingOffset(coordinates: LayoutCoordinates): Int =
    (coordinates.positionInRoot().y - listTop + (scrollState?.value ?: 0)).toInt()

/** Callback that records the content offset of the setting [key] when it is laid out. */
fun SettingsActivity.offsetRecorder(key: String): (LayoutCoordinates) -> Unit = { coordinates ->
    settingOffsets[key] = settingOffset(coordinates)
}

/** Animates the settings list so the recorded offset of [key] sits just below the top. */
fun SettingsActivity.scrollToSetting(key: String) {
    // Silently does nothing until the setting has been laid out and the scroll state and scope
    // exist.
    val offset = settingOffsets[key] ?: return
    val state = scrollState ?: return
    val scope = scrollScope ?: return
    scope.launch {
        // Leaves a 16 px margin above the setting, clamped at 0: offset 500 scrolls to 484, offset
        // 10 scrolls to 0.
        state.animateScrollTo(maxOf(0, offset - 16))
    }
}

/** Searchable title of a section, without its leading icon. */
fun SettingsActivity.sectionTitle(section: String): String {
    // Unknown section names fall back to the same title as "advanced".
    val titleRes = when (section) {
        "aiModels" -> 2131823036
        "clipboard" -> 2131823040
        "multiLang" -> 2131823046
        "backupRestore" -> 2131823039
        "advanced" -> 2131823035
        "swipeCorrections" -> 2131823038
        "privacy" -> 2131823047
        "accessibility" -> 2131823034
        "gif" -> 2131823042
        "help" -> 2131823043
        "info" -> 2131823044
        "input" -> 2131823045
        "voice" -> 2131823050
        "gestureTuning" -> 2131823041
        "swipeTrail" -> 2131823048
        "swipeTyping" -> 2131823049
        "testKeyboard" -> 2131823259
        "appearance" -> 2131823037
        "activities" -> 2131820604
        else -> 2131823035
    }
    // Drops the leading icon so the title matches typed text.
    return stripLeadingNonAlnum(getString(titleRes))
}

/**
 * Keywords of a searchable id; ids without an entry fall back to the id itself with
 * non-alphanumeric runs turned into underscores. Keywords that are currently mounted
 * setting ids are left out.
 */
fun SettingsActivity.lookupKeywords(key: String): List<String> {
    // trim('_') drops underscores left by leading or trailing symbols.
    var keywords = searchKeywords[key]
        ?: listOf(nonAlphanumericPattern.replace(key.lowercase(Locale.ROOT), "_").trim('_'))
    val mounted = mountedSettings.counts
    // The filter is skipped when nothing is mounted, since it could not remove anything.
    if (mounted.isNotEmpty()) {
        keywords = keywords.filter { !mounted.containsKey(it) }
    }
    return keywords
}

/** [settingOffset] as the row callbacks call it, the coordinates under their compiled-form name. */
fun scrollOffset(activity: SettingsActivity, coordinates: u0.p_2): Int = activity.settingOffset(coordinates as LayoutCoordinates)
