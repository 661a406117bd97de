package app.lorritec.keyboard

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.Normalizer
import java.util.Locale

/**
 * Manages the user dictionary (custom words) kept in Direct-Boot-aware preferences.
 *
 * Custom words are stored per language as frequency JSON: `custom_words_<lang>` maps
 * word to frequency, with 255 for newly added words. Swipe priorities live under
 * `swipe_priority_<lang>`.
 *
 * [userWords] mirrors the active language's stored list. [isUserWord] and
 * [isUserWordIgnoringCase] re-read the store when its key or stored value changed
 * behind this instance. All writes to [userWords] go through [mutateUserWords] so the
 * folded lowercase view cannot go stale.
 */
class DictionaryManager(private val context: Context) {
    private val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
    private val gson = Gson()
    private val userWords = mutableSetOf<String>()

    private var hasSyncedStore = false

    private var syncedCustomWordsKey: String? = null

    private var syncedCustomWordsJson: String? = null

    /**
     * Lowercased view of [userWords], folded on demand and invalidated whenever
     * [userWords] is mutated.
     */
    private var foldedUserWordsCache: Set<String>? = null

    /**
     * Rebuilt lazily after each `mutateUserWords`. Callers hold `synchronized(this)` while reading
     * it.
     */
    private fun foldedUserWords(): Set<String> =
        foldedUserWordsCache
            ?: userWords.mapTo(HashSet(userWords.size)) { it.lowercase() }.also {
                foldedUserWordsCache = it
            }

    var currentLanguage = "en"
        private set

    init {
        // Runs under the same `DictionaryAssets` lock as every custom-word write, so another
        // instance cannot write the list mid-migration. Wherever both locks are held,
        // `DictionaryAssets` is taken before `this`.
        synchronized(DictionaryAssets.DEFAULT) {
            Config.migrate(prefs)
            migrateLegacyCustomWords()
        }
        // `currentLanguage` starts as "en". On an English device `changed` is false here, and the
        // first load comes from `syncUserWordsIfStoreChanged`, because `hasSyncedStore` is still
        // false.
        setLanguage(Locale.getDefault().language)
    }

    private fun migrateLegacyCustomWords() {
        synchronized(DictionaryAssets.DEFAULT) {
            migrateLegacyCustomWordsLocked()
        }
    }

    /**
     * Moves the words of the legacy `user_dictionary` preferences into the device
     * language's custom-word list once.
     *
     * The migrated flag is written only after the legacy copy has been removed; until
     * then the migration is retried on a later instance.
     */
    private fun migrateLegacyCustomWordsLocked() {
        try {
            if (prefs.getBoolean(KEY_LEGACY_CUSTOM_WORDS_MIGRATED, false)) return

            val legacyPrefs = context.getSharedPreferences("user_dictionary", Context.MODE_PRIVATE)
            val legacyWords = legacyPrefs.getStringSet("user_words", null)
            // A missing or empty legacy set has nothing to move, so the migration is marked done
            // at once.
            if (legacyWords.isNullOrEmpty()) {
                prefs.edit().putBoolean(KEY_LEGACY_CUSTOM_WORDS_MIGRATED, true).apply()
                return
            }
            Log.i(TAG, "Found ${legacyWords.size} legacy custom words to migrate")

            // Uses the device language, as setLanguage does right after this in init.
            val language = Locale.getDefault().language.lowercase()
            val key = "custom_words_$language"
            // If the destination list is unreadable, nothing is written and the flag stays unset,
            // so a later instance retries.
            val existing = readStoredWordMap(key) ?: run {
                Log.e(TAG, "Refusing to migrate legacy words into $key: the stored list is unreadable")
                return
            }

            // Existing words keep their frequency; legacy-only words get 255.
            val merged = existing.toMutableMap()
            var added = 0
            for (word in legacyWords) {
                if (word !in merged) {
                    merged[word] = 255
                    added++
                }
            }

            val previousJson = prefs.getString(key, null)
            // This is a synchronous commit rather than apply, so the legacy copy is removed only
            // after the merged list reached disk.
            if (!prefs.edit().putString(key, gson.toJson(merged)).commit()) {
                // A failed commit can still have changed the in-memory value. The previous value,
                // or its absence, is put back so readers don't see an unsaved merge.
                val rollback = prefs.edit()
                if (previousJson == null) rollback.remove(key) else rollback.putString(key, previousJson)
                rollback.apply()
                Log.e(TAG, "Legacy custom-word migration not saved to '$key'; legacy words kept")
                return
            }

            // Remove the original ONLY after its destination is durable. A crash
            // between those commits leaves duplicate words, which are idempotent.
            val cleared = legacyPrefs.edit().remove("user_words").commit()
            if (cleared) {
                prefs.edit()
                    .putBoolean(KEY_LEGACY_CUSTOM_WORDS_MIGRATED, true)
                    .apply()
            } else {
                // The flag stays unset, so a later instance retries the migration.
                Log.w(TAG, "Legacy custom words migrated but the legacy copy could not be removed yet")
            }
            Log.i(TAG, "Migrated $added legacy words to '$key' (${merged.size} total)")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to migrate legacy custom words", e)
        }
    }

