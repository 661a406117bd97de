/*
 * Runs one of eleven behaviours chosen by kind, casting p and the captured target to the types
 * that branch expects, so a wrong runtime type fails at the first checked cast. Kind 0 holds the
 * real logic: it folds a word-to-weight map into per-bucket lookup tables for FrequencyIndex. The
 * other kinds forward to a listener, show or queue import results, apply a slider level, select a
 * candidate, or fill a set or a reference. Any kind outside 0 to 9 falls through to a custom theme
 * id check.
 */
package decode

import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.ClipboardImportMessages
import app.lorritec.keyboard.GeometricSettingsActivity
import app.lorritec.keyboard.Keyboard2View
import app.lorritec.keyboard.R
import app.lorritec.keyboard.ResourceStringProvider
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.WordIndex
import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.CustomThemeManager
import backup.showErrorDialog
import frequency.FreqDuplicate
import frequency.FrequencyIndex
import j2.DictImportPlan
import kotlin.jvm.internal.Ref
import kotlin.math.ln
import app.entity.RankComparator
import suggestions.SuggestionCard
import suggestions.SuggestionCardState
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

/** Callbacks used by the settings screens, the keyboard view and the word tables; [kind] selects the behaviour. */
class ActionCallback(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? = when (kind) {
        // Target maps each word to a bucket key, or to null to drop it. Each bucket keeps its
        // highest weight and every other entry lands in dupes. Example: {"Cafe": 5, "cafe": 3},
        // with both mapping to "cafe", gives normalized["cafe"] = 5, realWord["cafe"] = "Cafe",
        // one duplicate variant and the loser ("cafe", 3).
        0 -> { val input = p as Map<String, Number>
            val target = target as (String) -> String?
            val normalized = LinkedHashMap<String, Double>(input.size * 2)
            // Holds the winning source word only when it differs from its bucket key.
            val realWord = HashMap<String, String>()
            val dupes = HashMap<String, ArrayList<Pair<String, Double>>>()
            var collided = 0
            var duplicateVariants = 0
            for ((word, value) in input) {
                val weight = value.toDouble()
                val bucket = target(word)
                // Words without a bucket are only counted, never stored.
                if (bucket == null) { collided++; continue }
                val prior = normalized[bucket]
                if (prior != null) {
                    duplicateVariants++
                    val losers = dupes.getOrPut(bucket) { ArrayList(2) }
                    // The comparison is strict, so on a tie the first-seen word stays the winner.
                    if (weight > prior) {
                        // The displaced winner is listed under its source spelling, or under the
                        // bucket key when the two were equal.
                        losers.add((realWord[bucket] ?: bucket) to prior)
                        normalized[bucket] = weight
                        if (word == bucket) realWord.remove(bucket) else realWord[bucket] = word
                    } else {
                        losers.add(word to weight)
                    }
                } else {
                    normalized[bucket] = weight
                    if (word == bucket) realWord.remove(bucket) else realWord[bucket] = word
                }
            }
            val freqDuplicates = HashMap<String, Array<FreqDuplicate>>(dupes.size * 2)
            for ((bucket, losers) in dupes) {
                // Losing weights are stored as natural logs, and the 1e-10 keeps a weight of 0 at
                // about -23 instead of negative infinity.
                freqDuplicates[bucket] = losers.sortedWith(RankComparator(3)).map {
                    FreqDuplicate(it.first, ln(it.second + 1e-10))
                }.toTypedArray()
            }
            FrequencyIndex.LookupTables(normalized, realWord, collided, duplicateVariants, freqDuplicates)
        }
        1 -> { val w = p as String
            (target as Set<*>).contains(w) }
        2 -> { val v = p as SuggestionCard.Action
            (target as SuggestionCardState).listener?.onAction(v)
            Unit }
        3 -> { val activity = p as SettingsActivity
            showErrorDialog(
                activity,
                activity.getString(R.string.clipboard_import_title),
                ClipboardImportMessages.buildImportMessage(target as BackupRestoreManager.ClipboardImportResult, true, ResourceStringProvider(activity.resources))
            )
            Unit
        }
        4 -> { val activity = p as SettingsActivity
            val preview = target as DictImportPlan
            // A plan with no per-language entries, no bigram or trigram entries, no vocabulary and
            // no new swipe priorities gets an error dialog instead of being published as a
            // preview.
            if (preview.perLanguage.isEmpty() && preview.learnedData.bigramEntries <= 0 && preview.learnedData.trigramEntries <= 0 && !preview.learnedData.vocabularyPresent && preview.newSwipePriorityCount <= 0)
                showErrorDialog(activity, activity.getString(R.string.score_error_title), activity.getString(R.string.score_empty_message))
            else activity.backupViewModel().importPreview.value = preview
            Unit }
        // The float is truncated toward zero, so 3.9 sets level 3, and the state is written before
        // applySettings runs.
        5 -> { val level = (p as Float).toInt()
            val a = target as GeometricSettingsActivity; a.countState.intValue = level; a.applySettings()
            Unit }
        6 -> { val i = p as Int
            Keyboard2View.selectCandidateAt(target as Keyboard2View, i) }
        7 -> { u0.Z_2.a_2.d(p as u0.Z_2.a_2, target as u0.Z_2, 0, 0)
            Unit }
        // Returns true only when the canonical form was not yet in the set.
        8 -> { val canonical = (p as WordIndex.CanonicalEntry).canonical
            (target as HashSet<String>).add(canonical) }
        9 -> {
            val k = p as String
            (target as Ref.ObjectRef<String?>).element = k
            Unit
        }
        else -> { CustomThemeManager.hasId(target as String, p as CustomTheme) }
    }
}
