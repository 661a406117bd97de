package app.lorritec.keyboard.theme;

import R3.a_2;

import C3.c_2;

public enum LayerMotionKind {
  SWAY_UP,
  SWAY_DOWN,
  RIPPLE,
  WASH,
  ROLL,
  FLOW,
  STILL;

  /**
   * Built once at class load from values(); reordering the constants changes what it is built
   * from.
   */
  private static final a_2 entries = c_2.l(values());

  public static a_2<LayerMotionKind> getEntries() { return entries; }
}
