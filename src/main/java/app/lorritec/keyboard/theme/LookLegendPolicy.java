package app.lorritec.keyboard.theme;

import kotlin.NoWhenBranchMatchedException;

/**
 * Decides which corner legends and space-bar glyphs are drawn for a [LookLegends] setting.
 */
public final class LookLegendPolicy {
  private LookLegendPolicy() {}

  public static final LookLegendPolicy INSTANCE = new LookLegendPolicy();

  /** ALL draws every corner label, DIGITS only single digits, NONE nothing. */
  public final boolean drawsCornerLabel(LookLegends legends, String label) {
    // A null legends value fails at the switch before any case runs.
    boolean show = true;
    switch (legends) {
      case ALL:
        break;
      case DIGITS:
        // ':' is the character right after '9', so only one ASCII digit passes; "10" or any longer
        // label is hidden.
        show = (label.length() == 1) && (label.charAt(0) >= '0' && label.charAt(0) < ':');
        break;
      case NONE:
        show = false;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return show;
  }

  public final boolean drawsSpaceBarGlyph(LookLegends legends) {
    return legends == LookLegends.ALL;
  }

  /** Falls back to ALL when no setting is given or [hiddenLabels] is set. */
  public final LookLegends effective(LookLegends mainLabelsOverride, boolean hiddenLabels) {
    // A null override or hiddenLabels gives ALL, whatever the override holds.
    return (mainLabelsOverride == null || hiddenLabels) ? LookLegends.ALL : mainLabelsOverride;
  }
}
