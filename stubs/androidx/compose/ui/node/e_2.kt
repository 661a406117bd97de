// Stand-in for Jetpack Compose ui's ComposeUiNode (androidx.compose.ui.node.ComposeUiNode) under its shortened
// compiled-form name androidx.compose.ui.node.e_2: a is the type of its Companion.Constructor, the factory a layout
// emits its nodes with; invoking it makes a new node.
package androidx.compose.ui.node

interface e_2 {
    class a : () -> Any? {
        override fun invoke(): Any? = LayoutNode()
    }
}
