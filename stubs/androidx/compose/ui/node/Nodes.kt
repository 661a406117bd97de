// Stand-in for Jetpack Compose ui's node.Nodes, NodeKind and visitChildren: the kinds of modifier nodes, and a visit of
// a focus target's child targets.
package androidx.compose.ui.node

import androidx.compose.ui.focus.FocusTargetNode

class NodeKind<T>

object Nodes {
    @JvmField
    val FocusTarget = NodeKind<FocusTargetNode>()
}

@Suppress("UNCHECKED_CAST")
fun <T> FocusTargetNode.visitChildren(type: NodeKind<T>, block: (T) -> Unit) {
    children.forEach { block(it as T) }
}
