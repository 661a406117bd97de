package app.lorritec.keyboard.theme;

import colorspace.u_2;

/**
 * Adapts a shared [LookPalette] to the keyboard's compose colour scheme. This is pure
 * slot mapping: keyboard role → palette slot — no arithmetic, no other module options.
 */
public final class KeyboardLookSchemes {
  public static final KeyboardLookSchemes INSTANCE = new KeyboardLookSchemes();

  private KeyboardLookSchemes() {}

  /**
   * The dark flag only chooses which palette the look hands back; every role mapping lives in the
   * overload below.
   */
  public final KeyboardColorScheme colorScheme(KeyboardLook look, boolean dark) {
    return colorScheme(look.palette(dark));
  }

  public final KeyboardColorScheme colorScheme(LookPalette p) {
    // Arguments are positional. Key, key pressed, modifier key, hint and key border each fill two
    // roles, so changing one palette slot moves both roles. The last argument is always null.
    return new KeyboardColorScheme(
        u_2.b(p.getKey()),
        u_2.b(p.getKeyPressed()),
        u_2.b(p.getKeyLocked()),
        u_2.b(p.getModifierKey()),
        u_2.b(p.getModifierKey()),
        u_2.b(p.getLabel()),
        u_2.b(p.getHint()),
        u_2.b(p.getHint()),
        u_2.b(p.getKeyBorder()),
        u_2.b(p.getKeyBorder()),
        u_2.b(p.getSwipeTrail()),
        u_2.b(p.getKeyPressed()),
        u_2.b(p.getBarText()),
        u_2.b(p.getBarBackground()),
        u_2.b(p.getBarHighlight()),
        u_2.b(p.getKeyboardBackground()),
        u_2.b(p.getKey()),
        null);
  }
}
