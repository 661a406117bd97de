/*
 * Holds one trail's state: sizes derived from a base size, a fixed buffer of selection previews
 * with ids and indices, and motion and timing fields. reset returns the trail to its start state
 * so it can be reused.
 */
package app.wave.ui

internal class WaveTrail(size: Float, val minSize: Float) {
    init {
        // 24 is the base factor of tensionScale
        require(24f.isFinite())
        // A non-finite or non-positive size or minSize throws IllegalArgumentException at
        // construction.
        require(size.isFinite() && size > 0f)
        require(minSize.isFinite() && minSize > 0f)
    }
    /**
     * All three are multiples of size. For example, size 2 gives tensionScale 48, spacing 6 and
     * maxSize 8.
     */
    val tensionScale: Double = 24.0 * size
    val spacing: Float = 3f * size
    val maxSize: Float = size * 4f
    /**
     * points and pointIds both have 17 slots.
     */
    val points: Array<SelectionPreview?> = arrayOfNulls(17)
    val pointIds: IntArray = IntArray(17)
    var lastPoint: SelectionPreview? = null; var pointCount: Int = 0; var startIndex: Int = 0; var endIndex: Int = 0
    var x: Float = 0f; var y: Float = 0f; var timeStamp: Long = 0L; var speed: Float = 0f; var lastTimeStamp: Long = 0L; var isActive: Boolean = false; var isReleased: Boolean = false
    var durationMillis: Long = INITIAL_DURATION
    /**
     * Clears point slots 0 through pointCount and restores the counters, flags and the 250 ms
     * duration. pointIds and the position, time and speed fields keep their values.
     */
    fun reset() { lastPoint = null; points.fill(null, 0, pointCount + 1); pointCount = 0; startIndex = 0; endIndex = 0; isActive = false; isReleased = false; durationMillis = INITIAL_DURATION }

    data class DeleteSelection(val startOffset: Int, val endOffset: Int, val deletedSpanText: String)

    data class SelectionPreview(val startOffset: Int, val endOffset: Int, val selectedWordCount: Int, val deletedSpanText: String)

    private companion object {
        const val INITIAL_DURATION: Long = 250L
    }
}
