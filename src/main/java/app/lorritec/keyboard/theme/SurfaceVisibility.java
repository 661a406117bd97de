package app.lorritec.keyboard.theme;

import android.view.SurfaceControl;

/** Makes a surface visible as part of the given transaction. */
public final class SurfaceVisibility {
  public static void setVisible(SurfaceControl.Transaction tx, SurfaceControl sc) {
    // This only queues the change on tx. Nothing shows until the transaction is applied.
    tx.setVisibility(sc, true);
  }
}
