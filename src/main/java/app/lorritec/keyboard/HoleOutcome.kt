package app.lorritec.keyboard

/** How a Gesture Lab hole was finished: at or under par, or above it. */
enum class HoleOutcome {
    HOLE_IN_ONE,
    CLEARED,
}
