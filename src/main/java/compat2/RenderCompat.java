/*
 * Wraps single platform setter calls on render nodes, window-insets builders and surface
 * transactions, each forwarding its arguments unchanged.
 */
package compat2;

import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.RenderNode;
import android.view.SurfaceControl;
import android.view.WindowInsets;

public final class RenderCompat {
    public static void detachSurface(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
        // A null parent in reparent removes the surface from its parent once the transaction is
        // applied; nothing changes before apply.
        transaction.reparent(surfaceControl, null);
    }

    public static void setOutline(RenderNode node, Outline outline) {
        node.setOutline(outline);
    }

    public static void setPivotY(RenderNode node, float pivotY) {
        node.setPivotY(pivotY);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setTranslationX(RenderNode node, float translationX) {
        node.setTranslationX(translationX);
    }
}
