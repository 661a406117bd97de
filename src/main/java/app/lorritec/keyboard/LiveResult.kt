package app.lorritec.keyboard

/** Result of one Telex keystroke. */
data class LiveResult(
    val display: String,
    val rawAscii: String,
    val transformed: Boolean,
    val autoRestoredToEnglish: Boolean,
    val validVietnameseSyllable: Boolean,
    val isTieCandidate: Boolean
)
