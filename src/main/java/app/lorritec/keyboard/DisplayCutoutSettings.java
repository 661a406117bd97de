/*
 * Sets the cutout mode directly on the given window layout params, changing the caller's object in
 * place.
 */
package app.lorritec.keyboard;

import android.view.WindowManager;

public final class DisplayCutoutSettings {
    public static void setCutoutModeAlways(WindowManager.LayoutParams layoutParams) {
        // 3 = LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        layoutParams.layoutInDisplayCutoutMode = 3;
    }
}