    /**
     * Centralizes every [userWords] write so the folded lowercase view cannot go
     * stale. All mutations must pass through here.
     */
    private fun mutateUserWords(block: MutableSet<String>.() -> Unit) {
        userWords.block()
        foldedUserWordsCache = null
    }

    // ==================== Custom Words ====================

    /**
     * Adds a user word (custom) to the dictionary for the current language.
     */
    fun addUserWord(word: String): Boolean = addUserWord(word, currentLanguage)

    fun addUserWordOutcome(word: String?): UserWordAdd = addUserWordOutcome(word, currentLanguage)

    /** Outcome of [addUserWordOutcome]. */
    enum class UserWordAdd {
        /** The word was not on the stored list before and has been written. */
        ADDED,

        /** The word was blank or already on the stored list. */
        NOT_NEW,

        /**
         * The stored list could not be read, so the add was NOT written and the
         * caller must not report success.
         */
        REFUSED_UNREADABLE_LIST
    }

    /** Boolean view of [addUserWordOutcome] for callers that ignore the reason. */
    fun addUserWord(word: String, language: String): Boolean =
        addUserWordOutcome(word, language) == UserWordAdd.ADDED

    fun addUserWordOutcome(word: String?, language: String): UserWordAdd {
        // Null or empty input returns before any storage read or write.
        if (word.isNullOrEmpty()) return UserWordAdd.NOT_NEW
        val persisted = persistUserWords(
            language = language,
            toAdd = setOf(word)
        )
        return when {
            persisted == null -> UserWordAdd.REFUSED_UNREADABLE_LIST
            word in persisted -> UserWordAdd.ADDED
            else -> UserWordAdd.NOT_NEW
        }
    }

    /**
     * Removes a user word from the dictionary for the current language.
     */
    fun removeUserWord(word: String) {
        removeUserWord(word, currentLanguage)
    }

    /**
     * Removes [words] from [language]'s stored list. Returns false when [words] is
     * empty or the stored list is unreadable.
     */
    fun removeUserWordsOutcome(words: Set<String>, language: String): Boolean {
        // Returns early without any storage access.
        if (words.isEmpty()) return false
        return persistUserWords(language = language, toRemove = words) != null
    }

    /**
     * Removes all user words (custom words) for the current language.
     */
    fun clearUserDictionary() {
        persistUserWords(clearAll = true)
    }

    /**
     * Returns the swipe priority for a user word, or null if it is not a user word.
     */
    fun getSwipePriority(word: String): BoostLevel? {
        // Resolves the query to its stored spelling, because priorities are keyed by that
        // spelling. For example, "hello" finds stored "Hello".
        val storedWord = storedUserWordFor(word) ?: return null
        val json = prefs.getString(
            "swipe_priority_${currentLanguage.lowercase()}",
            null
        )
        // A user word with no priority entry reports NORMAL. Null means only "not a user word".
        return BoostLevel.decodeMap(json)[storedWord] ?: BoostLevel.NORMAL
    }

