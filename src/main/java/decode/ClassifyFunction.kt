/*
 * Adapts WordNormalizer.normalize to a String-to-nullable-String function.
 */
package decode

import app.lexicon.WordNormalizer

class ClassifyFunction : (String) -> String? {
    override fun invoke(word: String): String? =
        WordNormalizer.normalize(word)
}
