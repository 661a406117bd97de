// Stand-in for Jetpack Compose ui's DelegatingNode (androidx.compose.ui.node.DelegatingNode) under its shortened
// compiled-form name w0.j_2: a modifier node that hands its work to the nodes it delegates to, s the first of them
// (the rest follow by child, j).
package w0

abstract class j_2 : androidx.compose.ui.Modifier.Node() {
    @JvmField var s: androidx.compose.ui.e_2.c_2? = null
}
