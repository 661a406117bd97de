/*
 * Lists seven layer motion kinds; getEntries returns an ordered entries list built once from
 * values().
 */
package app.lorritec.keyboard.theme;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum LayerMotionKind {
  SWAY_UP,
  SWAY_DOWN,
  RIPPLE,
  WASH,
  ROLL,
  FLOW,
  STILL;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<LayerMotionKind> getEntries() { return entries; }
}
