// Stand-in for Jetpack Compose ui (graphics.vector.ImageVector, its Builder, path): a named vector image; the
// path data is kept but not drawn.
package androidx.compose.ui.graphics.vector

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.unit.Dp

@Immutable
open class ImageVector internal constructor(
    val name: String,
    val defaultWidth: Dp,
    val defaultHeight: Dp,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val autoMirror: Boolean,
) {
    override fun toString() = "ImageVector($name)"

    class Builder(
        private val name: String = "",
        private val defaultWidth: Dp,
        private val defaultHeight: Dp,
        private val viewportWidth: Float,
        private val viewportHeight: Float,
        private val tintColor: Color = Color.Unspecified,
        private val tintBlendMode: Any? = null,
        private val autoMirror: Boolean = false,
    ) {
        /**
         * Unlike the library, which records the path in the current group, addPath, addGroup and
         * clearGroup store nothing and return the builder, so a built vector holds no paths or
         * groups.
         */
        fun addPath(
            pathData: List<PathNode>,
            pathFillType: Int = 0,
            name: String = "",
            fill: Brush? = null,
            fillAlpha: Float = 1f,
            stroke: Brush? = null,
            strokeAlpha: Float = 1f,
            strokeLineWidth: Float = 0f,
            strokeLineCap: StrokeCap = StrokeCap.Butt,
            strokeLineJoin: StrokeJoin = StrokeJoin.Miter,
            strokeLineMiter: Float = 4f,
        ): Builder = this

        fun addGroup(name: String = "", rotate: Float = 0f, pivotX: Float = 0f, pivotY: Float = 0f, scaleX: Float = 1f,
                     scaleY: Float = 1f, translationX: Float = 0f, translationY: Float = 0f): Builder = this

        fun clearGroup(): Builder = this

        // Every vector is built as l0.d_2, the compiled-form name, so one object serves every name of ImageVector.
        fun build(): ImageVector = l0.d_2(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, autoMirror)
    }

    companion object
}

sealed class PathNode : app.style.g_2 {
    class MoveTo(val x: Float, val y: Float) : PathNode()
    class LineTo(val x: Float, val y: Float) : PathNode()
    class Close : PathNode()
}

/** The path commands of one vector path (real Compose's PathBuilder). */
class PathBuilder {
    val nodes = ArrayList<PathNode>()
    fun moveTo(x: Float, y: Float): PathBuilder { nodes.add(PathNode.MoveTo(x, y)); return this }
    /**
     * Every relative, horizontal, vertical, curve and arc command here returns the builder without
     * adding a node; the library adds one for each. Only moveTo, lineTo and close leave nodes.
     */
    fun moveToRelative(dx: Float, dy: Float) = this
    fun lineTo(x: Float, y: Float): PathBuilder { nodes.add(PathNode.LineTo(x, y)); return this }
    fun lineToRelative(dx: Float, dy: Float) = this
    fun horizontalLineTo(x: Float) = this
    fun horizontalLineToRelative(dx: Float) = this
    fun verticalLineTo(y: Float) = this
    fun verticalLineToRelative(dy: Float) = this
    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = this
    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) = this
    fun reflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float) = this
    fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = this
    fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) = this
    fun quadToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = this
    fun arcTo(horizontalEllipseRadius: Float, verticalEllipseRadius: Float, theta: Float, isMoreThanHalf: Boolean, isPositiveArc: Boolean, x1: Float, y1: Float) = this
    fun arcToRelative(a: Float, b: Float, theta: Float, isMoreThanHalf: Boolean, isPositiveArc: Boolean, dx1: Float, dy1: Float) = this
    fun close(): PathBuilder { nodes.add(PathNode.Close()); return this }
}

inline fun ImageVector.Builder.path(
    name: String = "",
    fill: Brush? = null,
    fillAlpha: Float = 1f,
    stroke: Brush? = null,
    strokeAlpha: Float = 1f,
    strokeLineWidth: Float = 0f,
    strokeLineCap: StrokeCap = StrokeCap.Butt,
    strokeLineJoin: StrokeJoin = StrokeJoin.Bevel,
    strokeLineMiter: Float = 4f,
    pathFillType: Int = 0,
    pathBuilder: PathBuilder.() -> Unit,
): ImageVector.Builder = addPath(PathBuilder().apply(pathBuilder).nodes, pathFillType, name, fill, fillAlpha, stroke,
    strokeAlpha, strokeLineWidth, strokeLineCap, strokeLineJoin, strokeLineMiter)

inline fun ImageVector.Builder.group(name: String = "", block: ImageVector.Builder.() -> Unit): ImageVector.Builder {
    addGroup(name)
    block()
    return clearGroup()
}

/**
 * The nodes of an SVG path string (real Compose's addPathNodes / PathParser). Only end points are kept: curves and
 * arcs become a line to their end point, since nothing is drawn.
 */
fun addPathNodes(pathStr: String): List<PathNode> {
    val nodes = ArrayList<PathNode>()
    val tokens = Regex("[A-Za-z]|-?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?").findAll(pathStr).map { it.value }.toList()
    var i = 0
    var cmd = 'M'
    var x = 0f
    var y = 0f
    var startX = 0f
    var startY = 0f
    fun num() = tokens[i++].toFloat()
    while (i < tokens.size) {
        if (tokens[i][0].isLetter()) cmd = tokens[i++][0]
        val rel = cmd.isLowerCase()
        val bx = if (rel) x else 0f
        val by = if (rel) y else 0f
        when (cmd.uppercaseChar()) {
            'Z' -> { nodes.add(PathNode.Close()); x = startX; y = startY; continue }
            'M' -> { x = bx + num(); y = by + num(); startX = x; startY = y; nodes.add(PathNode.MoveTo(x, y)); cmd = if (rel) 'l' else 'L'; continue }
            'H' -> x = bx + num()
            'V' -> y = by + num()
            'L', 'T' -> { x = bx + num(); y = by + num() }
            'S', 'Q' -> { i += 2; x = bx + num(); y = by + num() }
            'C' -> { i += 4; x = bx + num(); y = by + num() }
            'A' -> { i += 5; x = bx + num(); y = by + num() }
            else -> { i++; continue }
        }
        nodes.add(PathNode.LineTo(x, y))
    }
    return nodes
}
