// Stand-in for Jetpack Compose's SemanticsNode (androidx.compose.ui.semantics.SemanticsNode) under the renamed package
// `semantics`: its layout node. C0.r_2, the same class under its shortened name, extends it.
package semantics;

public class SemanticsNode {
    public final androidx.compose.ui.node.e_2 layoutNode;

    public SemanticsNode(androidx.compose.ui.node.e_2 layoutNode) {
        this.layoutNode = layoutNode;
    }
}
