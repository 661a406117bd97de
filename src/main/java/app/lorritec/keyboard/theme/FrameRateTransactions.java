/*
 * Records a frame-rate request for a surface control on a transaction that the caller must apply.
 */
package app.lorritec.keyboard.theme;

import android.view.Surface;
import android.view.SurfaceControl;

/**
 * Sets a surface control's frame rate through a transaction.
 */
public final class FrameRateTransactions {

    public static void applyFrameRate(
            SurfaceControl.Transaction tx,
            SurfaceControl control,
            float fps
    ) {
        // Seamless-only: the rate changes only without a visible interruption.
        tx.setFrameRate(control, fps, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT,
                Surface.CHANGE_FRAME_RATE_ONLY_IF_SEAMLESS);
    }
}
