/*
 * Packs a dozen small callbacks into one Function1 whose body is picked by an integer code. Each
 * call site captures up to two values, target and source, at construction and supplies the third
 * at invoke time. The bodies cover bigram filtering, the backup-import result dialog, observer
 * registration, spinner-driven preference writes, word membership and fuzzy scoring, multi-token
 * lexicon lookup, slider snapping, set toggling and theme edits. Every body casts its three values
 * to fixed types, so pairing a code with the wrong arguments fails with ClassCastException when
 * the lambda is invoked, not when it is built.
 */
package app.entity

import android.content.res.Resources
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.ClipboardImportMessages
import app.lorritec.keyboard.CompactLexicon
import app.lorritec.keyboard.DiacriticsRemover
import app.lorritec.keyboard.LorriTecClip
import app.lorritec.keyboard.KeyGeometry
import app.lorritec.keyboard.R
import app.lorritec.keyboard.ResourceStringProvider
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.WordIndex
import app.lorritec.keyboard.WordPredictor
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.lorritec.keyboard.theme.LookLegends
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.settings.PreferenceWriter
import app.settings.backup.rescanContractionCollisions
import app.settings.backup.showErrorDialog
import app.settings.backup.showImportFailure
import j2.LangWord
import kotlin.math.roundToInt
import settings.ListenerDisposable
import settings.PreferenceObserver

