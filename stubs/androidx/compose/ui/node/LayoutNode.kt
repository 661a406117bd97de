// Stand-in for Jetpack Compose ui's LayoutNode, as the code in compiled form reads it: its lookahead root (g), its
// parent (x()), and the layout delegate (D) and the rest that e_2 holds.
// The plain Compose stand-in makes no layout nodes of its own; the fields keep what a caller sets.
package androidx.compose.ui.node

class LayoutNode(private val parent: LayoutNode? = null) : e_2() {
    @JvmField var g: LayoutNode? = null
    /** m: the owner (host view) the node is attached to, null until attached. */
    @JvmField var m: platform.ComposeHostView? = null
    /** y: the composition locals in force at the node. */
    @JvmField var y: androidx.compose.runtime.CompositionLocalMap = androidx.compose.runtime.CompositionLocalMap(emptyMap())

    fun x(): LayoutNode? = parent

    /** How many parents the node has: 0 for a root. */
    val depth: Int get() = (parent?.depth ?: -1) + 1

    /** isAttached: a stand-in node is attached from the start. */
    fun I(): Boolean = true
}
