/*
 * Holds a two-word phrase with its language and frequency; equals is the generated one over all
 * four fields.
 */
package settings

data class PhraseRow(
    @JvmField val frequency: Int,
    @JvmField val language: String,
    @JvmField val word1: String,
    @JvmField val word2: String
) {
    /**
     * Hashes the same four fields that equals compares, so equal rows always produce equal hashes.
     */
    override fun hashCode(): Int =
        ((language.hashCode() * 31 + word1.hashCode()) * 31 + word2.hashCode()) * 31 + frequency.hashCode()

    override fun toString(): String =
        "PhraseRow(language=" + language + ", word1=" + word1 + ", word2=" + word2 + ", frequency=" + frequency + ")"
}
