/*
 * Static wrappers for two platform calls: creating a VibrationAttributes builder, and switching
 * the status bars to their light appearance.
 */
package app.lorritec.keyboard;

import android.os.VibrationAttributes;
import android.view.WindowInsetsController;

public final class SystemUiHelper {

    public static VibrationAttributes.Builder createVibrationAttributesBuilder() {
        return new VibrationAttributes.Builder();
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        // Passing the flag as both value and mask sets only that bit and leaves the other
        // appearance bits unchanged.
        controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
