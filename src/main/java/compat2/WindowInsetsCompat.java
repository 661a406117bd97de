/*
 * Direct calls that set window insets and system bar appearance.
 */
package compat2;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class WindowInsetsCompat {
    public static void clearLightStatusBars(WindowInsetsController controller) {
        // Appearance 0 under mask 8 clears only the bits in the mask and leaves other appearance
        // flags as they were.
        controller.setSystemBarsAppearance(0, 8);
    }

    public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }
}
