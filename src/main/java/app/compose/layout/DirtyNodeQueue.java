/*
 * Queues layout nodes into two depth-sorted holders, one immediate and one deferred, and reports
 * whether either of them still holds work.
 */
package app.compose.layout;

import androidx.compose.ui.node.LayoutNode;
import app.lorritec.keyboard.DepthSortedSetHolder;

public final class DirtyNodeQueue {
    public final DepthSortedSetHolder immediate = new DepthSortedSetHolder(1);
    public final DepthSortedSetHolder deferred = new DepthSortedSetHolder(1);

    /**
     * An immediate add always goes through, even when the node already waits in deferred. A
     * deferred add is dropped when the node is already in the immediate set, so that path never
     * queues it twice.
     */
    public final void enqueue(LayoutNode node, boolean toImmediate) {
        DepthSortedSetHolder depthSortedSetHolder = this.immediate;
        if (toImmediate) {
            depthSortedSetHolder.addNode(node);
        } else {
            if (((SortedNodeSet) depthSortedSetHolder.registry).contains(node)) {
                return;
            }
            this.deferred.addNode(node);
        }
    }

    public final boolean hasPending() {
        return (((SortedNodeSet) this.deferred.registry).isEmpty() && ((SortedNodeSet) this.immediate.registry).isEmpty()) ? false : true;
    }
}
