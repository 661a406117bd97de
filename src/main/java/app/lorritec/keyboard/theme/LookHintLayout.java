package app.lorritec.keyboard.theme;

/**
 * Hint placement geometry: the hint's size, capped by the key height, and the inset that keeps
 * it clear of a rounded key corner.
 */
public final class LookHintLayout {
  private LookHintLayout() {}

  public static final LookHintLayout INSTANCE = new LookHintLayout();

  /**
   * The inset that keeps a hint clear of a corner rounded by [cornerRadiusPx], never less than
   * [minInsetPx].
   */
  public final float cornerInset(float minInsetPx, float cornerRadiusPx) {
    // At 45° a rounded corner's arc sits r·(1 − 1/√2) ≈ 0.293·r in from each edge. A 12 px radius
    // gives about 3.5 px, so a 4 px minimum wins.
    return Math.max(minInsetPx, (1.0f - 1.0f / (float) Math.sqrt(2.0)) * cornerRadiusPx);
  }

  public final LookHintMetrics resolve(
      LookHintStyle style,
      float baseSizePx,
      float scale,
      float gutterPx,
      float cornerRadiusPx,
      float keyHeightPx) {
    return new LookHintMetrics(
        size(style, baseSizePx, scale, keyHeightPx),
        gutterPx,
        cornerInset(gutterPx, cornerRadiusPx));
  }

  /** The hint size, capped at [MAX_HEIGHT_FRACTION] of the key height. */
  public final float size(
      LookHintStyle style,
      float baseSizePx,
      float scale,
      float keyHeightPx) {
    // The hint is capped at 30% of the key height: a 50 px key caps it at 15 px, whatever the
    // scale.
    return Math.min(style.getSizeFraction() * baseSizePx * scale, keyHeightPx * MAX_HEIGHT_FRACTION);
  }

  /**
   * Same inset, but never below floorPx either.
   */
  public final float cornerInset(
      float minInsetPx, float cornerRadiusPx, float floorPx) {
    return Math.max(cornerInset(minInsetPx, cornerRadiusPx), floorPx);
  }

  /** Smallest corner inset, in dp. */
  public static final float CORNER_MIN_INSET_DP = 4.1f;
  /** Largest share of the key height a hint may take. */
  public static final float MAX_HEIGHT_FRACTION = 0.30f;
}
