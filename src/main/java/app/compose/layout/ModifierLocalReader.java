/*
 * Reads a composition local through the node's layout node, and refuses with an exception while
 * the node's q flag is unset.
 */
package app.compose.layout;

import runtime.CompositionLocalKey;

public final class ModifierLocalReader {
    public static final Object readLocal(CompositionLocalReadingNode node, CompositionLocalKey key) {
        if (!node.getNode().q) {
            throw new IllegalStateException("Cannot read CompositionLocal because the Modifier node is not currently attached.");
        }
        return NodeTraversal.requireLayoutNode(node).y.d(key);
    }
}
