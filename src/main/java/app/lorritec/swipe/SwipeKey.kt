/*
 * Immutable record of one key's geometry and grid position; centerX and centerY copy cx and cy
 * into plain JVM fields.
 */
package app.lorritec.swipe

data class SwipeKey(
    val id: Int,
    val label: String,
    val cx: Float,
    val cy: Float,
    val w: Float,
    val h: Float,
    val row: Int,
    val col: Int,
    val isLetterNode: Boolean,
) {
    @JvmField val centerX = cx
    @JvmField val centerY = cy
}
