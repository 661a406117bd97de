// Stand-in for Jetpack Compose's SemanticsNode (androidx.compose.ui.semantics.SemanticsNode) under its shortened
// compiled-form name C0.r_2: its modifier node (a), whether it merges (b), its layout node (c_4), its own
// configuration (d), its id (g) and the configuration it shows (h()).
package C0;

public final class r_2 extends semantics.SemanticsNode {
    public final Object a;
    public final boolean b;
    public final Object c_4;
    public final l_2 d;
    public final int g;

    public r_2(Object node, boolean mergingEnabled, Object layoutNode, l_2 unmergedConfig) {
        super(layoutNode instanceof androidx.compose.ui.node.e_2 ? (androidx.compose.ui.node.e_2) layoutNode : null);
        this.a = node;
        this.b = mergingEnabled;
        this.c_4 = layoutNode;
        this.d = unmergedConfig;
        this.g = layoutNode != null ? System.identityHashCode(layoutNode) : 0;
    }

    /** config: with no children merged into it, its own configuration */
    public final l_2 h() {
        return d;
    }
}