    /**
     * Checks whether a word is a user (custom) word for [language].
     */
    fun isUserWord(word: String, language: String): Boolean {
        // Other languages are read from the store on every call without caching. An unreadable
        // list counts as not containing the word.
        if (language == currentLanguage) return isUserWord(word)
        return (readStoredWordMap("custom_words_${language.lowercase()}")
            ?: emptyMap()).containsKey(word)
    }

    /**
     * Whether [word] is a user (custom) word for the current language, compared
     * case-insensitively through the folded set.
     */
    fun isUserWordIgnoringCase(word: String): Boolean {
        syncUserWordsIfStoreChanged()
        // Kotlin's `lowercase()` uses the root locale, so folding does not depend on the device
        // language.
        return synchronized(this) { foldedUserWords().contains(word.lowercase()) }
    }

    /**
     * Stored user words for [language] that match [word] modulo Unicode composition
     * form, surrounding whitespace and case.
     */
    fun matchingUserWordsIgnoringCase(word: String, language: String): List<String> {
        // NFC is applied only when a non-ASCII character is present, since pure ASCII is already
        // in NFC. For example, "e" followed by U+0301 composes to "é" and matches a stored "é".
        val normalizedWord = if (word.any { it.code >= 128 }) {
            Normalizer.normalize(word, Normalizer.Form.NFC)
        } else {
            word
        }.trim().lowercase()
        // Empty or whitespace-only input matches nothing.
        if (normalizedWord.isEmpty()) return emptyList()

        val stored = readStoredWordMap(
            "custom_words_${language.lowercase()}"
        ) ?: emptyMap()
        // Several stored spellings can match, for example both "Word" and "word".
        return stored.keys.filter { stored ->
            val normalizedStored = if (stored.any { it.code >= 128 }) {
                Normalizer.normalize(stored, Normalizer.Form.NFC)
            } else {
                stored
            }.trim().lowercase()
            normalizedStored == normalizedWord
        }
    }

    /** The stored user words of [language] with their frequencies; empty when unreadable. */
    fun userWordFrequencies(language: String = currentLanguage): Map<String, Int> =
        readStoredWordMap("custom_words_${language.lowercase()}") ?: emptyMap()

    /**
     * Removes a user word from the dictionary for a specific language.
     */
    fun removeUserWord(word: String, language: String) {
        persistUserWords(language = language, toRemove = setOf(word))
    }

    /**
     * Check if a word is a user word (custom). Polls the store for an on-disk change
     * made behind this instance and re-syncs the in-memory set before answering.
     */
    fun isUserWord(word: String): Boolean {
        syncUserWordsIfStoreChanged()
        // userWords is also mutated by setLanguage/loadUserWords.
        synchronized(this) { return userWords.contains(word) }
    }

