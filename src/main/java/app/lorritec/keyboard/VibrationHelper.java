/*
 * Adds primitive 1 with the given scale and delay to the composition and returns the composition
 * that addPrimitive gives back.
 */
package app.lorritec.keyboard;

import android.os.VibrationEffect;

public final class VibrationHelper {
    public static VibrationEffect.Composition appendPrimitive(
            float scale, int delayMs,
            VibrationEffect.Composition composition) {
        return composition.addPrimitive(1, scale,
                delayMs);
    }
}
