// Stand-in for Jetpack Compose ui's ComposeUiNode (androidx.compose.ui.node.ComposeUiNode) under its shortened
// compiled-form name androidx.compose.ui.node.e_2: a is the type of its Companion.Constructor, the factory a layout
// emits its nodes with; invoking it makes a new node. M and P_3 are LayoutNode's companion and its ZComparator.
package androidx.compose.ui.node

interface e_2 {
    class a : () -> Any? {
        override fun invoke(): Any? = LayoutNode()
    }

    /** e_3: the type of the layout node's companion (M). */
    class e_3

    companion object {
        @JvmField val M = e_3()

        /** P_3: the layout nodes' z order (ZComparator); the stand-in's nodes have no z-index or place order, so all tie. */
        @JvmField val P_3: Comparator<e_2?> = Comparator { _, _ -> 0 }
    }
}
