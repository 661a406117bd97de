package app.lorritec.keyboard.theme;

/**
 * Main-label size policy: with the smaller-font preference on, the label shrinks by
 * [SMALLER_FONT], and unless [userScaleBelowParity] is set it is also multiplied by
 * the given unit scale.
 */
public final class LookLabelSizing {
  private LookLabelSizing() {}

  public static final LookLabelSizing INSTANCE = new LookLabelSizing();

  public final float mainLabelSize(
      float baseSpSize,
      boolean smallerFontPreference,
      boolean userScaleBelowParity,
      float unitsPerSp) {
    float size = baseSpSize;
    // With the preference off, the base size comes back unchanged and unitsPerSp is ignored.
    if (smallerFontPreference) {
      if (userScaleBelowParity) {
        size *= SMALLER_FONT;
      } else {
        // Example: a 20 sp base at 1.2 units per sp gives 20 × 0.75 × 1.2 = 18.
        size = size * SMALLER_FONT * unitsPerSp;
      }
    }
    return size;
  }

  /** Shrink factor for the smaller-font preference. */
  public static final float SMALLER_FONT = 0.75f;
}
