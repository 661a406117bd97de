package app.vietnamese

/**
 * The tokens of a text as the tone decoder takes them, from [VietnameseSuggestor.buildResult]:
 * per token its verdict or word id ([tokenIds]) and status bits ([tokenFlags]); per token eight
 * slots (slot 0 the token itself, 1 to 7 its candidates) with ids, whether each is offered, their
 * relation bits and texts. [firstSlot] is the first token's index among the text's tokens.
 */
class TokenSlate(
    val spanIndex: SpanIndex,
    val mode: RestoreMode,
    val firstSlot: Int,
    val tokenIds: IntArray,
    val tokenFlags: ByteArray,
    val candidateIds: IntArray,
    val candidateFlags: BooleanArray,
    val candidateBytes: ByteArray,
    val locked: BooleanArray,
    val starts: IntArray,
    val ends: IntArray,
    val surfaces: Array<String>,
    val toneSurfaces: Array<String?>,
) {
    val tokenCount: Int get() = tokenIds.size
    val flags: ByteArray get() = tokenFlags
    val tokenMarks: BooleanArray get() = locked
    val tokenTexts: Array<String> get() = surfaces
    val candidateTexts: Array<String?> get() = toneSurfaces
    val candidateMask: BooleanArray get() = candidateFlags
    val candidateSources: ByteArray get() = candidateBytes
    val seqLength: Int get() = firstSlot

    /** Whether any token is offered a candidate besides itself. */
    fun hasFlaggedCandidates(): Boolean = candidateFlags.indices.any { it % 8 != 0 && candidateFlags[it] }

    companion object {
        /** Each byte as its eight bits, lowest first, as 0 or 1. */
        fun bitsToFloats(bytes: ByteArray): FloatArray =
            FloatArray(bytes.size * 8) { ((bytes[it / 8].toInt() shr (it % 8)) and 1).toFloat() }
    }
}

/** The ranker's name for a slate. */
typealias FeatureBatch = TokenSlate
