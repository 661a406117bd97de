// Stand-in for Jetpack Compose ui (Modifier, Alignment, ExperimentalComposeUiApi, composed): a chain of elements.
// Only the elements that act on the emitted view are kept (clicks, toggles, test tags, semantics); layout and
// drawing modifiers hand back the chain unchanged (see ModifierElements.kt).
package androidx.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
interface Modifier : androidx.compose.ui.e_2 {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R
    fun any(predicate: (Element) -> Boolean): Boolean
    fun all(predicate: (Element) -> Boolean): Boolean
    infix fun then(other: Modifier): Modifier =
        if (other === Modifier) this else if (this === Modifier) other else CombinedModifier(this, other)

    interface Element : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
        override fun any(predicate: (Element) -> Boolean): Boolean = predicate(this)
        override fun all(predicate: (Element) -> Boolean): Boolean = predicate(this)
    }

    /** A node of a modifier chain (real Compose's Modifier.Node, compiled form e_2.c_2); nothing here runs it. */
    abstract class Node : androidx.compose.ui.e_2.c_2() {
        /** Whether the node is attached to a layout (q, its compiled-form name); nothing attaches stand-in nodes. */
        @JvmField var q: Boolean = false
        val isAttached: Boolean get() = q

        /** The layout node the node is attached to (real Compose reaches it through the node's coordinator); none here. */
        @JvmField var layoutNode: androidx.compose.ui.node.LayoutNode? = null

        /** The coordinator the node is attached to (its layout step); none here. */
        @JvmField var coordinator: androidx.compose.ui.node.p_2? = null

        /** The scope of the node's coroutines, made on first use. */
        val coroutineScope: kotlinx.coroutines.CoroutineScope by lazy { kotlinx.coroutines.MainScope() }

        open fun onAttach() {}
        open fun onDetach() {}
    }

    companion object : Modifier, androidx.compose.ui.e_2.a_2 {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        override fun any(predicate: (Element) -> Boolean) = false
        override fun all(predicate: (Element) -> Boolean) = true
        override infix fun then(other: Modifier): Modifier = other
        override fun toString() = "Modifier"
    }
}

class CombinedModifier(private val outer: Modifier, private val inner: Modifier) : Modifier {
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R =
        inner.foldIn(outer.foldIn(initial, operation), operation)
    override fun any(predicate: (Modifier.Element) -> Boolean) = outer.any(predicate) || inner.any(predicate)
    override fun all(predicate: (Modifier.Element) -> Boolean) = outer.all(predicate) && inner.all(predicate)
}

/** A modifier made during composition; here the factory runs at once. */
fun Modifier.composed(inspectorInfo: Any? = null, factory: @Composable Modifier.() -> Modifier): Modifier =
    this.then(Modifier.factory())

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalComposeUiApi

@Stable
fun interface Alignment : b0.b_2 {
    fun align(size: Long, space: Long, layoutDirection: androidx.compose.ui.unit.LayoutDirection): Long

    fun interface Horizontal {
        fun align(size: Int, space: Int, layoutDirection: androidx.compose.ui.unit.LayoutDirection): Int
    }

    fun interface Vertical {
        fun align(size: Int, space: Int): Int
    }

    companion object {
        val TopStart: Alignment = BiasAlignment(-1f, -1f)
        val TopCenter: Alignment = BiasAlignment(0f, -1f)
        val TopEnd: Alignment = BiasAlignment(1f, -1f)
        val CenterStart: Alignment = BiasAlignment(-1f, 0f)
        val Center: Alignment = BiasAlignment(0f, 0f)
        val CenterEnd: Alignment = BiasAlignment(1f, 0f)
        val BottomStart: Alignment = BiasAlignment(-1f, 1f)
        val BottomCenter: Alignment = BiasAlignment(0f, 1f)
        val BottomEnd: Alignment = BiasAlignment(1f, 1f)
        val Top: Vertical = BiasAlignment.Vertical(-1f)
        val CenterVertically: Vertical = BiasAlignment.Vertical(0f)
        val Bottom: Vertical = BiasAlignment.Vertical(1f)
        val Start: Horizontal = BiasAlignment.Horizontal(-1f)
        val CenterHorizontally: Horizontal = BiasAlignment.Horizontal(0f)
        val End: Horizontal = BiasAlignment.Horizontal(1f)
    }
}

data class BiasAlignment(val horizontalBias: Float, val verticalBias: Float) : Alignment {
    override fun align(size: Long, space: Long, layoutDirection: androidx.compose.ui.unit.LayoutDirection): Long = 0L

    data class Horizontal(val bias: Float) : Alignment.Horizontal {
        override fun align(size: Int, space: Int, layoutDirection: androidx.compose.ui.unit.LayoutDirection): Int =
            Math.round((space - size) / 2f * (1 + bias))
    }

    data class Vertical(val bias: Float) : Alignment.Vertical {
        override fun align(size: Int, space: Int): Int = Math.round((space - size) / 2f * (1 + bias))
    }
}
