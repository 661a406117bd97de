/*
 * A Runnable that calls restoreUserWordEntries on the dictionary manager for the given entries.
 * When a backup is requested, it then removes the word from a string set in shared preferences. If
 * that preference write fails after a successful restore, it calls removeUserWordsWithBackup
 * language by language and records the entries it removed. Finally it posts all outcomes, with the
 * original inputs, as a SuggestionRefreshTask to the dictionary service's handler.
 */
package app.lorritec.keyboard

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref

class UserWordRemovalTask(
    val wordsToRemove: List<DictionaryManager.RemovedUserWordEntry>,
    val dictionaryManager: DictionaryManager?,
    val withBackup: Boolean,
    val prefsHolder: RemovedWordsStore,
    val word: String,
    val dictionaryService: DictionaryService,
    val entriesRef: Ref.ObjectRef<List<DictionaryManager.RemovedUserWordEntry>>,
    val restoredRef: Ref.BooleanRef,
    val callback: WordRemovalCallback,
    val timestamp: Long,
    val listener: InputSession.InputSnapshot,
    val sequence: Int,
    val backupEntries: List<DictionaryManager.RemovedUserWordEntry>,
    val language: String,
) : Runnable {

    override fun run() {
        // True without calling the manager when there is nothing to restore or no manager exists.
        val restoredFromDictionary =
            if (wordsToRemove.isNotEmpty() && dictionaryManager != null) {
                dictionaryManager.restoreUserWordEntries(wordsToRemove, true)
            } else {
                true
            }

        // Three cases. With restore succeeded and a backup requested, it is the result of the
        // preference write. With no backup requested, it is true. With restore failed and a backup
        // requested, it is false.
        val removedPresence =
            if (restoredFromDictionary && withBackup) {
                // Locks on the DictionaryAssets.DEFAULT object, so other code synchronizing on
                // that object cannot interleave its read-modify-write on the set.
                synchronized(DictionaryAssets.DEFAULT) {
                    // Whether the key existed is recorded so a failed write can put back exactly
                    // the prior state.
                    val hadKey = prefsHolder.prefs.contains(prefsHolder.key())
                    // The set SharedPreferences returns must not be modified, so it is copied
                    // before the word is removed.
                    val origSet =
                        prefsHolder.prefs.getStringSet(
                            prefsHolder.key(),
                            null,
                        )?.toSet()

                    val updatedSet =
                        (origSet ?: emptySet())
                            .toMutableSet()

                    updatedSet.remove(word)

                    // commit writes synchronously and returns whether the write succeeded, which
                    // becomes removedPresence.
                    val committed =
                        prefsHolder.prefs.edit()
                            .putStringSet(
                                prefsHolder.key(),
                                updatedSet,
                            )
                            .commit()

                    if (!committed) {
                        // Put the previous state back if the new set could not be written.
                        val editor =
                            prefsHolder.prefs.edit()

                        // Writes back the old set, or an empty one, when the key existed.
                        // Otherwise it removes the key that the failed write may have created.
                        if (hadKey || origSet != null) {
                            editor.putStringSet(
                                prefsHolder.key(),
                                origSet ?: emptySet(),
                            )
                        } else {
                            editor.remove(prefsHolder.key())
                        }

                        // apply is asynchronous and its outcome is not checked. The block still
                        // reports false.
                        editor.apply()
                    }

                    committed
                }
            } else if (!withBackup) {
                true
            } else {
                false
            }

        val removedEntries = Ref.ObjectRef<List<DictionaryManager.RemovedUserWordEntry>>()
        // Entries that failed to restore are carried forward. Successfully restored ones start as
        // an empty list.
        removedEntries.element =
            if (restoredFromDictionary) {
                emptyList()
            } else {
                wordsToRemove
            }

        // True when a backup was requested but the word was not removed from preferences,
        // including when the restore itself failed.
        val restoredEntry = withBackup && !removedPresence

        // This combination occurs only when the restore succeeded but the preference commit
        // failed.
        if (restoredFromDictionary && withBackup && !removedPresence && wordsToRemove.isNotEmpty() && dictionaryManager != null) {
            val grouped = ArrayList<DictionaryManager.RemovedUserWordEntry>()
            // Keeps languages in first-seen order. For example, en:a, de:b, en:c groups into en
            // {a, c}, then de {b}.
            val entriesByLanguage = LinkedHashMap<String, MutableList<DictionaryManager.RemovedUserWordEntry>>()

            for (entry in wordsToRemove) {
                val list =
                    entriesByLanguage.getOrPut(entry.language) {
                        ArrayList()
                    }

                list += entry
            }

            // All words are removed again unless a language fails; then only those removed so far.
            removedEntries.element = wordsToRemove

            for ((lang, entries) in entriesByLanguage) {
                val words =
                    entries.mapTo(HashSet<String>()) {
                        it.word
                    }

                val restored =
                    dictionaryManager.removeUserWordsWithBackup(
                        words,
                        lang,
                        true,
                    )

                // A null result stops the loop. For example, if en returns two entries and de
                // returns null, removedEntries becomes those two entries.
                if (restored == null) {
                    removedEntries.element = grouped
                    break
                }

                grouped += restored
            }
        }

        // True only when both the restore and the preference update succeeded.
        val shouldResetEntries =
            restoredFromDictionary && removedPresence

        // All results, and the shared entriesRef and restoredRef holders, are handed to
        // SuggestionRefreshTask on the handler's thread.
        dictionaryService.handler.post(
            SuggestionRefreshTask(
                entriesRef,
                removedEntries,
                restoredRef,
                restoredEntry,
                wordsToRemove,
                dictionaryService,
                withBackup,
                shouldResetEntries,
                callback,
                timestamp,
                listener,
                sequence,
                backupEntries,
                language,
                dictionaryManager,
                prefsHolder,
                word,
            )
        )
    }
}
