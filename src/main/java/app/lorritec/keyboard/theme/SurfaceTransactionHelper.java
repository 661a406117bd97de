/*
 * Static helpers that queue changes on a SurfaceControl transaction, one setting the surface's
 * data space and one its position, and neither applies the transaction.
 */
package app.lorritec.keyboard.theme;

import android.view.SurfaceControl;

public final class SurfaceTransactionHelper {
    public static void applyDataSpace(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
        // 142671872 is DataSpace.DATASPACE_SRGB.
        transaction.setDataSpace(surfaceControl, 142671872);
    }

    /**
     * f and f2 go straight through as the x and y of the position.
     */
    public static void applyPosition(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl, float f, float f2) {
        transaction.setPosition(surfaceControl, f, f2);
    }
}
