/*
 * Static forwarders for RenderNode ambient and spot shadow colors, Window status-bar contrast
 * enforcement and stable insets on WindowInsets.Builder.
 */
package compat;

import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.Window;
import android.view.WindowInsets;

public final class RenderCompat {

    public static void setAmbientShadowColor(RenderNode renderNode, int color) {
        renderNode.setAmbientShadowColor(color);
    }

    public static void setSpotShadowColor(RenderNode renderNode, int color) {
        renderNode.setSpotShadowColor(color);
    }

    public static void disableStatusBarContrast(Window window) {
        // Enforcement is always switched off, and no method here switches it back on.
        window.setStatusBarContrastEnforced(false);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