    /**
     * Removes [words] from [language]'s user (custom) dictionary and returns the
     * removed entries for undo. Swipe priorities of removed words are dropped in the
     * same edit. With [fast] the edit is committed synchronously and null is returned
     * if the commit fails; null is also returned when the stored list is unreadable.
     */
    fun removeUserWordsWithBackup(
        words: Set<String>,
        language: String,
        fast: Boolean = false
    ): List<RemovedUserWordEntry>? =
        synchronized(DictionaryAssets.DEFAULT) {
            // An empty result means nothing matched and nothing was written. Null is kept for
            // failures.
            if (words.isEmpty()) return emptyList()
            val customKey = "custom_words_${language.lowercase()}"
            val priorityKey = "swipe_priority_${language.lowercase()}"
            // Previous raw values are captured before the edit so a failed commit can put them
            // back.
            val previousCustomJson = prefs.getString(customKey, null)
            val storedWords = readStoredWordMap(customKey) ?: return null
            val previousPriorityJson =
                prefs.getString(priorityKey, null)
            val priorities = BoostLevel.decodeMap(previousPriorityJson)
            // Words not on the stored list produce no entry. A stored word without a priority is
            // backed up as NORMAL.
            val removedEntries = words.mapNotNull { word ->
                storedWords[word]?.let { frequency ->
                    RemovedUserWordEntry(
                        word = word,
                        language = language,
                        frequency = frequency,
                        swipePriority = priorities[word] ?: BoostLevel.NORMAL
                    )
                }
            }
            // If none of `words` is stored, nothing is written and the synced state is untouched.
            if (removedEntries.isEmpty()) return emptyList()

            // `filterTo(linkedSetOf())` keeps the stored order of the remaining words in the
            // written JSON.
            val remainingWords = storedWords.keys.filterTo(linkedSetOf()) { it !in words }
            val updatedFrequencies = remainingWords.associateWith { storedWords[it] ?: 255 }
            val updatedWordsJson = gson.toJson(updatedFrequencies)
            val editor = prefs.edit().putString(customKey, updatedWordsJson)
            val updatedPriorities = priorities.filterKeys { it in remainingWords }
            // The priority key is rewritten only when a removed word had a priority.
            if (updatedPriorities.size != priorities.size) {
                // An empty priority map removes the key instead of storing an empty map.
                if (updatedPriorities.isEmpty()) editor.remove(priorityKey)
                else editor.putString(priorityKey, BoostLevel.encodeMap(updatedPriorities))
            }
            if (fast) {
                if (!editor.commit()) {
                    // The removal did not reach disk; put the previous values back.
                    restorePrefsSnapshotInMemory(
                        customKey,
                        previousCustomJson,
                        priorityKey,
                        previousPriorityJson
                    )
                    return null
                }
            } else {
                editor.apply()
            }

            if (language == currentLanguage) {
                synchronized(this) {
                    mutateUserWords { replaceWithRemovedRemainder(remainingWords, this) }
                    // Recording the written JSON makes the next sync check treat this store value
                    // as already loaded, which avoids a needless re-parse.
                    recordSyncedStoreLocked(customKey, updatedWordsJson)
                }
            }
            removedEntries
        }

    /**
     * Writes removed entries back to their languages' stored word lists and swipe
     * priorities. With [committed], each language is committed synchronously and the
     * languages already written are reverted when a later one fails. Returns false
     * when a stored list is unreadable or a commit fails.
     */
    fun restoreUserWordEntries(
        entries: List<RemovedUserWordEntry>,
        committed: Boolean = false
    ): Boolean =
        synchronized(DictionaryAssets.DEFAULT) {
            if (entries.isEmpty()) return true
            // Each entry is a language plus (previous custom JSON, previous priority JSON,
            // previous word set). It holds what is needed to undo a language whose write already
            // succeeded.
            val appliedForRollback = ArrayList<Pair<String, Triple<String?, String?, Set<String>>>>()
            // Grouping gives one edit per language, so a language is either fully restored or left
            // as it was.
            entries.groupBy { it.language }.forEach { (language, languageEntries) ->
                val customKey = "custom_words_${language.lowercase()}"
                val priorityKey = "swipe_priority_${language.lowercase()}"
                val previousCustomJson = prefs.getString(customKey, null)
                val previousPriorityJson = prefs.getString(priorityKey, null)
                // Earlier languages are reverted only in committed mode. With apply they stay
                // restored and false is still returned.
                val previousWords = readStoredWordMap(customKey) ?: run {
                    if (committed) revertAppliedRestoreSnapshots(
                        appliedForRollback
                    )
                    return false
                }
                val updatedWords = previousWords.toMutableMap()
                var updatedPriorities = BoostLevel.decodeMap(previousPriorityJson)
                languageEntries.forEach { entry ->
                    updatedWords[entry.word] = entry.frequency
                    updatedPriorities = BoostLevel.withPriority(
                        updatedPriorities,
                        entry.word,
                        entry.swipePriority
                    )
                }
                val updatedWordsJson = gson.toJson(updatedWords)
                val editor = prefs.edit().putString(customKey, updatedWordsJson)
                if (updatedPriorities.isEmpty()) editor.remove(priorityKey)
                else editor.putString(priorityKey, BoostLevel.encodeMap(updatedPriorities))
                val wrote = if (committed) editor.commit()
                else { editor.apply(); true }
                if (!wrote) {
                    restorePrefsSnapshotInMemory(
                        customKey,
                        previousCustomJson,
                        priorityKey,
                        previousPriorityJson
                    )
                    revertAppliedRestoreSnapshots(appliedForRollback)
                    return false
                }
                // A language is recorded only after its write succeeded, so a rollback never
                // reverts a language it did not change.
                appliedForRollback += language to Triple(previousCustomJson, previousPriorityJson, previousWords.keys.toSet())
                if (language == currentLanguage) {
                    synchronized(this) {
                        mutateUserWords {
                            clear()
                            addAll(updatedWords.keys)
                        }
                        recordSyncedStoreLocked(customKey, updatedWordsJson)
                    }
                }
            }
            true
        }

