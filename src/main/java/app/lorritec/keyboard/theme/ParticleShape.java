package app.lorritec.keyboard.theme;

import app.util.enums.EnumEntries;

import enumsupport.EnumEntriesFactory;

public enum ParticleShape {
  STAR,
  FLAKE,
  LEAF,
  MOTE,
  GLINT,
  RAIN;

  /**
   * Built once from values(), so every getEntries call returns the same instance.
   */
  private static final EnumEntries entries = EnumEntriesFactory.entriesOf(values());

  public static EnumEntries<ParticleShape> getEntries() {
    return entries;
  }
}
