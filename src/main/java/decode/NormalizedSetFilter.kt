/*
 * Accepts every word when matchAll is on; otherwise NFC-normalizes only words with non-ASCII
 * characters and checks them against the set.
 */
package decode

import java.text.Normalizer

class NormalizedSetFilter(
    private val words: Set<String>,
    private val matchAll: Boolean,
) : (String) -> Boolean {
    override fun invoke(word: String): Boolean {
        if (matchAll) return true
        val candidate = if (word.any { it.code >= 128 }) Normalizer.normalize(word, Normalizer.Form.NFC) else word
        return candidate in words
    }
}
