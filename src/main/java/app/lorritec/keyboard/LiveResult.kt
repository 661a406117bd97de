package app.lorritec.keyboard

/** Result of one Telex keystroke. */
data class LiveResult(
    val display: String,
    val rawAscii: String,
    val transformed: Boolean,
    val autoRestoredToEnglish: Boolean,
    val validVietnameseSyllable: Boolean,
    val isTieCandidate: Boolean
) {
    /** The shown text stays as it is when the word is committed (the keys were restored to English). */
    val keepDisplay: Boolean get() = autoRestoredToEnglish

    /** The word's keys as typed, without the marks composing added. */
    val plainText: String get() = rawAscii
}
