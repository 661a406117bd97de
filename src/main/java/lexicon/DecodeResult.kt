package lexicon

import app.lexicon.BeamConfig
import app.lexicon.CtcCandidate

/**
 * A neural decode of one swipe: the beam candidates before top-up ([entries]), the final
 * [words] ([candidates]) with their 0..1000 [scores], the beam settings and the custom words it ran
 * with ([exclusions], the search [context]).
 */
class DecodeResult(
    @JvmField val language: String,
    @JvmField val entries: List<CtcCandidate>,
    @JvmField val words: List<String>,
    @JvmField val scores: List<Int>,
    @JvmField val config: BeamConfig,
    @JvmField val exclusions: CustomLexicon,
) {
    val candidates: List<String> get() = words
    val context: CustomLexicon get() = exclusions
}
