// Stand-in for Jetpack Compose ui's DelegatableNodeKt (androidx.compose.ui.node) under its shortened compiled-form name
// w0.i_2: d(node, kind) is requireCoordinator (the project's app.compose.layout.NodeTraversal.findInvalidator does
// that work), b(stack) pops the last node of a MutableVector of nodes, null when there is none.
package w0

import androidx.compose.ui.e_2.c_2

object i_2 {
    @JvmStatic
    fun d(node: app.compose.layout.DelegatableNode, kind: Int): androidx.compose.ui.node.p_2 =
        app.compose.layout.NodeTraversal.findInvalidator(node, kind)

    @JvmStatic
    fun b(stack: R.d_2<c_2>?): c_2? {
        if (stack == null || stack.g == 0) return null
        val last = stack.e[stack.g - 1]
        stack.e[--stack.g] = null
        return last
    }
}
