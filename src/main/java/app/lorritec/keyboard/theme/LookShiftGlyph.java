package app.lorritec.keyboard.theme;

import kotlin.NoWhenBranchMatchedException;
import J3.g_2;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * The Shift glyph: nothing at rest, a filled upward arrow when shifted, and a shorter arrow
 * above a bar when locked.
 */
public final class LookShiftGlyph {
  private LookShiftGlyph() {}

  public static final LookShiftGlyph INSTANCE = new LookShiftGlyph();

  public static final float BOX_SCALE = 0.78f;

  /**
   * These static fields call INSTANCE.arrow, so INSTANCE must stay declared above them; moved
   * below, the call runs on a null reference. Both lists are built once and returned on every
   * call.
   */
  private static final List<IconPart> SHIFTED_PARTS =
      CollectionsKt.listOf(INSTANCE.arrow(0.93f));
  /**
   * The locked arrow stops at 0.72, leaving a gap above the bar that starts at 0.81. The shifted
   * arrow at 0.93 reaches the bar's bottom edge instead.
   */
  private static final List<IconPart> LOCKED_PARTS =
      CollectionsKt.listOf(INSTANCE.arrow(0.72f), INSTANCE.bar());

  /**
   * Upward arrow in unit coordinates: head at y 0.06, shoulders at 0.50 from x 0.10 to 0.90,
   * and a shaft from x 0.32 to 0.68 reaching down to [baseY].
   */
  private final IconPart.Path arrow(float baseY) {
    // Seven points run clockwise from the tip: right shoulder, shaft right, base, shaft left, left
    // shoulder.
    List<g_2<Float, Float>> pts =
        CollectionsKt.listOf(
            new g_2<>(0.5f, 0.06f),
            new g_2<>(0.9f, 0.5f),
            new g_2<>(0.68f, 0.5f),
            new g_2<>(0.68f, baseY),
            new g_2<>(0.32f, baseY),
            new g_2<>(0.32f, 0.5f),
            new g_2<>(0.1f, 0.5f));
    return new IconPart.Path((List) pts, true, true);
  }

  /** Caps-Lock bar: a low rectangle from y 0.81 to 0.93. */
  private final IconPart.Path bar() {
    List<g_2<Float, Float>> rect =
        CollectionsKt.listOf(
            new g_2<>(0.32f, 0.81f),
            new g_2<>(0.68f, 0.81f),
            new g_2<>(0.68f, 0.93f),
            new g_2<>(0.32f, 0.93f));
    return new IconPart.Path((List) rect, true, true);
  }

  /**
   * The glyph parts for a given face state, or null when no glyph draws. The locked glyph
   * draws the arrow first, then the bar.
   */
  public final List<IconPart> parts(boolean slotShown, ShiftDrawState state) {
    // A hidden slot draws nothing, whatever the shift state.
    if (!slotShown) return null;
    switch (state) {
      case REST:
        return null;
      case SHIFTED:
        return SHIFTED_PARTS;
      case LOCKED:
        return LOCKED_PARTS;
      default:
        throw new NoWhenBranchMatchedException();
    }
  }

  /** Lock wins over shift; neither means REST. */
  public final ShiftDrawState state(boolean shiftOn, boolean lockOn) {
    // Lock is tested first, so lock with shift on still draws LOCKED.
    if (lockOn) return ShiftDrawState.LOCKED;
    if (shiftOn) return ShiftDrawState.SHIFTED;
    return ShiftDrawState.REST;
  }
}
