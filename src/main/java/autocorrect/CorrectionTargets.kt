package autocorrect

import app.autocorrect.DictionarySource

/**
 * The words autocorrect may correct into, built from one dictionary snapshot, the correction
 * gate and the user's live words. WordPredictor keeps the last one and reuses it while all three
 * are the same objects.
 */
class CorrectionTargets(
    val words: Map<String, Int>,
    val gate: CorrectionGate,
    val userWords: Set<String>,
    private val isAlias: (String) -> Boolean,
    private val maxFrequencyOf: () -> Int,
) {
    /** Word to frequency, as the dictionary holds it. */
    val frequencies: Map<String, Int> get() = words

    /** Every dictionary word with its frequency. */
    val candidates: Map<String, Int> get() = words

    /** Words of a foreign origin the gate does not accept. */
    val excludedWords: Set<String> by lazy {
        words.keys.filterTo(HashSet()) { !gate.allows(it) }
    }

    /** What a target comes from when nothing more specific is known: the gate's lexicon. */
    class Defaults(val source: DictionarySource)

    val defaults = Defaults(DictionarySource.Lexicon(gate.language))

    /** The user's words and contraction aliases name their own source; other words take the defaults. */
    fun sourceFor(word: String): DictionarySource? = when {
        word in userWords -> DictionarySource.UserData
        isAlias(word) -> DictionarySource.Alias(gate.language)
        else -> null
    }

    fun sourceOf(word: String): DictionarySource? = sourceFor(word)

    /** The user's own words stay targets even when excluded. */
    val allowedWords: Set<String> get() = userWords

    private var maxFrequency = -1

    fun frequencyOf(word: String): Int? = words[word]

    /** How high [word] ranks: its frequency. */
    fun rank(word: String): Int? = frequencyOf(word)

    fun maxFrequency(): Int {
        if (maxFrequency < 0) maxFrequency = maxFrequencyOf()
        return maxFrequency
    }
}

/** The cached targets are the targets themselves. */
typealias CorrectionTargetsCache = CorrectionTargets

/** The index that candidate gating scans. */
typealias CandidateIndex = CorrectionTargets

/** The index that channel decisions and completions read frequencies from. */
typealias CorrectionIndex = CorrectionTargets
