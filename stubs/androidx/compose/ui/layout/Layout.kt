// Stand-in for Jetpack Compose ui (layout.Layout, MeasurePolicy, MeasureScope, Measurable, Placeable, layout,
// onGloballyPositioned, onSizeChanged, LayoutCoordinates, ContentScale): a Layout emits its content into a vertical
// LinearLayout; the measure policies are kept but nothing measures.
package androidx.compose.ui.layout

import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.ViewModifiers
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

interface MeasureResult {
    val width: Int
    val height: Int
    val alignmentLines: Map<measure.AlignLine, Int>
    fun placeChildren()
}

abstract class Placeable : u0.Z_2() {
    var width: Int
        get() = e
        protected set(value) { e = value }
    var height: Int
        get() = f
        protected set(value) { f = value }
    val measuredWidth: Int get() = width
    val measuredHeight: Int get() = height

    abstract class PlacementScope : u0.Z_2.a_2() {
        /**
         * These place calls do nothing; in the library they set where the child is drawn.
         */
        fun Placeable.place(x: Int, y: Int, zIndex: Float = 0f) {}
        fun Placeable.place(position: IntOffset, zIndex: Float = 0f) {}
        fun Placeable.placeRelative(x: Int, y: Int, zIndex: Float = 0f) {}
        fun Placeable.placeRelative(position: IntOffset, zIndex: Float = 0f) {}
        fun Placeable.placeWithLayer(x: Int, y: Int, zIndex: Float = 0f) {}
        fun Placeable.placeRelativeWithLayer(x: Int, y: Int, zIndex: Float = 0f) {}
    }
}

interface IntrinsicMeasurable {
    val parentData: Any?
    fun minIntrinsicWidth(height: Int): Int
    fun maxIntrinsicWidth(height: Int): Int
    fun minIntrinsicHeight(width: Int): Int
    fun maxIntrinsicHeight(width: Int): Int
}

interface Measurable : IntrinsicMeasurable {
    fun measure(constraints: Constraints): Placeable
}

interface IntrinsicMeasureScope : Density {
    val layoutDirection: LayoutDirection
}

interface MeasureScope : IntrinsicMeasureScope {
    fun layout(
        width: Int,
        height: Int,
        alignmentLines: Map<measure.AlignLine, Int> = emptyMap(),
        placementBlock: Placeable.PlacementScope.() -> Unit,
    ): MeasureResult = object : MeasureResult {
        override val width = width
        override val height = height
        override val alignmentLines = alignmentLines
        override fun placeChildren() {}
    }
}

fun interface MeasurePolicy {
    fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult
}

@Composable
fun Layout(content: @Composable () -> Unit, modifier: Modifier = Modifier, measurePolicy: MeasurePolicy) {
    ComposerImpl.current().emit(
        { LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } },
        { ViewModifiers.apply(it, modifier) },
        content,
    )
}

@Composable
fun Layout(modifier: Modifier = Modifier, measurePolicy: MeasurePolicy) {
    ComposerImpl.current().emit({ android.view.View(it) }, { ViewModifiers.apply(it, modifier) })
}

/**
 * The measure lambda never runs and the modifier is returned as it is, so, unlike the library, it
 * changes no child's size or position.
 */
fun Modifier.layout(measure: MeasureScope.(measurable: Measurable, constraints: Constraints) -> MeasureResult): Modifier = this

interface LayoutCoordinates : u0.p_2, measure.KeyEventResult, app.input.keyevent.KeyEventResult {
    val size: IntSize
    val isAttached: Boolean
    override fun N(): Boolean = isAttached
    val parentLayoutCoordinates: LayoutCoordinates?
    fun localToRoot(relativeToLocal: Offset): Offset
    fun localToWindow(relativeToLocal: Offset): Offset
}

fun LayoutCoordinates.positionInRoot(): Offset = localToRoot(Offset.Zero)
fun LayoutCoordinates.positionInWindow(): Offset = localToWindow(Offset.Zero)
fun LayoutCoordinates.boundsInRoot(): Rect = Rect(positionInRoot(), androidx.compose.ui.geometry.Size(size.width.toFloat(), size.height.toFloat()))
fun LayoutCoordinates.boundsInWindow(): Rect = Rect(positionInWindow(), androidx.compose.ui.geometry.Size(size.width.toFloat(), size.height.toFloat()))

/** Nothing is laid out here, so the callbacks never run. */
fun Modifier.onGloballyPositioned(onGloballyPositioned: (LayoutCoordinates) -> Unit): Modifier = this
fun Modifier.onSizeChanged(onSizeChanged: (IntSize) -> Unit): Modifier = this
fun Modifier.onPlaced(onPlaced: (LayoutCoordinates) -> Unit): Modifier = this

interface ContentScale {
    companion object {
        val Crop = object : ContentScale {}
        val Fit = object : ContentScale {}
        val FillHeight = object : ContentScale {}
        val FillWidth = object : ContentScale {}
        val Inside = object : ContentScale {}
        val None = object : ContentScale {}
        val FillBounds = object : ContentScale {}
    }
}
