// Stand-in for Jetpack Compose ui's GlobalPositionAwareModifierNode (androidx.compose.ui.node) under its shortened
// compiled-form name w0.o_2: a modifier node told, through Z0 (onGloballyPositioned), the coordinator of its layout
// once the layout has been placed. The project's app.compose.layout.DelegatableNode is Compose's DelegatableNode.
package w0

interface o_2 : app.compose.layout.DelegatableNode {
    fun Z0(coordinates: androidx.compose.ui.node.p_2)
}
