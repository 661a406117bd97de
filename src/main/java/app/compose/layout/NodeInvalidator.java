/*
 * Invalidates a callback node through NodeTraversal, and does nothing while the node's q flag is
 * unset.
 */
package app.compose.layout;

public final class NodeInvalidator {
    public static final void invalidateIfAttached(CallbackModifierNode callbackModifierNode) {
        if (callbackModifierNode.getNode().q) {
            NodeTraversal.findInvalidator(callbackModifierNode, 1).s1();
        }
    }
}
