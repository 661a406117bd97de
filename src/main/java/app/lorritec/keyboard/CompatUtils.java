package app.lorritec.keyboard;

import android.os.VibrationEffect;
import android.view.WindowManager;

/** Thin wrappers around API-gated platform calls. */
public final class CompatUtils {
    /** Appends a click primitive with the given scale to the composition. */
    public static VibrationEffect.Composition appendPrimitive(
            VibrationEffect.Composition c, float scale) {
        // Returns the composition from addPrimitive, so calls can be chained.
        return c.addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, scale);
    }

    /** Clears the window's fit-insets types so no inset type resizes it. */
    public static void clearFitInsetsTypes(final WindowManager.LayoutParams params) {
        // A mask of 0 selects no inset types, so no inset type changes the window's layout.
        params.setFitInsetsTypes(0);
    }
}
