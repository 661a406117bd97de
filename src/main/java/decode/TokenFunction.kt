/*
 * Exposes PackedStringSet membership as a String-to-Boolean predicate.
 */
package decode

import app.lexicon.PackedStringSet

class TokenFunction(
    private val receiver: PackedStringSet,
) : (String) -> Boolean {
    override fun invoke(word: String): Boolean = receiver.contains(word)
}
