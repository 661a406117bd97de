/*
 * Mutable drawing geometry: head and neck rectangles with corner radii, plus the label's centre
 * and size, all zero by default.
 */
package app.lorritec.keyboard.theme

data class LookPreviewFrame(
    var headLeft: Float = 0f,
    var headTop: Float = 0f,
    var headRight: Float = 0f,
    var headBottom: Float = 0f,
    var headRadius: Float = 0f,
    var neckLeft: Float = 0f,
    var neckTop: Float = 0f,
    var neckRight: Float = 0f,
    var neckBottom: Float = 0f,
    var neckRadius: Float = 0f,
    var labelCenterX: Float = 0f,
    var labelCenterY: Float = 0f,
    var labelSize: Float = 0f,
) {
    /**
     * False when the neck has zero or negative height, as in a frame left at its defaults.
     */
    val hasNeck: Boolean
        get() = neckBottom > neckTop
}
