package app.lorritec.keyboard.theme;

import R3.a_2;

public enum BarEmphasis {
  COMMIT,
  CENTRE;

  public static a_2<BarEmphasis> getEntries() {
    return $ENTRIES;
  }
  /**
   * Built once, from values(), when the enum class is initialised.
   */
  private static final a_2<BarEmphasis> $ENTRIES = C3.c_2.l(values());
}
