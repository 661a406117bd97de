/*
 * Legend settings NONE, DIGITS and ALL, interpreted by LookLegendPolicy; getEntries returns a list
 * built once.
 */
package app.lorritec.keyboard.theme;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum LookLegends {
  NONE,
  DIGITS,
  ALL;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<LookLegends> getEntries() { return entries; }
}
