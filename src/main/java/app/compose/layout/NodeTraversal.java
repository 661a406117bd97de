package app.compose.layout;

import androidx.compose.ui.node.LayoutNode;

/** Walks from a modifier node to what it belongs to. */
public final class NodeTraversal {
    private NodeTraversal() {
    }

    /** The layout node that the node is attached to; a node that has none throws IllegalStateException. */
    public static LayoutNode requireLayoutNode(DelegatableNode node) {
        LayoutNode layoutNode = node.getNode().layoutNode;
        if (layoutNode == null) {
            throw new IllegalStateException("Modifier node is not attached to a layout node");
        }
        return layoutNode;
    }

    /**
     * The coordinator that draws the node again when it is invalidated (kind: the node kind it is looked up for, 1
     * any); a node that has none throws IllegalStateException.
     */
    public static androidx.compose.ui.node.p_2 findInvalidator(DelegatableNode node, int kind) {
        androidx.compose.ui.node.p_2 coordinator = node.getNode().coordinator;
        if (coordinator == null) {
            throw new IllegalStateException("Modifier node is not attached to a coordinator");
        }
        return coordinator;
    }
}
