package app.vietnamese

/**
 * Input token for CPET with its offsets, evidence and language hint.
 */

data class CpetInputToken(
    val surface: String,
    val startOffset: Int,
    val endOffset: Int,
    val evidence: SettingsCallbacks2?,
    val langHint: CharKind = CharKind.UNKNOWN
)
