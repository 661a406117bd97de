// Stand-in for Jetpack Compose foundation-layout (Column, Row, Box, Spacer, BoxWithConstraints, FlowRow and their
// scopes): Column and Row become LinearLayouts, Box a FrameLayout, Spacer a plain View; their content emits into them.
package androidx.compose.foundation.layout

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ViewModifiers
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * Column, Row and FlowRow emit LinearLayouts, Box emits a FrameLayout and Spacer a plain View.
 * Arrangement and alignment arguments are ignored, and the scopes' weight and align give the
 * modifier back unchanged.
 */
interface ColumnScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this
    fun Modifier.align(alignment: Alignment.Horizontal): Modifier = this
}

interface RowScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this
    fun Modifier.align(alignment: Alignment.Vertical): Modifier = this
    fun Modifier.alignByBaseline(): Modifier = this
}

interface BoxScope {
    fun Modifier.align(alignment: Alignment): Modifier = this
    fun Modifier.matchParentSize(): Modifier = this
}

interface BoxWithConstraintsScope : BoxScope, B.n_2 {
    val constraints: Constraints
    val minWidth: Dp
    val maxWidth: Dp
    val minHeight: Dp
    val maxHeight: Dp

    /** maxWidth in dp, as the compiled form (B.n_2) reads it. */
    override fun b(): Float = maxWidth.value
}

interface FlowRowScope : RowScope

object ColumnScopeInstance : ColumnScope, B.q_2
object RowScopeInstance : RowScope, FlowRowScope, B.y0_2
object BoxScopeInstance : BoxScope

/** Emits a LinearLayout with the given orientation and runs content into it. */
fun linear(vertical: Boolean, modifier: Modifier, content: () -> Unit): LinearLayout =
    ComposerImpl.current().emit(
        { LinearLayout(it).apply { orientation = if (vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL } },
        { ViewModifiers.apply(it, modifier) },
        content,
    )

/** Emits a FrameLayout and runs content into it. */
fun frame(modifier: Modifier, content: () -> Unit): FrameLayout =
    ComposerImpl.current().emit({ FrameLayout(it) }, { ViewModifiers.apply(it, modifier) }, content)

@Composable
fun Column(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    linear(true, modifier) { ColumnScopeInstance.content() }
}

@Composable
fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit,
) {
    linear(false, modifier) { RowScopeInstance.content() }
}

@Composable
fun Box(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) {
    frame(modifier) { BoxScopeInstance.content() }
}

@Composable
fun Box(modifier: Modifier) {
    frame(modifier) {}
}

@Composable
fun BoxWithConstraints(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxWithConstraintsScope.() -> Unit,
) {
    // The bounds come from the whole display rather than from the parent's constraints as in
    // Compose; a 1080-pixel-wide display at density 2.75 gives a maxWidth of about 392.7 dp.
    frame(modifier) {
        val view = ComposerImpl.current().currentParent
        val dm = view.resources.displayMetrics
        val w = dm.widthPixels
        val h = dm.heightPixels
        val scope = object : BoxWithConstraintsScope {
            override val constraints = Constraints(0, w, 0, h)
            override val minWidth = Dp(0f)
            override val maxWidth = Dp(w / dm.density)
            override val minHeight = Dp(0f)
            override val maxHeight = Dp(h / dm.density)
        }
        scope.content()
    }
}

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalLayoutApi

@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    maxItemsInEachRow: Int = Int.MAX_VALUE,
    content: @Composable FlowRowScope.() -> Unit,
) {
    // This is one horizontal LinearLayout, so items never wrap onto a new row and
    // maxItemsInEachRow is ignored.
    linear(false, modifier) { RowScopeInstance.content() }
}

@Composable
fun Spacer(modifier: Modifier) {
    ComposerImpl.current().emit({ View(it) }, { ViewModifiers.apply(it, modifier) })
}
