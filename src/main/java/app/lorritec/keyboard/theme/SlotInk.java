package app.lorritec.keyboard.theme;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Three ink kinds, highlight, text and side, with getEntries returning the entries list cached at
 * class load.
 */
public enum SlotInk {
  HIGHLIGHT,
  TEXT,
  SIDE;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<SlotInk> getEntries() {
    return entries;
  }
}
