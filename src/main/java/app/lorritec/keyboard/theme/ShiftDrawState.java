package app.lorritec.keyboard.theme;

import app.util.enums.EnumEntries;

import enumsupport.EnumEntriesFactory;

public enum ShiftDrawState {
  REST,
  SHIFTED,
  LOCKED;

  /**
   * Created once at class load; getEntries hands back this same object.
   */
  private static final EnumEntries entries = EnumEntriesFactory.entriesOf(values());

  public static EnumEntries<ShiftDrawState> getEntries() {
    return entries;
  }
}
