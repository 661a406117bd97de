/*
 * Answers lexicon queries from a packed tokenizer vocabulary. The lookup function serves a
 * key-to-words map that is built once under a lock and then read without locking. The contains and
 * isValid functions read per-token flags. The fetch function expands short unaccented sequences
 * into variants ranked by token id and caches each answer. The buildIndex function feeds every
 * token to IndexEntryCollector and then orders each key's group.
 */
package app.brain

import app.lorritec.keyboard.VocabTokenizer
import app.vietnamese.LexiconSource
import app.vietnamese.VietnameseSuggestor
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicInteger

/**
 * Lazy vocabulary index that builds its lookup map on the first [lookup] call
 * and keeps it for later calls.
 *
 * The [VocabTokenizer] must be the tagger's: a vocabulary with a different
 * size or number id is rejected with an error at construction.
 */
internal class VocabularyIndex(private val vocab: VocabTokenizer) : LexiconSource {

    init {
        require(vocab.vocabSize == 36864 && vocab.numberId == 5) {
            "Vocabulary is not the tagger's: ${vocab.vocabSize} tokens"
        }
    }
    /**
     * Null until the first lookup builds it; volatile, so a map published under the lock is
     * visible to later lock-free reads.
     */
    @Volatile var index: HashMap<String, List<String>>? = null

    // Access-ordered cache of suggestion results, keeping at most 256 entries.
    private val suggestionCache = object : LinkedHashMap<String, List<String>>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, List<String>>?): Boolean =
            size > 256
    }
    val lock = Any()
    private val buildCount = AtomicInteger(0)

    /**
     * On null, the lock re-checks the field so concurrent first callers share one build; a missing
     * key yields an empty list.
     */
    override fun lookup(canonicalKey: String): List<String> {
        return index.let { existing ->
            if (existing != null) existing
            else {
                synchronized(lock) {
                    val ready = index ?: buildIndex().also { index = it }
                    ready
                }
            }
        }[canonicalKey] ?: emptyList()
    }

    override fun contains(word: String): Boolean {
        val position = vocab.findIndex(word)
        // A negative position means the word was not found; bit 0 of its flag byte must also be
        // set.
        return position >= 0 && (vocab.flags[position].toInt() and 1) != 0
    }

    override fun tokenId(word: String): Int? =
        vocab.lookupId(word).takeIf { it >= 0 && it < 36864 }

    override fun fetch(budget: Int, sequence: String): List<String> {
        val cacheKey = "$budget:$sequence"
        // The access-ordered map reorders entries even on get, so reads also take the lock.
        synchronized(suggestionCache) { suggestionCache[cacheKey] }?.let { return it }
        var result: List<String> = emptyList()
        // Only short a-z sequences with at least one vowel are expanded, and only
        // while the number of possible variants stays small.
        if (budget > 0 && sequence.length in 1..8 && sequence.all { it in 'a'..'z' }) {
            val vowels = sequence.count { it in "aeiouy" }
            if (vowels != 0) {
                // For example, a sequence with one vowel starts at 6 and is multiplied by each
                // character's variant count; totals above 2048 are not expanded and cache an empty
                // list.
                var combinations = vowels * 5 + 1
                for (i in sequence.indices) {
                    combinations *= VietnameseSuggestor.charVariants(sequence[i], i == 0).length
                }
                if (combinations <= 2048) {
                    val candidates = ArrayList<Pair<Int, String>>()
                    VietnameseSuggestor.generateVariants(CharArray(sequence.length), sequence, ::tokenId, candidates, 0)
                    // Lower token ids come first, and sorting by word breaks ties so the order
                    // stays fixed.
                    candidates.sortWith(compareBy<Pair<Int, String>> { it.first }.thenBy { it.second })
                    val picked = ArrayList<String>(minOf(budget, candidates.size))
                    result = picked
                    for ((_, word) in candidates) {
                        if (picked.size >= budget) break
                        // The result aliases picked, so the answer holds at most budget distinct
                        // words.
                        if (word !in picked) picked.add(word)
                    }
                }
            }
        }
        // Empty answers are cached too, so rejected sequences skip the checks next time.
        synchronized(suggestionCache) { suggestionCache[cacheKey] = result }
        return result
    }

    override fun isValid(word: String): Boolean = vocab.isFlagged(word)

    fun buildIndex(): HashMap<String, List<String>> {
        buildCount.incrementAndGet()
        val built = HashMap<String, MutableList<Pair<Int, String>>>()
        val candidate: (Int, String, Boolean, Boolean) -> Unit = IndexEntryCollector(built)
        for (i in 0 until vocab.tokenCount) {
            val flags = vocab.flags[i]
            val start = vocab.stringOffsets[i]
            // The offset array needs tokenCount plus one entries, because word i spans offsets i
            // to i+1 in stringData.
            val end = vocab.stringOffsets[i + 1]
            val word = String(vocab.stringData, start, end - start, StandardCharsets.UTF_8)
            candidate.invoke(
                vocab.tokenIds[i],
                word,
                (flags.toInt() and 1) != 0,
                (flags.toInt() and 2) != 0,
            )
        }

        val map = HashMap<String, List<String>>(built.size * 2)
        for ((key, words) in built) {
            if (words.size > 1) words.sortBy { it.first }
            val ordered = LinkedHashSet<String>(words.size)
            val bestTokenId = tokenId(key)
            if (bestTokenId != null && bestTokenId >= 20) {
                // The rank counts the group's words whose id is below the key's own id; promotion
                // applies only when that id is at least 20 and fewer than 16 words precede it.
                val rank = words.takeWhile { it.first < bestTokenId }.size
                if (rank < 16) {
                    // For a flagged key, the lowest-id word leads, followed by the first word
                    // whose marks stripped equal the key.
                    if (vocab.isFlagged(key)) ordered += words[0].second
                    val frequent = words.asSequence()
                        .map { it.second }
                        .firstOrNull { VietnameseSuggestor.removeCombiningMarks(it) == key }
                    if (frequent != null) ordered += frequent
                }
            }
            // The LinkedHashSet keeps promoted words in front and drops their repeats when the
            // rest are added in id order.
            words.forEach { ordered += it.second }
            map[key] = ordered.toList()
        }
        return map
    }

}
