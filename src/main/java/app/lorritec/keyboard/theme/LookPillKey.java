/*
 * Keys that may draw as pills; LookShapes.isPill checks each member against its own boolean flag.
 */
package app.lorritec.keyboard.theme;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum LookPillKey {
  ENTER,
  ACTION,
  NUMBERS;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<LookPillKey> getEntries() { return entries; }
}
