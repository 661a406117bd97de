/*
 * One candidate word, with its frequency and whether it is an alias.
 */
package app.autocorrect

data class ChannelCandidate(
    val word: String,
    val isAlias: Boolean,
    val frequency: Int,
) {
    override fun toString(): String =
        "ChannelCandidate(word=$word, frequency=$frequency, isAlias=$isAlias)"
}
