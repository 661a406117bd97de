package app.lorritec.keyboard.theme;

import R3.a_2;

import C3.c_2;

public enum LookLetterKey {
  EMOJI;

  /**
   * Built once at class load from values(); it holds only EMOJI.
   */
  private static final a_2 entries = c_2.l(values());

  public static a_2<LookLetterKey> getEntries() {
    return entries;
  }
}
