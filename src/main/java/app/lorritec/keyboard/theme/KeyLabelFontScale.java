/*
 * Turns a raw font-scale factor into a scale for key labels. requested() and spaceLabelScale() map
 * it to a damped, capped boost above 1. fitted() takes that value and lowers it until the label
 * fits the key's width and height, and, when a footprint is given, the room above the key's
 * centre. The result never falls below 1.
 */
package app.lorritec.keyboard.theme;

import kotlin.ranges.RangesKt;

public final class KeyLabelFontScale {
  public static final int $stable = 0;
  public static final float MAX_BOOST = 0.2f;
  public static final KeyLabelFontScale INSTANCE = new KeyLabelFontScale();
  public static final float GAIN = 0.22f;
  public static final float SPACE_GAIN = 0.12f;
  public static final float SPACE_MAX_BOOST = 0.12f;
  public static final float WIDEST_LETTER_EM = 0.85f;
  public static final float CAP_ABOVE_CENTRE_EM = 0.38f;
  public static final float LINE_EM = 1.2f;
  public static final float MAX_WIDTH_FRACTION = 0.9f;
  public static final float MAX_HEIGHT_FRACTION = 0.9f;

  private KeyLabelFontScale() {
  }

  /**
   * Raw 1.5 gives 1 + 0.5 × 0.22 = 1.11; raw 2 reaches the cap at 1.2; any raw at or below 1 gives
   * exactly 1.
   */
  public final float requested(float raw) {
    if (Float.isNaN(raw)) {
      return 1.00f;
   }
    return 1.00f + RangesKt.coerceIn((raw - 1.00f) * GAIN, 0.00f, MAX_BOOST);
}

  public final float spaceLabelScale(float raw) {
    if (Float.isNaN(raw)) {
      return 1.00f;
   }
    return 1.00f + RangesKt.coerceIn((raw - 1.00f) * SPACE_GAIN, 0.00f, SPACE_MAX_BOOST);
}

  public final float fitted(float requested, float labelWidthEm, float maxWidthPx, float maxHeightPx, float labelFootprintHeightPx, float topInsetPx, float bottomInsetPx) {
    // The argument is already mapped by requested() or spaceLabelScale() and is used as given.
    float req = requested;
    if (req <= 1.00f || labelWidthEm <= 0.00f || maxWidthPx <= 0.00f || maxHeightPx <= 0.00f) {
      return 1.00f;
   }
    // Width bound example: with labelWidthEm 20 and maxWidthPx 40 it is 0.9 × 40 / (0.85 × 20) =
    // 36 / 17 ≈ 2.12, so the width does not limit a request of 1.2.
    float scale = Math.min(Math.min(req, (MAX_WIDTH_FRACTION * maxWidthPx) / (WIDEST_LETTER_EM * labelWidthEm)), (MAX_HEIGHT_FRACTION * maxHeightPx) / (LINE_EM * labelWidthEm));
    if (labelFootprintHeightPx > 0.00f) {
      float headroom = labelFootprintHeightPx + RangesKt.coerceAtLeast(topInsetPx, 0.00f);
      float budget = (maxHeightPx / 2.00f) - (headroom + RangesKt.coerceAtLeast(bottomInsetPx, 0.00f));
      scale = Math.min(scale, budget / (labelWidthEm * CAP_ABOVE_CENTRE_EM));
   }
    // A NaN size, request or inset passes the guards above, because every comparison with NaN is
    // false, and arrives here as a NaN scale.
    if (Float.isNaN(scale)) {
      return 1.00f;
   }
    float atLeast = RangesKt.coerceAtLeast(scale, 1.00f);
    return atLeast;
  }
}
