package app.vietnamese

/** Decoded token edits plus, separately, the gap insertions. */
data class CpetDecodeResult(
    val edits: List<CpetTokenEdit>,
    val insertions: List<CpetGapInsertion>,
) {
    /**
     * A shared empty result with no edits and no insertions.
     */
    companion object { val EMPTY = CpetDecodeResult(edits = emptyList(), insertions = emptyList()) }
}
