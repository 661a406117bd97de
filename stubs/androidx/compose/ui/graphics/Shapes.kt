// Stand-in for Jetpack Compose ui-graphics (Shape, RectangleShape, Brush, ShaderBrush, Shadow, ImageBitmap, ColorFilter,
// graphicsLayer, BlendMode, StrokeCap, Path): values that the screens pass on; nothing is drawn.
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset

interface Shape

object RectangleShape : Shape

abstract class Brush {
    companion object {
        /**
         * Unlike the library, every gradient here keeps only its colours: start, end, centre,
         * radius and stop positions are dropped, so gradients that differ only in geometry look
         * the same here.
         */
        fun verticalGradient(colors: List<Color>, startY: Float = 0f, endY: Float = Float.POSITIVE_INFINITY): Brush = Gradient(colors)
        fun horizontalGradient(colors: List<Color>, startX: Float = 0f, endX: Float = Float.POSITIVE_INFINITY): Brush = Gradient(colors)
        fun linearGradient(colors: List<Color>, start: Offset = Offset.Zero, end: Offset = Offset.Infinite): Brush = Gradient(colors)
        fun radialGradient(colors: List<Color>, center: Offset = Offset.Unspecified, radius: Float = Float.POSITIVE_INFINITY): Brush = Gradient(colors)
        fun verticalGradient(vararg colorStops: Pair<Float, Color>): Brush = Gradient(colorStops.map { it.second })
        fun horizontalGradient(vararg colorStops: Pair<Float, Color>): Brush = Gradient(colorStops.map { it.second })
    }
}

class Gradient(val colors: List<Color>) : Brush()

/** A brush that paints with the shader it creates for the size of the area. */
abstract class ShaderBrush : Brush() {
    abstract fun createShader(size: androidx.compose.ui.geometry.Size): android.graphics.Shader
}
open class SolidColor(val value: Color) : Brush()

class Shadow(val color: Color = Color(0xFF000000), val offset: Offset = Offset.Zero, val blurRadius: Float = 0f) {
    companion object {
        val None = Shadow()
    }
}

/** A bitmap image; on Android it wraps an android.graphics.Bitmap. */
open class ImageBitmap(val bitmap: Bitmap) : h0.d_2(bitmap) {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height
}

fun Bitmap.asImageBitmap(): ImageBitmap = ImageBitmap(this)
fun ImageBitmap.asAndroidBitmap(): Bitmap = bitmap

class ColorFilter private constructor(val color: Color) {
    companion object {
        /**
         * blendMode is ignored here, while the library keeps it in the filter, so a tint in any
         * mode behaves here as the colour alone.
         */
        fun tint(color: Color, blendMode: BlendMode = BlendMode.SrcIn): ColorFilter = ColorFilter(color)
    }
}

@JvmInline
value class BlendMode(val value: Int) {
    companion object {
        val SrcIn = BlendMode(5)
        val SrcOver = BlendMode(3)
        val Clear = BlendMode(0)
    }
}

@JvmInline
value class StrokeCap(val value: Int) {
    companion object {
        val Butt = StrokeCap(0)
        val Round = StrokeCap(1)
        val Square = StrokeCap(2)
    }
}

@JvmInline
value class StrokeJoin(val value: Int) {
    companion object {
        val Miter = StrokeJoin(0)
        val Round = StrokeJoin(1)
        val Bevel = StrokeJoin(2)
    }
}

@JvmInline
value class TransformOrigin(val packedValue: Long) {
    companion object {
        val Center = TransformOrigin(0x3f0000003f000000L)
    }
}

interface GraphicsLayerScope : colorspace.A_2 {
    var scaleX: Float
    var scaleY: Float
    var alpha: Float
    override fun d(alpha: Float) { this.alpha = alpha }
    override fun m(scaleX: Float) { this.scaleX = scaleX }
    override fun s(scaleY: Float) { this.scaleY = scaleY }
    var translationX: Float
    var translationY: Float
    var rotationZ: Float
    var rotationX: Float
    var rotationY: Float
    var shadowElevation: Float
    var clip: Boolean
    var shape: Shape
    var transformOrigin: TransformOrigin
    var cameraDistance: Float
}

/**
 * Neither overload applies a layer, unlike the library: block never runs and every argument is
 * dropped, so content keeps its own scale, alpha, rotation and clip.
 */
fun Modifier.graphicsLayer(block: GraphicsLayerScope.() -> Unit): Modifier = this

fun Modifier.graphicsLayer(
    scaleX: Float = 1f, scaleY: Float = 1f, alpha: Float = 1f, translationX: Float = 0f, translationY: Float = 0f,
    shadowElevation: Float = 0f, rotationX: Float = 0f, rotationY: Float = 0f, rotationZ: Float = 0f,
    cameraDistance: Float = 8f, transformOrigin: TransformOrigin = TransformOrigin.Center, shape: Shape = RectangleShape,
    clip: Boolean = false,
): Modifier = this

class Path {
    private val path = android.graphics.Path()
    fun moveTo(x: Float, y: Float) = path.moveTo(x, y)
    fun lineTo(x: Float, y: Float) = path.lineTo(x, y)
    fun quadraticTo(x1: Float, y1: Float, x2: Float, y2: Float) = path.quadTo(x1, y1, x2, y2)
    fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = path.cubicTo(x1, y1, x2, y2, x3, y3)
    fun close() = path.close()
    fun reset() = path.reset()
    fun asAndroidPath(): android.graphics.Path = path
}

val DefaultShadowColor = Color(0xFF000000)
