// Stand-in for Jetpack Compose's ComposeUiNode (androidx.compose.ui.node.ComposeUiNode) under its renamed compiled-form
// name uinode.ComposeUiNode: the companion's node constructor and setters are w0.e_2.a_2's.
package uinode

object ComposeUiNode {
    object Companion {
        @JvmField
        val Constructor = w0.e_2.a_2.b_4

        @JvmField
        val SetMeasurePolicy = w0.e_2.a_2.g_4

        @JvmField
        val SetCompositionLocalMap = w0.e_2.a_2.f_4

        @JvmField
        val SetCompositeKeyHash = w0.e_2.a_2.j
    }
}
