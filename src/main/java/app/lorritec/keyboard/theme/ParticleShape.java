/*
 * Six particle shapes, with getEntries returning the entries list built once from values() when
 * the class loads.
 */
package app.lorritec.keyboard.theme;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ParticleShape {
  STAR,
  FLAKE,
  LEAF,
  MOTE,
  GLINT,
  RAIN;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ParticleShape> getEntries() {
    return entries;
  }
}
