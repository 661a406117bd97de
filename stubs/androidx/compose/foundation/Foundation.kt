// Stand-in for Jetpack Compose foundation (background, border, BorderStroke, clickable, combinedClickable, Canvas,
// Image, ScrollState, rememberScrollState, verticalScroll, horizontalScroll, Indication, MutatePriority): clicks
// go onto the emitted view; backgrounds, borders and scrolling are not drawn.
package androidx.compose.foundation

import android.widget.ImageView
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ClickableElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.ViewModifiers
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.painter.ResourcePainter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp

/**
 * Clicks reach the emitted view as ClickableElement entries in the modifier chain. Background,
 * border and scroll modifiers give the modifier back unchanged, Canvas never calls onDraw, and
 * ScrollState only holds positions set through its own methods.
 */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalFoundationApi

interface Indication

enum class MutatePriority { Default, UserInput, PreventUserInput }

@Immutable
class BorderStroke(val width: Dp, val brush: Brush) {
    fun copy(width: Dp = this.width, brush: Brush = this.brush) = BorderStroke(width, brush)
}

fun BorderStroke(width: Dp, color: Color): BorderStroke = BorderStroke(width, SolidColor(color))

/**
 * Draws nothing and returns the receiver, unlike Compose, which paints the colour or brush in the
 * shape behind the content.
 */
fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier = this
fun Modifier.background(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1f): Modifier = this
fun Modifier.border(border: BorderStroke, shape: Shape = RectangleShape): Modifier = this
fun Modifier.border(width: Dp, color: Color, shape: Shape = RectangleShape): Modifier = this
fun Modifier.border(width: Dp, brush: Brush, shape: Shape): Modifier = this

/**
 * role is dropped, and the overloads that take interactionSource and indication ignore both;
 * Compose uses these for semantics and press feedback.
 */
fun Modifier.clickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = this.then(ClickableElement(enabled, onClickLabel, null, onClick))

fun Modifier.clickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = this.then(ClickableElement(enabled, onClickLabel, null, onClick))

/**
 * onDoubleClick and hapticFeedbackEnabled are ignored, unlike Compose, which calls onDoubleClick
 * on a double tap.
 */
fun Modifier.combinedClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    hapticFeedbackEnabled: Boolean = true,
    onClick: () -> Unit,
): Modifier = this.then(ClickableElement(enabled, onClickLabel, onLongClick, onClick))

fun Modifier.combinedClickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: () -> Unit,
): Modifier = this.then(ClickableElement(enabled, onClickLabel, onLongClick, onClick))

/** A canvas to draw on; nothing is drawn here, the view only holds its place. */
@Composable
fun Canvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    ComposerImpl.current().emit({ android.view.View(it) }, { ViewModifiers.apply(it, modifier) })
}

@Composable
fun Canvas(modifier: Modifier, contentDescription: String, onDraw: DrawScope.() -> Unit) {
    ComposerImpl.current().emit({ android.view.View(it) }, {
        ViewModifiers.apply(it, modifier)
        it.contentDescription = contentDescription
    })
}

/** Emits an ImageView that shows the image when it is a drawable resource. */
fun emitImage(painter: Any?, contentDescription: String?, modifier: Modifier) {
    ComposerImpl.current().emit({ ImageView(it) }, {
        ViewModifiers.apply(it, modifier)
        it.contentDescription = contentDescription
        when (painter) {
            is ResourcePainter -> if (it.getTag(IMAGE_ID) != painter.id) {
                it.setTag(IMAGE_ID, painter.id)
                try { it.setImageResource(painter.id) } catch (_: Exception) {}
            }
            is ImageBitmap -> it.setImageBitmap(painter.bitmap)
            is ImageVector -> it.setTag(IMAGE_ID, painter.name)
        }
    })
}

private const val IMAGE_ID = 0x7f0f0002

@Composable
fun Image(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
) = emitImage(painter, contentDescription, modifier)

@Composable
fun Image(
    bitmap: ImageBitmap,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
) = emitImage(bitmap, contentDescription, modifier)

@Composable
fun Image(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
) = emitImage(imageVector, contentDescription, modifier)

/** The scroll position of a scrolling container; here nothing scrolls, so it stays where it is set. */
class ScrollState(initial: Int) : y.u0_2(initial) {
    private val state get() = a_4
    val value: Int get() = state.intValue
    var maxValue: Int = Int.MAX_VALUE
        internal set
    val isScrollInProgress: Boolean get() = false
    val canScrollForward: Boolean get() = value < maxValue
    val canScrollBackward: Boolean get() = value > 0
    // Unlike Compose, the value is not clamped to 0..maxValue, so a target past either end is
    // stored as given and the whole difference is returned.
    suspend fun scrollTo(value: Int): Float { val d = value - state.intValue; state.intValue = value; return d.toFloat() }
    suspend fun animateScrollTo(value: Int, animationSpec: Any? = null) { state.intValue = value }
    fun dispatchRawDelta(delta: Float): Float { state.intValue += delta.toInt(); return delta }
}

@Composable
fun rememberScrollState(initial: Int = 0): ScrollState = remember { ScrollState(initial) }

fun Modifier.verticalScroll(state: ScrollState, enabled: Boolean = true, flingBehavior: Any? = null, reverseScrolling: Boolean = false): Modifier = this
fun Modifier.horizontalScroll(state: ScrollState, enabled: Boolean = true, flingBehavior: Any? = null, reverseScrolling: Boolean = false): Modifier = this

/** BorderStroke(width.dp, SolidColor(color)) for callers that hold the width as a float and the colour packed. */
fun borderStroke(width: Float, color: Long): BorderStroke =
    BorderStroke(androidx.compose.ui.unit.Dp(width), androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color(color.toULong())))
