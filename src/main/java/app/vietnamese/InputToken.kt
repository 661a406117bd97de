package app.vietnamese

/**
 * Input token for CPET with its offsets, evidence and language hint.
 */

data class InputToken(
    val surface: String,
    val startOffset: Int,
    val endOffset: Int,
    val evidence: WordProvenance?,
    val langHint: CharKind = CharKind.UNKNOWN
)
