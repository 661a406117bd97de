package app.lorritec.keyboard.theme;

import R3.a_2;

import C3.c_2;

public enum LookLegends {
  NONE,
  DIGITS,
  ALL;

  /**
   * Built once at class load from values(), which runs in declaration order.
   */
  private static final a_2 entries = c_2.l(values());

  public static a_2<LookLegends> getEntries() { return entries; }
}
