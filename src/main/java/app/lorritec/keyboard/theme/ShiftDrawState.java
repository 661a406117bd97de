package app.lorritec.keyboard.theme;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Three drawing states for shift, rest, shifted and locked, with getEntries returning entries
 * cached from values().
 */
public enum ShiftDrawState {
  REST,
  SHIFTED,
  LOCKED;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ShiftDrawState> getEntries() {
    return entries;
  }
}