    data class RemovedUserWordEntry(
        val word: String,
        val language: String,
        val frequency: Int,
        val swipePriority: BoostLevel
    )

    /**
     * Set the swipe priority for a single user word at runtime.
     * @return true if the word was found and updated, false otherwise
     */
    fun setSwipePriority(word: String, priority: BoostLevel): Boolean =
        synchronized(DictionaryAssets.DEFAULT) {
            /**
             * Case-insensitive lookup as in `getSwipePriority`, so a priority set for "hello"
             * lands on stored "Hello".
             */
            val storedWord = storedUserWordFor(word) ?: return false
            val priorityKey = "swipe_priority_${currentLanguage.lowercase()}"
            val updated = BoostLevel.withPriority(
                BoostLevel.decodeMap(prefs.getString(priorityKey, null)),
                storedWord,
                priority
            )
            prefs.edit().apply {
                if (updated.isEmpty()) remove(priorityKey) else
                putString(
                    priorityKey, BoostLevel.encodeMap(updated)
                )
            }.apply()
            true
        }

    /**
     * Change the current language and reload the user dictionary.
     */
    fun setLanguage(language: String?) {
        val newLanguage = language ?: "en"
        // If the language is unchanged, the list is reloaded only if the store changed behind this
        // instance.
        val changed = newLanguage != currentLanguage
        currentLanguage = newLanguage
        if (changed) {
            loadUserWords()
        } else {
            syncUserWordsIfStoreChanged()
        }
    }

    /**
     * Load user words (custom) from preferences for the current language into
     * [userWords]. An unreadable stored list loads as empty.
     */
    private fun loadUserWords() {
        val key = getCustomWordsKey()
        val json = prefs.getString(key, null)
        // Unlike `syncUserWordsIfStoreChanged`, an unreadable list here always empties the set.
        val words = parseStoredWordMap(key, json) ?: emptyMap()
        synchronized(this) {
            mutateUserWords { replaceWithMapKeysForLoad(words, this) }
            // The raw value is recorded even when unreadable, so the next lookup does not parse it
            // again.
            recordSyncedStoreLocked(key, json)
        }
    }
    private fun getCustomWordsKey(): String = "custom_words_${currentLanguage.lowercase()}"
    /**
     * Persists [toAdd] and [toRemove] (or, with [clearAll], an empty list) to
     * [language]'s stored word list in one edit, dropping swipe priorities of words
     * no longer present, and refreshes [userWords] when [language] is the active one.
     *
     * Returns the words of [toAdd] that were not stored before and are not also in
     * [toRemove]. `null` means the stored list was unreadable and nothing was written;
     * callers must surface that distinctly from "already present".
     */
    private fun persistUserWords(
        language: String = currentLanguage,
        toAdd: Set<String> = emptySet(),
        toRemove: Set<String> = emptySet(),
        clearAll: Boolean = false
    ): Set<String>? =
        synchronized(DictionaryAssets.DEFAULT) {
            val key = "custom_words_${language.lowercase()}"
            val current =
                (if (clearAll) emptyMap<String, Int>() else readStoredWordMap(key)) ?: run {
                    Log.e(
                        TAG,
                        "Refusing to write $key: the stored list is unreadable"
                    )
                    return null
                }
            // Existing words keep their stored frequency; new words get 255.
            val nextWords = LinkedHashSet(current.keys)
                .apply {
                    addAll(toAdd)
                    // Removal runs after addition, so a word in both `toAdd` and `toRemove` ends
                    // up absent. For example, adding and removing "foo" in one call leaves it off
                    // the list and returns an empty set.
                    removeAll(toRemove)
                }
            val nextFrequencies = nextWords.associateWith { word -> current[word] ?: 255 }
            val nextJson = gson.toJson(nextFrequencies)
            val editor =
                prefs.edit()
                    .putString(key, nextJson)
            val priorityKey = "swipe_priority_${language.lowercase()}"
            val priorities = BoostLevel.decodeMap(prefs.getString(priorityKey, null))
            val remainingPriorities = priorities.filterKeys { it in nextWords }
            if (remainingPriorities.size != priorities.size) {
                if (remainingPriorities.isEmpty()) editor.remove(priorityKey)
                else
                editor.putString(
                    priorityKey, BoostLevel.encodeMap(remainingPriorities)
                )
            }
            // `apply()` makes the new values visible to `getString` at once, while the disk write
            // happens asynchronously.
            editor.apply()

            // ONLY the active language regenerates the live in-memory set.
            if (language == currentLanguage) {
                synchronized(this) {
                    mutateUserWords { replaceWithPersistedWords(nextWords, this) }
                    recordSyncedStoreLocked(key, nextJson)
                }
            }
            // Example: with "a" stored, `toAdd` {"a","b"} returns {"b"}. `addUserWordOutcome`
            // relies on this to tell ADDED from NOT_NEW.
            toAdd.filterTo(hashSetOf()) { word ->
                word !in current && word !in toRemove
            }
        }
    private fun readStoredWordMap(key: String): Map<String, Int>? =
        parseStoredWordMap(key, prefs.getString(key, null))

