/*
 * Static one-call wrappers for creating a RenderNode, setting its overlapping-rendering flag and
 * setting a WindowInsets.Builder's tappable-element insets. The two overlapping helpers differ
 * only in whether the boolean result is returned.
 */
package app.render;

import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.WindowInsets;

/**
 * Thin wrappers around RenderNode and WindowInsets.Builder calls.
 */
public final class RenderNodeCompat {

    /** new RenderNode(name). */
    public static RenderNode create(String name) {
        return new RenderNode(name);
    }

    /** setHasOverlappingRendering(true), value dropped. */
    public static void setOverlapping(RenderNode node) {
        node.setHasOverlappingRendering(true);
    }

    /** WindowInsets.Builder.setTappableElementInsets(insets). */
    public static void setTappableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    /**
     * RenderNode.setHasOverlappingRendering(true), returning its result.
     */
    public static boolean enableOverlapping(RenderNode node) {
        // setHasOverlappingRendering returns true only when the flag actually changed value.
        return node.setHasOverlappingRendering(true);
    }

}
