package app.lorritec.keyboard.theme

/** Animated wallpaper scenes with their paint scale, frame interval and motion scale. */
enum class SceneKind(
    val paintScale: Int,
    /** Milliseconds between frames. */
    val frameMs: Long,
    val motionScale: Float = 1f,
) {
    /**
     * 143 ms between frames is about 7 fps. 125 ms is 8, and 200 ms is 5.
     */
    MEADOW(1, 143L, 0.5f),

    STREAM(2, 143L),

    RIVER_ROCKS(1, 200L),

    FOREST(1, 143L),

    SNOW(2, 125L),

    BEACH(1, 125L),
}
