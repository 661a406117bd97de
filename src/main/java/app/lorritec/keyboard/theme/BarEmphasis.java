/*
 * Defines a two-value enum, COMMIT and CENTRE, with its entries list built once.
 */
package app.lorritec.keyboard.theme;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BarEmphasis {
  COMMIT,
  CENTRE;

  public static EnumEntries<BarEmphasis> getEntries() {
    return $ENTRIES;
  }
  private static final EnumEntries<BarEmphasis> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
