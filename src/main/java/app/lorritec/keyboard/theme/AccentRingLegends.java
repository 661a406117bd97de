package app.lorritec.keyboard.theme;

/**
 * Decides which legends keep their accent ring: single digits always do, other legends defer to
 * {@link LookLegendPolicy#drawsCornerLabel}.
 */
public final class AccentRingLegends {

  public static final int $stable = 0;

  public static final AccentRingLegends INSTANCE = new AccentRingLegends();

  private AccentRingLegends() {}

  /** Whether {@code legend} keeps its accent ring under {@code looks}. */
  public boolean keeps(LookLegends looks, String legend) {
    if (isSingleDigit(legend)) return true;
    return LookLegendPolicy.INSTANCE.drawsCornerLabel(looks, legend);
  }

  /** Whether the legend is exactly one ASCII digit. */
  private boolean isSingleDigit(String legend) {
    // Empty and multi-character legends fail here. A null legend throws.
    if (legend.length() != 1) return false;
    char c = legend.charAt(0);
    // ':' follows '9' in ASCII, so only '0' to '9' pass. Non-ASCII digits return false.
    return c >= '0' && c < ':';
  }
}
