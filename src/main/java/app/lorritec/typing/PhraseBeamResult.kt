/*
 * Bundles an output string with three integer counts as a value-compared data class.
 */
package app.lorritec.typing

data class PhraseBeamResult(
    val output: String,
    val changedCount: Int,
    val preservedTokens: Int,
    val literalFallbacks: Int
)
