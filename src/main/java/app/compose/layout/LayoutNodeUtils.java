/*
 * Holds a unit density scale and a lookup that demands an attached owner.
 */
package app.compose.layout;

import androidx.compose.ui.node.LayoutNode;
import platform.ComposeHostView;
import units.DensityScale;

public final class LayoutNodeUtils {
    public static final DensityScale IDENTITY_SCALE = new DensityScale(1.0f, 1.0f);

    /**
     * Returns the node's ComposeHostView as its owner, or throws IllegalStateException when none
     * is set, so callers never receive null.
     */
    public static final androidx.compose.ui.node.t_2 requireOwner(LayoutNode layoutNode) {
        ComposeHostView composeHostView = layoutNode.m;
        if (composeHostView != null) {
            return composeHostView;
        }
        throw new IllegalStateException("LayoutNode should be attached to an owner");
    }
}
