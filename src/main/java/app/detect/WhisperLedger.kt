package app.detect

/** The whisper's persistent state. */
data class WhisperLedger(
    /** Epoch-day the whisper was last shown; Long.MIN_VALUE = never. */
    @JvmField val lastShownEpochDay: Long = Long.MIN_VALUE,
    @JvmField val retired: Set<Feature> = emptySet(),
    @JvmField val dismissals: Int = 0,
)
