package lexicon

import app.lexicon.WordNormalizer

/** Writes words in the CTC model's alphabet, a to z. */
object Projector {
    /**
     * A word list written in the alphabet: [frequencies] by key, the spelling to show for a key
     * that differs from it ([displayForms]), the words that had no key ([dropped]) or fell on a key
     * already taken ([collisions]), and the other spellings of each key ([aliases]).
     */
    class Projection(
        @JvmField val frequencies: HashMap<String, Double>,
        @JvmField val displayForms: Map<String, String>,
        @JvmField val dropped: Int,
        @JvmField val collisions: Int,
        @JvmField val aliases: Map<String, Array<Alias>>,
    )

    /** The key of [word]: lowercased, accents folded, apostrophes and hyphens dropped; null when another character stays. */
    @JvmStatic
    fun project(word: String): String? = WordNormalizer.normalize(word)
}
