/*
 * Runs one of five jobs chosen by kind, casting the three untyped constructor values to what that
 * branch needs. Kind 3 reads a preference through Config. Kind 2 rewrites a clipboard entry's tags
 * around its snippet trigger. Kind 1 deletes a shortcut and publishes the rest into Compose state.
 * Kind 0 stores two values on the settings activity. Any other kind records the last two or three
 * typed words in the scorer's bigram and trigram stores, then returns a LookupRequest stamped with
 * the store versions read after that recording.
 */
package app.lorritec.settings

import app.lorritec.keyboard.BoundedStringMap
import app.lorritec.keyboard.ClipboardHistoryService
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ShortcutStore
import app.bigram.BigramEntry
import app.bigram.BigramStore
import app.bigram.CacheBucket
import app.bigram.ContextScorer
import app.bigram.EvictionPolicy
import app.bigram.NgramEntry
import settings.SettingsScreens
import snippets.normalizeSnippetTrigger
import snippets.snippetTrigger
import persistence.requestSave

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import n4.f_2
import y.u0_2

import java.text.Normalizer

internal class BackgroundTask(
    private val receiver: Any,
    private val key: Any,
    private val holder: Any,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            3 -> Config.getIntAsString(receiver as SharedPreferences, key as String, holder as String)
            2 -> {
                val db = (receiver as ClipboardHistoryService).db
                // A name with no matching entry ends this branch with false and leaves the tags
                // unchanged.
                val entry = db.listEntries().firstOrNull { it.name == key as String } ?: return false
                val effectiveTag = entry.tags.snippetTrigger()
                // Every existing tag with the #t: prefix is dropped first, so the entry carries at
                // most one trigger tag afterwards.
                val cleanExistingTags = (holder as ArrayList<String>).filter { !it.startsWith("#t:") }
                // With no trigger, the result is just the tags without any #t: tag. A trigger that
                // does not normalize throws instead of being written.
                val updatedTags = effectiveTag?.let { tag ->
                    val snippetTag = requireNotNull(tag.normalizeSnippetTrigger()) { "Invalid snippet trigger" }
                    cleanExistingTags + "#t:$snippetTag"
                } ?: cleanExistingTags
                db.setTags(key as String, updatedTags)
            }
            1 -> removeAndPublish()
            0 -> {
                val mutex = receiver as SettingsActivity
                val snapshotId = key as u0_2
                val layoutIndices = holder as f_2
                mutex.snapshotId = snapshotId
                mutex.layoutIndices = layoutIndices
                Unit
            }
            else -> {
                val words = receiver as List<String>
                val isAllowed = key as (String) -> Boolean
                val scorer = holder as ContextScorer
                val wordCount = words.size
                // Both tokens stay null unless enough allowed words are present, and the
                // LookupRequest carries them as they are.
                var bigramToken: BigramStore.Token? = null
                var trigramToken: CacheBucket.Token? = null
                if (wordCount >= 2) {
                    // Words are NFC-normalized before the allow check, so composed and decomposed
                    // spellings of a word are checked and counted as the same key.
                    val currentWord = words[wordCount - 1].nfcNormalized()
                    val previousWord = words[wordCount - 2].nfcNormalized()
                    if (isAllowed(currentWord) && isAllowed(previousWord)) {
                        val normalized = scorer.bigramCache
                        val localeTag = scorer.resolveContextKey(scorer.defaultContextKey, listOf(previousWord, currentWord))
                        val token = normalized.observeNext(localeTag, previousWord, currentWord)
                        bigramToken = token
                        // The trigram is tried only after the bigram was recorded. A disallowed
                        // third-to-last word skips it but keeps the bigram token.
                        if (wordCount >= 3) {
                            val firstWord = words[wordCount - 3].nfcNormalized()
                            if (!isAllowed(firstWord)) {
                            } else {
                                val cache = scorer.trigramCache
                                if (cache != null) {
                                    val botLocaleTag = scorer.resolveContextKey(scorer.defaultContextKey, listOf(firstWord, previousWord, currentWord))
                                    cache.observeNext(botLocaleTag, firstWord, previousWord, currentWord)?.let { obs ->
                                        trigramToken = obs
                                    }
                                }
                            }
                        }
                    }
                }
                // The versions are read after the observations above, so they already include this
                // call's increments.
                ContextScorer.LookupRequest(
                    context = scorer,
                    generation = scorer.lastAccess,
                    bigramVersion = scorer.bigramCache.currentVersion(),
                    trigramVersion = scorer.trigramCache?.currentVersion(),
                    bigramToObserve = bigramToken,
                    trigramToObserve = trigramToken,
                )
            }
        }
    }

    private fun removeAndPublish() {
        val store = receiver as ShortcutStore
        val name = key as String
        val updatedState = holder as MutableState<Map<String, String>>
        // Store lock first, then the map's own lock: the check, the removal and the save happen as
        // one step for other users of store.lock.
        val changed = synchronized(store.lock) {
            val map = store.loadEntries()
            val removed = synchronized(map) {
                // The name is normalized the same way as stored keys, otherwise a differently
                // written name would miss its entry.
                val key = BoundedStringMap.normalizeKey(name)
                map.entries.remove(key) != null
            }
            if (removed) {
                store.saveEntries(map)
                true
            } else {
                false
            }
        }
        // The state is set outside the lock, and only when an entry was really removed, so a
        // missing name triggers neither a save nor a recomposition.
        if (changed) {
            val entries = store.getAllEntries()
            SettingsScreens.methodOptions
            updatedState.value = entries
        }
    }
}

