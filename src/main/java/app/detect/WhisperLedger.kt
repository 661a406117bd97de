package app.detect

/** The whisper's persistent state. */
data class WhisperLedger(
    /** Epoch-day the whisper was last shown; Long.MIN_VALUE = never. */
    val lastShownEpochDay: Long = Long.MIN_VALUE,
    val retired: Set<Feature> = emptySet(),
    val dismissals: Int = 0,
)
