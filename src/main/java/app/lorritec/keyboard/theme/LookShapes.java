package app.lorritec.keyboard.theme;

import app.lorritec.keyboard.KeyValue;

import java.util.Set;

/**
 * Shape decisions for the keyboard. Every answer takes the values it reads as arguments and is
 * pure.
 */
public final class LookShapes {
  private LookShapes() {}

  public static final LookShapes INSTANCE = new LookShapes();

  /**
   * The corner radius a key face draws at: half the key's smaller side when [relativeShape] is
   * set, so the face is fully rounded, otherwise [explicitRadiusDp].
   */
  public final float cornerRadius(boolean relativeShape, float explicitRadiusDp, float keyWidthDp, float keyHeightDp) {
    float radius;
    if (relativeShape) {
      float smaller = Math.min(keyWidthDp, keyHeightDp);
      // Example: a 60 × 40 dp key gets radius 20, and explicitRadiusDp is ignored.
      radius = smaller / 2.0f;
    } else {
      radius = explicitRadiusDp;
    }
    return radius;
  }

  /** True for the keys that switch between the numeric, symbol and text layers. */
  public final boolean isLayerSwitch(KeyValue.Event action) {
    return (action == KeyValue.Event.SWITCH_NUMERIC)
        || (action == KeyValue.Event.SWITCH_SYMBOLS)
        || (action == KeyValue.Event.SWITCH_TEXT);
  }

  public final boolean isPill(
      Set<? extends LookPillKey> pill,
      boolean action,
      boolean uncased,
      boolean effectiveNavRight) {
    boolean any = false;
    // An empty set is never a pill.
    if (!pill.isEmpty()) {
      // Each flag is tested only against its own key in the set, and any single match makes the
      // key a pill.
      boolean hit = false;
      if (action && pill.contains(LookPillKey.ENTER)) hit = true;
      if (uncased && pill.contains(LookPillKey.ACTION)) hit = true;
      if (effectiveNavRight && pill.contains(LookPillKey.NUMBERS)) hit = true;
      any = hit;
    }
    return any;
  }
}
