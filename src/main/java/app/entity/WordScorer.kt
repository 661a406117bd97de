/*
 * Scores a word against an entity memory for the scope named by tag, giving a value from 0 to 1.2.
 * Words that are empty, longer than 64 characters or contain whitespace score 0 immediately.
 * Otherwise the word is NFC-normalized and lower-cased to look up candidates, and the scan runs
 * under the memory's lock.
 */
package app.entity

import app.lorritec.keyboard.Dictionary
import java.text.Normalizer
import kotlin.math.ln

class WordScorer(val dictionary: EntityMemory, val tag: String) :
    Dictionary.Scorer {
    override fun score(word: String, query: Dictionary.Query): Float {

        if (word.isEmpty() || word.length > 64) return 0f

        if (word.any { it.isWhitespace() }) return 0f
        val normalized = word
            .let {
                if (Normalizer.isNormalized(it, Normalizer.Form.NFC)) it
                else Normalizer.normalize(it, Normalizer.Form.NFC)
            }
        val key = normalized.lowercase()
        val tagScope = PackageCategoryClassifier.normalizeText(tag)
        synchronized(dictionary.lock) {
            val candidates = dictionary.entitiesByName[key] ?: return 0f
            val tagScopeHash = dictionary.hashScope(tagScope)
            // Only entries flagged 4 count; they must belong to the tag's scope unless flagged 2
            return candidates
                .asSequence()
                .filter {
                    it.flags and 4 != 0 &&
                        (it.id == tagScopeHash || it.flags and 2 != 0)
                }
                .maxOfOrNull { entity ->

                    val weightBoost = minOf(entity.weight, 6) * 0.05f
                    // Worked example: weight 10, hits 0 and pinned give 0.3 + 0 + 0.9 = 1.2.
                    // Outside the tag's scope and with a display name differing from the
                    // normalized word, this becomes 1.2 × 0.6 × 0.7 = 0.504.
                    val freqBoost = ln(entity.hits + 1f) * 0.1f
                    val colorBoost = if (entity.isPinned) 0.9f else 0.5f
                    val rawScore = (freqBoost + weightBoost) + colorBoost
                    val clampedScore = minOf(rawScore, 1.2f)
                    val scopeDecay = if (entity.id == tagScopeHash) 1f else 0.6f
                    val driftDecay = if (entity.displayName == normalized) 1f else 0.7f
                    (clampedScore * scopeDecay) * driftDecay
                }
                ?.coerceIn(0f, 1.2f)
                ?: 0f
        }
    }
}