    /** Parses a stored word list; returns null when the JSON is unreadable. */
    private fun parseStoredWordMap(key: String, json: String?): Map<String, Int>? {
        // A missing key counts as an empty list rather than an unreadable one, so the first add
        // for a language succeeds.
        if (json == null) return emptyMap()
        return try {
            val type = object : TypeToken<Map<String, Int>>() {}.type
            // A null parse result is treated as an empty list, not as unreadable.
            gson.fromJson<Map<String, Int>>(json, type) ?: emptyMap()
        } catch (e: Exception) {
            Log.e(
                TAG,
                "Failed to parse custom words JSON (${key}, ${e.javaClass.simpleName}); " +
                        "it is kept as stored"
            )
            null
        }
    }

    /** Remembers which key and stored value [userWords] was last synced from. */
    private fun recordSyncedStoreLocked(key: String, json: String?) {
        syncedCustomWordsKey = key
        syncedCustomWordsJson = json
        hasSyncedStore = true
    }

    /**
     * Writes the previous custom-word and swipe-priority values back with `apply()`,
     * removing keys that had no value before.
     */
    private fun restorePrefsSnapshotInMemory(
        customKey: String,
        oldCustomJson: String?,
        priorityKey: String,
        oldPriorityJson: String?
    ) {
        val editor =
            prefs.edit()
        if (oldCustomJson == null) editor.remove(customKey) else editor.putString(
            customKey, oldCustomJson
        )
        if (oldPriorityJson == null) editor.remove(priorityKey) else editor.putString(
            priorityKey, oldPriorityJson
        )
        editor.apply()
    }

