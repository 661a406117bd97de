// Stand-in for Jetpack Compose ui's LayoutNode (androidx.compose.ui.node.LayoutNode) under its shortened compiled-form
// name androidx.compose.ui.node.e_2, the base of the stand-in's LayoutNode. a is the type of its Constructor (the
// ComposeUiNode factory a layout emits its nodes with; invoking it makes a new node); M is its companion and P_3 its
// ZComparator. D is its layout delegate (b: detached from the parent's lookahead pass, c_4 the layout state, d/e the
// layout/measure pending flags), C its modifier node chain (e the head), L isDeactivated, J() isPlaced, K
// needsOnPositionedDispatch and A() its children (a MutableVector).
package androidx.compose.ui.node

abstract class e_2 {
    class a : () -> Any? {
        override fun invoke(): Any? = LayoutNode()
    }

    /** e_3: the type of the layout node's companion (M). */
    class e_3

    /** d_2: LayoutState, the pass a node is in; Idle when none runs. */
    enum class d_2 { Measuring, LookaheadMeasuring, LayingOut, LookaheadLayingOut, Idle }

    /** LayoutNodeLayoutDelegate: the node's layout state and pending passes. */
    class Delegate {
        @JvmField var b = false
        @JvmField var c_4: d_2 = d_2.Idle
        /** layoutPending */
        @JvmField var d = false
        /** measurePending */
        @JvmField var e = false
    }

    /** NodeChain: the node's modifier nodes from head (e) on, linked by child (j); the tail node ends it. */
    class NodeChain {
        @JvmField var e: androidx.compose.ui.e_2.c_2 = Tail()
    }

    /** The chain's end node (TailModifierNode), of no kind. */
    class Tail : androidx.compose.ui.Modifier.Node()

    @JvmField val D = Delegate()
    @JvmField val C = NodeChain()
    /** isDeactivated */
    @JvmField var L = false
    /** needsOnPositionedDispatch */
    @JvmField var K = false

    private val children = R.d_2<e_2>(arrayOfNulls<e_2>(16))

    /** isPlaced: a stand-in node stands where it is from the start. */
    open fun J(): Boolean = true

    /** _children: the node's child nodes; the stand-in adds none. */
    fun A(): R.d_2<e_2> = children

    companion object {
        @JvmField val M = e_3()

        /** P_3: the layout nodes' z order (ZComparator); the stand-in's nodes have no z-index or place order, so all tie. */
        @JvmField val P_3: Comparator<e_2?> = Comparator { _, _ -> 0 }
    }
}
