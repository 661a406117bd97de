// Stand-in for Jetpack Compose's SemanticsNodeCopy (androidx.compose.ui.platform): a node (a) and the configuration
// it showed (b) when copied, which the accessibility delegate diffs the next pass against.
package x0;

public final class SemanticsNodeCopy {
    public final C0.r_2 a;
    public final C0.l_2 b;

    public SemanticsNodeCopy(C0.r_2 node) {
        this.a = node;
        this.b = new C0.l_2();
        this.b.e.putAll(node.h().e);
    }
}
