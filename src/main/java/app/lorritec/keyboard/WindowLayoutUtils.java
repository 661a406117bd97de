package app.lorritec.keyboard;

import android.view.WindowManager;

/**
 * Stateless helper. layoutInDisplayCutoutMode only exists from API 28, so callers on older
 * releases must not reach it.
 */
public final class WindowLayoutUtils {
    // Allow content to extend into notch/camera cutouts.
    public static void enableCutoutMode(WindowManager.LayoutParams params) {
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES — content can render in cutouts on the short edges.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
