/*
 * Each constant pairs a fixed English display name with a string resource id for its label, and
 * getters read both back. getEntries exposes the entries list built once from values() at class
 * load.
 */
package app.lorritec.keyboard.theme;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Organizational category for themes.
 */
public enum ThemeCategory {
  GEMSTONE("Gemstone", 2131823312),
  NEON("Neon", 2131823315),
  PASTEL("Pastel", 2131823316),
  NATURE("Nature", 2131823314),
  UTILITARIAN("Utilitarian", 2131823317),
  MODERN("Modern", 2131823313),
  CUSTOM("Custom", 2131823481);

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
  private final String displayName;
  /**
   * An int resource id given for each constant, kept apart from displayName, which getLabelRes
   * returns unchanged.
   */
  private final int labelRes;

  ThemeCategory(String displayName, int labelRes) {
    this.displayName = displayName;
    this.labelRes = labelRes;
  }

  public static EnumEntries<ThemeCategory> getEntries() {
    return entries;
  }

  public final String getDisplayName() {
    return this.displayName;
  }

  public final int getLabelRes() {
    return this.labelRes;
  }
}