// Only text containing non-ASCII characters can need NFC normalization.
private fun String.nfcNormalized(): String {
    // Pure ASCII text returns the same instance without calling Normalizer. The first character at
    // or above U+0080 decides the whole string.
    for (ch in this) {
        if (ch >= '\u0080') {
            return if (Normalizer.isNormalized(this, Normalizer.Form.NFC)) {
                this
            } else {
                Normalizer.normalize(this, Normalizer.Form.NFC)
            }
        }
    }
    return this
}

private fun BigramStore.observeNext(contextKey: String, previousWord: String, nextWord: String): BigramStore.Token? {
    val previous = BigramEntry.normalize(previousWord)
    val next = BigramEntry.normalize(nextWord)
    // A repeated word such as "the the" is not recorded, and neither is a word that normalizes to
    // empty.
    if (previous.isEmpty() || next.isEmpty() || previous == next) {
        return null
    }
    val bucketKey = BigramStore.bucketKey(contextKey)
    val bucket = bucketFor(bucketKey)
    // Everything up to the token is built under this store's monitor, the same one currentVersion
    // reads under, so a reader never sees a half-updated bucket.
    val token = synchronized(this) {
        // Each accepted observation raises version by one. bucket.sequence is a per-bucket clock
        // that is stored as lastSeen for eviction.
        version += 1L
        val sequence = bucket.sequence + 1L
        bucket.sequence = sequence
        val total = BigramStore.addCount(bucket.totals[previous] ?: 0, 1)
        bucket.totals[previous] = total
        val followers = bucket.followers.getOrPut(previous) { ArrayList() }
        val existing = followers.firstOrNull { it.next == next }
        val updated = if (existing != null) {
            // The old entry is removed and a copy is appended, because entries are replaced rather
            // than mutated.
            followers.remove(existing)
            existing.copy(count = BigramStore.addCount(existing.count, 1), contextTotal = total, lastSeen = sequence)
        } else {
            BigramEntry(previous, next, 1, 0.0f, total, sequence)
        }
        followers.add(updated)
        // Trim runs before rescoring, with the bucket total left as it is. Evicted followers
        // therefore still count toward the total, and the kept probabilities can sum to less than
        // 1.
        EvictionPolicy.trim(followers, updated, total, BigramStore.MAX_FOLLOWERS, { it.count }, { it.lastSeen })
        // Recompute each follower's probability against the updated context total.
        val rescored = followers.map {
            // Example: counts 3 and 1 under a total of 4 give 0.75 and 0.25.
            it.copy(probability = if (total == 0) 0.0f else it.count.toFloat() / total)
        }
        followers.clear()
        followers.addAll(rescored)
        if (followers.size > 1) {
            // The sort is stable, so among equal counts the entry just updated stays after the
            // older ones.
            followers.sortWith(compareByDescending<BigramEntry> { it.count })
        }
        BigramStore.updateIndex(bucket, previous, next)
        BigramStore.Token(this, version, bucketKey, previous, next)
    }
    // Marking the bucket dirty and requesting the save happen after the lock is released.
    dirtyKeys.add(bucketKey)
    saveSignal.requestSave()
    return token
}

private fun CacheBucket.observeNext(
    contextKey: String,
    firstWord: String,
    previousWord: String,
    nextWord: String,
): CacheBucket.Token? {
    val first = NgramEntry.normalize(firstWord)
    val previous = NgramEntry.normalize(previousWord)
    val next = NgramEntry.normalize(nextWord)
    // Only previous and next are compared, so a first word equal to previous is still recorded.
    if (first.isEmpty() || previous.isEmpty() || next.isEmpty() || previous == next) {
        return null
    }
    // The trigram cache uses BigramStore's bucket keys, so both stores group the same context key
    // the same way.
    val bucketKey = BigramStore.bucketKey(contextKey)
    val bucket = bucketFor(bucketKey)
    // Followers and totals are kept per first+previous pair, and next is counted under it the same
    // way as in the bigram version.
    val pairKey = CacheBucket.pairKey(first, previous)
    val token = synchronized(this) {
        version += 1L
        val sequence = bucket.sequence + 1L
        bucket.sequence = sequence
        val total = BigramStore.addCount(bucket.totals[pairKey] ?: 0, 1)
        bucket.totals[pairKey] = total
        val followers = bucket.followers.getOrPut(pairKey) { ArrayList() }
        val existing = followers.firstOrNull { it.next == next }
        val updated = if (existing != null) {
            followers.remove(existing)
            existing.copy(count = BigramStore.addCount(existing.count, 1), contextTotal = total, lastSeen = sequence)
        } else {
            NgramEntry(first, previous, next, 1, 0.0f, total, sequence)
        }
        followers.add(updated)
        EvictionPolicy.trim(followers, updated, total, CacheBucket.MAX_FOLLOWERS, { it.count }, { it.lastSeen })
        // Recompute each follower's probability against the updated context total.
        val rescored = followers.map {
            it.copy(probability = if (total == 0) 0.0f else it.count.toFloat() / total)
        }
        followers.clear()
        followers.addAll(rescored)
        if (followers.size > 1) {
            followers.sortWith(compareByDescending<NgramEntry> { it.count })
        }
        CacheBucket.updateIndex(bucket, pairKey, next)
        CacheBucket.Token(this, version, bucketKey, first, previous, next)
    }
    dirtyKeys.add(bucketKey)
    saveSignal.requestSave()
    return token
}

/**
 * Reads version under the lock that observeNext writes it under.
 */
private fun BigramStore.currentVersion(): Long = synchronized(this) { version }

private fun CacheBucket.currentVersion(): Long = synchronized(this) { version }
