/*
 * A single letter-key option, EMOJI, which LookLetterKeyPolicy removes when nav is set; entries
 * are cached.
 */
package app.lorritec.keyboard.theme;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum LookLetterKey {
  EMOJI;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<LookLetterKey> getEntries() {
    return entries;
  }
}
