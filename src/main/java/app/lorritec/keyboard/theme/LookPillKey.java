package app.lorritec.keyboard.theme;

import R3.a_2;

import C3.c_2;

public enum LookPillKey {
  ENTER,
  ACTION,
  NUMBERS;

  /**
   * Built once at class load from values(); reordering constants changes what it is built from.
   */
  private static final a_2 entries = c_2.l(values());

  public static a_2<LookPillKey> getEntries() { return entries; }
}
