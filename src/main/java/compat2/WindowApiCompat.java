/*
 * Single platform calls for back handling, line-break and editor-bounds builders, and surface
 * visibility.
 */
package compat2;

import android.graphics.text.LineBreakConfig;
import android.view.SurfaceControl;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedDispatcher;

public final class WindowApiCompat {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, i.l_2 callback) {
        // Registers at priority 1000000, which the dispatcher calls ahead of callbacks registered
        // at the default priority 0.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static SurfaceControl.Builder makeVisible(SurfaceControl.Builder builder) {
        // Returns the builder that setHidden returns, so callers can keep chaining.
        return builder.setHidden(false);
    }
}
