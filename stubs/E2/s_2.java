// Stand-in for the Compose ui comparators merged under the shortened compiled-form name E2.s_2; kind 4 is
// DepthSortedSet's DepthComparator: shallower layout nodes first, then by identity hash.
package E2;

import androidx.compose.ui.node.LayoutNode;

import java.util.Comparator;

public final class s_2 implements Comparator<Object> {
    public final int kind;

    public s_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        int byDepth = Integer.compare(depth((LayoutNode) a), depth((LayoutNode) b));
        return byDepth != 0 ? byDepth : Integer.compare(a.hashCode(), b.hashCode());
    }

    private static int depth(LayoutNode node) {
        int depth = 0;
        for (LayoutNode p = node.x(); p != null; p = p.x()) depth++;
        return depth;
    }
}
