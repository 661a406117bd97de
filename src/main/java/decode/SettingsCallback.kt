/*
 * Runs one of nine callbacks chosen by kind, casting p and the captured target and argument for
 * each branch. Most branches update settings state: they record section scroll offsets, wrap
 * clipboard import failures, apply and persist the inflection guard slider, set a route or a float
 * while clearing a paired string state, pick the alternate primary language and rescan contraction
 * collisions, or push an edited theme spec to a setter. Two branches answer word questions:
 * whether a lowercased word is known, and whether a word or its form without Vietnamese tone
 * characters is enabled and in the dictionary.
 */
package decode

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.EnglishWordChecker
import app.lorritec.keyboard.ImportSource
import app.lorritec.keyboard.PendingPassphraseImport
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SuggestionScorer2
import app.lorritec.keyboard.TelexComposer
import app.lorritec.keyboard.WordPredictor2
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecEdits
import app.settings.backup.BackupPasswordErrorAction
import app.settings.backup.SettingsCollisionScanHandlers
import app.settings.backup.ShowImportErrorAction
import settings.SettingsToggleAction
import app.lorritec.settings.SliderSettings
import settingsui.putIntPreference
import settingsui.putStringPreference
import app.lorritec.settings.scrollOffset
import app.autocorrect.AutocorrectTuning

/** Callbacks used by the settings screens and word checks; [kind] selects the behaviour. */
class SettingsCallback(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : (Any?) -> Any? {

    /**
     * Builds the kind 3 callback, with the activity as target and the current tuning as the
     * argument that each slider move copies.
     */
    constructor(activity: SettingsActivity, tuning: AutocorrectTuning) : this(activity, 3, tuning)

    override fun invoke(p: Any?): Any? = when (kind) {
        // Three checks run in order and stop at the first true: the target function, the English
        // checker, then the Telex English word check, all on the lowercased word.
        0 -> { val w = (p as String).lowercase()
            (target as TokenFunction).invoke(w) as Boolean || (argument as EnglishWordChecker).contains(w) ||
        TelexComposer.EnglishWordCheck.isKnownEnglish(w) }
        1 -> { val coords = p as u0.p_2
        val nav = target as SettingsActivity
        val off = scrollOffset(nav, coords)
        // Every key in the list gets the same offset, and an empty list records nothing.
        for (key in (argument as List<String>)) nav.sectionOffsets[key] = off
        Unit
    }
        2 -> { val e = p as Exception
            val pending = PendingPassphraseImport(ImportSource.CLIPBOARD, argument as Uri)
            // A decrypt failure yields a password error action with the clipboard titles and a
            // pending clipboard import for the same Uri. Any other exception is logged and shown
            // as an import error.
            if (e is BackupRestoreManager.BackupDecryptException) BackupPasswordErrorAction(e, target as CharArray, R.string.clipboard_import_error_title, R.string.clipboard_import_error_message, pending)
            else { Log.e("SettingsActivity", "Clipboard import failed", e)
                ShowImportErrorAction(R.string.clipboard_import_error_title, R.string.clipboard_import_error_message, e) }
        }
        // The raw slider value is snapped first, and that one snapped value goes into both the
        // applied tuning copy and the stored preference.
        3 -> { val v = p as Float
            val threshold = SliderSettings.inflectionGuardMinStem.snap(v)
            val tuning = (argument as AutocorrectTuning).copy(inflectionGuardMinStem = threshold)
            val nav = target as SettingsActivity
            nav.applyTuning(tuning)
            putIntPreference(nav, AutocorrectTuning.AutocorrectSettings.inflectionGuardMinStem.key, threshold)
            Unit }
        // Sets the route and clears the second state; the last branch does the same for a float
        // value.
        4 -> { val route = p as String
            (target as MutableState<String?>).value = route
            (argument as MutableState<String?>).value = null
            Unit }
        5 -> { val index = p as Int
            // A negative or out-of-range index falls back to "es", so with three choices, index 5
            // gives "es".
            val choice = if (index >= 0) (argument as ArrayList<String>).getOrNull(index) ?: "es" else "es"
            val nav = target as SettingsActivity
            nav.primaryLanguageAlt.value = choice
            putStringPreference(nav, "pref_primary_language_alt", nav.primaryLanguageAlt.value as String)
            // The collision rescan runs only after the new language is stored and persisted.
            SettingsCollisionScanHandlers.rescanContractionCollisions(nav)
            Unit }
        6 -> { val word = p as String
            // The word with the tone characters removed, if it had any and something is left.
            val withoutDiacritics = word.filter { it !in SuggestionScorer2.VIETNAMESE_TONE_CHARS }.takeIf { it != word && it.isNotEmpty() }
            val gate = (target as WordPredictor2)
            // The word passes only if neither it nor its toneless form is disabled, and at least
            // one of them is in the dictionary. A word without tone characters has a null toneless
            // form, so only the word itself is checked.
            !gate.isWordDisabled(word) && (withoutDiacritics == null || !gate.isWordDisabled(withoutDiacritics)) &&
                (gate.isInDictionary(word, (argument as SuggestionScorer2.ScoringInput).activeLowercased) ||
                    withoutDiacritics?.let { gate.isInDictionary(it, (argument).activeLowercased) } == true) }
        7 -> { val v = p as Boolean
            // The toggle built from v goes through withBar to make a new spec, which is then
            // handed to the target setter.
            val next = ThemeSpecEdits.withBar(argument as ThemeSpec, SettingsToggleAction(1, v))
            @Suppress("UNCHECKED_CAST") (target as (ThemeSpec?) -> Unit).invoke(next)
            Unit }
        else -> { val v = p as Float
            (target as MutableFloatState).floatValue = v
            (argument as MutableState<String?>).value = null
            Unit }
    }
        }
