package voice

/** Why the segmenter closed a speech segment: a pause, the length cap, or the end of input. */
enum class SegmentReason {
    PAUSE,
    MAX_LENGTH,
    FLUSH,
}
