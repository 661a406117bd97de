/*
 * Keeps a UserDictionaryObserver's in-memory custom-word maps in step with SharedPreferences and
 * reports word-level changes to its listener. A write to any custom_words_ key records a use of
 * its locale. Only keys for the manager's locale or its paired locale go on: the words are
 * reloaded, and the old and new states are each merged with the same last-user-word layers and
 * then compared. The manager's custom, paired and combined maps are then overwritten with what is
 * on disk. If the comparison found changed or deleted words, both locales are marked used, the
 * version is bumped again and the listener gets the changes.
 */
package app.lorritec.keyboard

import android.content.SharedPreferences
import android.util.Log
import app.lorritec.keyboard.UserDictionaryObserver.StoredWord

/**
 * Watches custom-words changes in SharedPreferences.
 */
internal class CustomWordsObserver(
    private val manager: UserDictionaryObserver,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(
        prefs: SharedPreferences,
        key: String?,
    ) {
        // A write to any custom-words key counts as a use of its locale.
        val keyLocale = key?.takeIf { it.startsWith("custom_words_") && it.length > 13 }?.removePrefix("custom_words_")
        keyLocale?.let { manager.recordUse(it) }
        val pairedAtChange = manager.pairedLocale
        // Only the stored key's suffix is compared against the lowercased locale, so locale "EN"
        // matches key "custom_words_en". A null key always returns here.
        if (key != "custom_words_" + manager.locale.lowercase() &&
            (pairedAtChange == null || key != "custom_words_" + pairedAtChange.lowercase())
        ) {
            return
        }

        manager.bumpVersion()
        Log.d("UserDictionaryObserver", "Custom words changed for '${manager.locale}' (paired: $pairedAtChange) in SharedPreferences")

        var newDiskCustom: Map<String, StoredWord> = emptyMap()
        var newDiskPaired: Map<String, StoredWord> = emptyMap()
        val newAllDisk = mutableMapOf<String, StoredWord>()

        var oldCustomWords: Map<String, StoredWord>
        var oldPairedCustom: Map<String, StoredWord>?
        var oldLastUserWords: Map<String, StoredWord>

        // The old maps are snapshotted in the same try as the load, so a failed load returns
        // before the manager's maps are touched.
        try {
            val loaded = manager.loadCustomWords()
            newDiskCustom = loaded.second
            newDiskPaired = loaded.first
            newAllDisk.putAll(newDiskCustom)
            newAllDisk.putAll(newDiskPaired)

            oldCustomWords = manager.customWords ?: emptyMap()
            oldPairedCustom = manager.pairedCustomWords
            oldLastUserWords = manager.lastUserWords ?: emptyMap()
        } catch (e: Exception) {
            Log.e("UserDictionaryObserver", "Failed to check custom words changes for '${manager.locale}' (${e.javaClass.simpleName})")
            return
        }

        try {
            // The in-memory state and the disk state are merged with the same last-user-word
            // layers, so the diff reflects only the difference between the custom and paired maps.
            // A null paired map falls back to allDictionaryWords, and null paired last-user words
            // fall back to userWords.
            val oldMergedCustom =
                UserDictionaryObserver.mergeAll(
                    oldCustomWords,
                    oldLastUserWords,
                    oldPairedCustom ?: manager.allDictionaryWords,
                    manager.pairedLastUserWords ?: manager.userWords,
                )
            val oldMergedDisk =
                UserDictionaryObserver.mergeAll(
                    newDiskCustom,
                    oldLastUserWords,
                    newDiskPaired,
                    manager.pairedLastUserWords ?: manager.userWords,
                )

            // Calc diff between old and new word map.
            val changedWords = mutableMapOf<String, Int>()
            val deletedWords = mutableSetOf<String>()

            // This pass finds words now on disk whose merged entry differs from the in-memory
            // merged entry. Results are keyed by the entry's spelling, not by the map key.
            for (word in newAllDisk.keys) {
                val newEntry = oldMergedDisk[word]
                if (newEntry == null || oldMergedCustom[word] == newEntry) continue
                changedWords[newEntry.spelling] = newEntry.frequency
            }

            // Words that were known before but are gone from disk count as changed if another
            // merge layer still supplies them. Otherwise they count as deleted: for example, a
            // word dropped from disk and absent from the last-user maps is added to deletedWords.
            for (word in manager.allDictionaryWords.keys) {
                if (word in newAllDisk) continue

                val newEntry = oldMergedDisk[word]
                if (newEntry == null) {
                    deletedWords.add(word)
                } else {
                    changedWords[newEntry.spelling] = newEntry.frequency
                }
            }

            // The maps are cleared and refilled in place even when the diff is empty, so after a
            // successful load they match disk.
            val customWordsMap = manager.customWords
            customWordsMap.clear()
            customWordsMap.putAll(newDiskCustom)
            val pairedCustomWordsMap = manager.pairedCustomWords
            pairedCustomWordsMap.clear()
            pairedCustomWordsMap.putAll(newDiskPaired)
            manager.allDictionaryWords.clear()
            manager.allDictionaryWords.putAll(newAllDisk)

            // With nothing changed or deleted, the listener is not called and no use is recorded.
            if (changedWords.isEmpty() && deletedWords.isEmpty()) {
                return
            }
            // Only a real change marks both locales as used and bumps the version.
            manager.recordUse(manager.locale)
            manager.pairedLocale?.let { manager.recordUse(it) }
            manager.bumpVersion()

            Log.i("UserDictionaryObserver", "Custom words changed: +${changedWords.size} words, -${deletedWords.size} words")

            manager.listener?.onCustomWordsChanged(changedWords, deletedWords)
        } catch (e: Exception) {
            Log.e("UserDictionaryObserver", "Failed to check custom words changes for '${manager.locale}' (${e.javaClass.simpleName})")
        }
    }
}