// Several small lambdas share this class; [kind] selects which body runs.
class SwitchLambda(
    val target: Any?,
    val kind: Int,
    val source: Any?
) : Function1<Any?, Any?> {
    /**
     * Fixes the code to 5, putting the word set in source and the language string in target, which
     * is the order that branch reads them.
     */
    constructor(source: Set<*>, target: String) : this(target, 5, source)
    /**
     * The generic casts below cannot be checked at runtime, so a mistyped collection fails only
     * when one of its elements is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (kind) {
            0 -> {
                val b = input as PersonalizationModel.Bigram
                // Returns false when the bigram equals the target pair, otherwise true if the set
                // is empty or lacks the pair. For example, target ("a","b") with prevKey "a" and
                // word "b" gives false even if the set lacks that pair, and a null target skips
                // this first check.
                val pair = target as kotlin.Pair<String, String>?
                if (pair != null && b.prevKey == pair.first && b.word == pair.second) false
                else (source as Set<kotlin.Pair<String, String>>)
                    .let { it.isEmpty() || (b.prevKey to b.word) !in it }
            }
            1 -> {
                val activity = input as SettingsActivity
                val result = source as BackupRestoreManager.FullBackupResult
                // On failure only the error dialog is shown, carrying errorReason, and none of the
                // counts are reported.
                if (!result.success) {
                    activity.showImportFailure(
                        R.string.backup_restore_import_failed_title,
                        R.string.backup_restore_import_failed,
                        result.errorReason
                    )
                } else {
                    val msg = StringBuilder()
                    msg.appendLine(activity.getString(R.string.backup_restore_import_success))
                    msg.appendLine()
                    msg.appendLine(activity.getString(R.string.backup_restore_import_source_format, target as String?))
                    msg.appendLine()
                    msg.appendLine(activity.getString(
                        if (result.configIncluded) R.string.backup_restore_import_includes_config
                        else R.string.backup_restore_import_dictionary_only
                    ))
                    msg.appendLine(activity.getString(R.string.backup_restore_import_dictionary_count, result.dictionaryCount))
                    msg.appendLine(activity.getString(R.string.backup_restore_import_clipboard_count, result.clipboardEntryCount))
                    msg.appendLine(activity.getString(R.string.backup_restore_import_media_count, result.mediaFileCount))
                    // A zero byte total gets no line, while the three counts above print even when
                    // they are zero.
                    if (result.totalBytes > 0L) {
                        msg.appendLine(activity.getString(R.string.backup_restore_import_total_bytes, result.totalBytes))
                    }
                    if (result.privateSkipped > 0) {
                        msg.appendLine()
                        // The count is passed twice, once to pick the plural form and once as the
                        // format argument.
                        msg.appendLine(activity.resources.getQuantityString(
                            R.plurals.backup_import_private_skipped_aggregate,
                            result.privateSkipped,
                            result.privateSkipped
                        ))
                    }
                    val resources: Resources = activity.resources
                    val skippedLines: List<String> = ClipboardImportMessages.buildSkippedMessage(
                        result.failedSections,
                        result.oversizedSkipped,
                        ResourceStringProvider(resources)
                    )
                    // Skipped-section lines get their own paragraph only when there are any, so no
                    // stray blank line appears otherwise.
                    if (skippedLines.isNotEmpty()) { msg.appendLine(); skippedLines.forEach { msg.appendLine(it) } }
                    msg.appendLine()
                    // Uses append rather than appendLine, so the message ends without a trailing
                    // newline.
                    msg.append(activity.getString(R.string.backup_restore_import_success_note))
                    activity.showErrorDialog(
                        activity.getString(R.string.backup_restore_import_combined_title),
                        msg.toString()
                    )
                }
                Unit
            }
            2 -> {
                val applyAll = PreferenceObserver(source as P.b0_2<Boolean>)
                val dictActivity = target as SettingsActivity
                val lstState = dictActivity.preferenceObservers
                // The observer joins the activity's list before the disposable is built, so it is
                // already registered when this branch returns its ListenerDisposable.
                lstState.add(applyAll)
                ListenerDisposable(dictActivity, applyAll)
            }
            3 -> {
                val idx = input as Int
                val list = target as List<String>
                // Any index outside the list, including -1, falls back to "model". For example, a
                // three-item list with index 5 stores "model". The state is set before the
                // preference is written.
                val style = (if (idx in 0 until list.size) list[idx] else "model") as String
                val spinActivity = source as SettingsActivity
                spinActivity.vietlishToneStyle.value = style
                PreferenceWriter.putString(spinActivity, "vietlish_tone_style", style)
                Unit
            }
            4 -> {
                val id = input as Int
                val langIds = source as ArrayList<String>
                val newLang = (if (id in langIds.indices) langIds[id] else "none") as String
                val secActivity = target as SettingsActivity
                secActivity.secondaryLanguage.value = newLang
                // The stored string comes from secondaryLanguageValue(), read after the state was
                // set, not from newLang directly. An out-of-range index first sets "none".
                PreferenceWriter.putString(secActivity, "pref_secondary_language", secActivity.secondaryLanguageValue())
                rescanContractionCollisions(secActivity)
                Unit
            }
            5 -> {
                val requestedWord = input as String
                val requested = LangWord(target as String, requestedWord)
                requested in (source as Set<LangWord>)
            }
            6 -> {
                val collector = input as CompactLexicon.MatchCollector
                val lexicon = target as CompactLexicon
                // Splitting on single spaces means a double space yields an empty token, which
                // fails the length check and skips the search. Duplicates are dropped first, so
                // "ab ab" is one token and is skipped too.
                val tokens = (source as String).split(' ').distinct()
                // Only 2 to 8 distinct tokens of at least two characters each are searched;
                // otherwise the collector receives nothing.
                if (tokens.size in 2..8 && tokens.all { it.length >= 2 }) {
                    var acc: MutableSet<Int>? = null
                    for (t in tokens) {
                        val set = LinkedHashSet<Int>()
                        CompactLexicon.collectGlyphIds(lexicon, set, t)
                        val folded = DiacriticsRemover.removeDiacritics(t)
                        // The folded spelling is searched too, but only when stripping diacritics
                        // changes the token and leaves something, so either spelling contributes
                        // ids to the same set.
                        if (folded != t && folded.isNotEmpty()) CompactLexicon.collectGlyphIds(lexicon, set, folded)
                        // Keep only ids that every token shares.
                        val merged = acc?.apply { retainAll(set) } ?: set
                        acc = merged
                        // An empty intersection cannot grow again, so the remaining tokens are
                        // skipped.
                        if (merged.isEmpty()) break
                    }
                    // Each id is shifted up and tagged with 7 in its low three bits.
                    for (effectiveId in acc ?: emptySet()) {
                        // Example: id 5 becomes (5 shl 3) or 7 = 47, since these infix calls group
                        // left to right. Adding stops as soon as the collector reports full.
                        collector.add(effectiveId shl 3 or 7)
                        if (collector.isFull()) break
                    }
                }
                Unit
            }
            7 -> {
                val v = input as Long
                val idx = (source as LorriTecClip).firstFrame
                (target as P.a0_2).t(idx)
                // The input Long is returned unchanged after the call made with the clip's
                // firstFrame.
                v
            }
            8 -> {
                val v = input as Float
                val geometry = source as KeyGeometry
                val range = geometry.range
                // Snaps to the nearest whole step counted from range.start. For example, start 0,
                // step 0.4 and v 1.0 give 2.5, which rounds to 3 and yields 1.2.
                val snapped = ((v - range.start) / geometry.step).roundToInt() * geometry.step + range.start
                // Scaling by 100, rounding and dividing keeps two decimals, absorbing float error
                // from the step multiplication. The clamp then pulls a value that snapped past an
                // end back in, so 1.2 in a 0..1 range is stored as 1.0.
                val resolved = (snapped * 100.0f).roundToInt() / 100.0f
                (target as Z.t_2<KeyGeometry, Float>).put(geometry, resolved.coerceIn(range.start, range.endInclusive))
                Unit
            }
            9 -> {
                val spdxId = input as String
                val expandedState = source as P.c0_2<Set<String>>
                val expandedSet = expandedState.value
                // Assigns a new set instead of mutating the old one: an id already present is
                // removed, otherwise it is added.
                expandedState.value = if (spdxId in expandedSet) expandedSet - spdxId else expandedSet + spdxId
                Unit
            }
            10 -> {
                val edited = input as LookLegends
                val update = target as Function1<ThemeSpec, Unit>
                // Only legends differs in the copied spec, and the source spec itself is not
                // modified.
                update.invoke((source as ThemeSpec).copy(legends = edited))
                Unit
            }
            else -> {
                // Every code outside 0 to 10 lands here, so an unknown code is treated as fuzzy
                // scoring rather than rejected, and the score is returned as is.
                val word = source as WordPredictor
                val requestedWord = input as String
                val index = target as WordIndex
                WordPredictor.scoreFuzzyCandidate(index, word, requestedWord)
            }
        }
}
