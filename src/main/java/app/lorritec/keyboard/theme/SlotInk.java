package app.lorritec.keyboard.theme;

import app.util.enums.EnumEntries;

import enumsupport.EnumEntriesFactory;

public enum SlotInk {
  HIGHLIGHT,
  TEXT,
  SIDE;

  /**
   * Filled once from values(); getEntries never builds a new list.
   */
  private static final EnumEntries entries = EnumEntriesFactory.entriesOf(values());

  public static EnumEntries<SlotInk> getEntries() {
    return entries;
  }
}