    /** Undoes already applied restore snapshots, newest first. */
    private fun revertAppliedRestoreSnapshots(
        snapshots: List<Pair<String, Triple<String?, String?, Set<String>>>>
    ) {
        snapshots.reversed().forEach {
            (language, snapshot) ->
            val customKey =
                "custom_words_${language.lowercase()}"
            val priorityKey =
                "swipe_priority_${language.lowercase()}"
            val (customJson, priorityJson, restoredWords) = snapshot
            val editor =
                prefs.edit()
            if (customJson == null) editor.remove(customKey) else editor.putString(
                customKey, customJson
            )
            if (priorityJson == null) editor.remove(priorityKey) else editor.putString(
                priorityKey, priorityJson
            )
            // If the reverting commit also fails, the same values are still applied to the
            // in-memory store.
            if (!editor.commit()) restorePrefsSnapshotInMemory(
                customKey,
                customJson,
                priorityKey,
                priorityJson
            )
            // The active language's in-memory set goes back to the word set recorded before the
            // restore.
            if (language == currentLanguage) synchronized(this) {
                mutateUserWords {
                    clear()
                    addAll(restoredWords)
                }
                recordSyncedStoreLocked(customKey, customJson)
            }
        }
    }
    private fun storedUserWordFor(word: String): String? {
        val stored =
            readStoredWordMap(getCustomWordsKey())
                .orEmpty()
                .keys
        return when {
            // An exact match wins. Otherwise the first case-insensitive match in stored order is
            // returned.
            word in stored -> word
            else -> {
                val foldedWord = word.lowercase()
                stored.firstOrNull { existingWord ->
                    existingWord.lowercase() == foldedWord
                }
            }
        }
    }

    /**
     * Re-reads the active language's stored list when its key or stored value differs
     * from the one [userWords] was last synced from. [isUserWord] reads [userWords]
     * under `synchronized(this)`, so a reload never tears a [mutateUserWords].
     */
    private fun syncUserWordsIfStoreChanged() {
        prefs ?: return
        val key = getCustomWordsKey()
        val rawJson = prefs.getString(key, null)
        synchronized(this) {
            // Raw strings are compared, not parsed maps, so an unchanged store costs one
            // `getString` and no JSON parse. A different key also forces a reload, which covers a
            // language switch made without `loadUserWords`.
            if (hasSyncedStore && syncedCustomWordsKey == key && rawJson == syncedCustomWordsJson) return
            val parsed = parseStoredWordMap(key, rawJson)
            if (parsed == null) {
                // If the list is unreadable under the key already synced, the words from its last
                // readable value are kept. Only a newly active key clears the set, so words from
                // another language never answer for this one.
                if (!hasSyncedStore || syncedCustomWordsKey != key) {
                    // Unreadable storage under a newly active key: drop the words of the previous key.
                    mutateUserWords { clear(this) }
                }
                // Record the value even when unreadable so it is not re-parsed on every lookup.
                recordSyncedStoreLocked(key, rawJson)
                return
            }
            mutateUserWords { replaceWithMapKeysForSync(parsed, this) }
            recordSyncedStoreLocked(key, rawJson)
        }
    }

    companion object {
        private const val TAG = "DictionaryManager"

        /** Durable marker of completed legacy custom-word migration. */
        const val KEY_LEGACY_CUSTOM_WORDS_MIGRATED = "legacy_custom_words_migrated"

        /** The live set [words] becomes the persisted words [persisted]. */
        @JvmStatic
        fun replaceWithPersistedWords(persisted: Set<String>, words: MutableSet<String>): Any {
            words.clear()
            words.addAll(persisted)
            return Unit
        }

        /** The live set [words] becomes what is left of the stored words after a removal. */
        @JvmStatic
        fun replaceWithRemovedRemainder(remaining: Set<String>, words: MutableSet<String>): Any = replaceWithPersistedWords(remaining, words)

        /** The live set [words] becomes the keys of the stored list [stored], on a load. */
        @JvmStatic
        fun replaceWithMapKeysForLoad(stored: Map<String, *>, words: MutableSet<String>): Any = replaceWithMapKeysForSync(stored, words)

        /** Adds [words] to the cached word list [cache]; words already there keep their frequency, new ones get 255. */
        @JvmStatic
        fun addUserWordsToExistingCaches(cache: LinkedHashMap<String, Int>, words: Set<String>): Any {
            for (word in words) cache.putIfAbsent(word, 255)
            return Unit
        }

        /** The live set [words] emptied. */
        @JvmStatic
        fun clear(words: Set<*>): Any = (words as MutableSet<*>).clear()

        /** The live set [words] becomes the keys of the stored list [stored], on a sync. */
        @JvmStatic
        fun replaceWithMapKeysForSync(stored: Map<String, *>, words: MutableSet<String>): Any {
            words.clear()
            words.addAll(stored.keys)
            return Unit
        }
    }
}
