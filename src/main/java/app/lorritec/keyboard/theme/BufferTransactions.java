package app.lorritec.keyboard.theme;

import android.hardware.HardwareBuffer;
import android.view.SurfaceControl;

/**
 * Sets a buffer on a surface control through a transaction.
 */
public final class BufferTransactions {

    public static void applyBuffer(
            SurfaceControl.Transaction tx,
            SurfaceControl control,
            HardwareBuffer buffer
    ) {
        // The buffer is only queued on tx and shows once the transaction is applied.
        tx.setBuffer(control, buffer);
    }
}
