/*
 * Builds one fixed typography object of fifteen styles, all sharing the family held in
 * keyboardFontFamily, and hands out that single instance through getKeyboardTypography. Other
 * theme code, such as KeyboardTextStyles, reads individual styles from it, so every caller sees
 * the same object.
 */
package app.lorritec.keyboard.theme;

import E0.B_2;

import J0.e_2;
import J0.m_2;
import J0.v_2;

import N.O5;

import i4.C_2;

/**
 * Typography scale for the keyboard, using one font family for every style.
 */
public final class KeyboardTypographyKt {
  /**
   * Must stay declared above KeyboardTypography: static fields initialize in source order, so
   * moving it below would pass null as the family into every style.
   */
  private static final v_2 keyboardFontFamily = e_2.e;

  public static final O5 getKeyboardTypography() {
    return KeyboardTypography;
  }

  /**
   * The O5 constructor takes its styles by position, so the order here, named in the trailing
   * comments, decides which role each style fills; swapping two lines swaps their roles without
   * any compile error.
   */
  private static final O5 KeyboardTypography = new O5(
      new B_2(0L, C_2.m(57), m_2.j, keyboardFontFamily, C_2.l(-0.25), C_2.m(64), null, 16645977), // displayLarge
      new B_2(0L, C_2.m(45), m_2.j, keyboardFontFamily, C_2.m(0), C_2.m(52), null, 16645977), // displayMedium
      new B_2(0L, C_2.m(36), m_2.j, keyboardFontFamily, C_2.m(0), C_2.m(44), null, 16645977), // displaySmall
      new B_2(0L, C_2.m(32), m_2.i, keyboardFontFamily, C_2.m(0), C_2.m(40), null, 16645977), // headlineLarge
      new B_2(0L, C_2.m(28), m_2.i, keyboardFontFamily, C_2.m(0), C_2.m(36), null, 16645977), // headlineMedium
      new B_2(0L, C_2.m(24), m_2.i, keyboardFontFamily, C_2.m(0), C_2.m(32), null, 16645977), // headlineSmall
      new B_2(0L, C_2.m(22), m_2.h, keyboardFontFamily, C_2.m(0), C_2.m(28), null, 16645977), // titleLarge
      new B_2(0L, C_2.m(18), m_2.h, keyboardFontFamily, C_2.l(0.15), C_2.m(24), null, 16645977), // titleMedium
      new B_2(0L, C_2.m(14), m_2.h, keyboardFontFamily, C_2.l(0.1), C_2.m(20), null, 16645977), // titleSmall
      new B_2(0L, C_2.m(16), m_2.g, keyboardFontFamily, C_2.l(0.5), C_2.m(24), null, 16645977), // bodyLarge
      new B_2(0L, C_2.m(14), m_2.g, keyboardFontFamily, C_2.l(0.25), C_2.m(20), null, 16645977), // bodyMedium
      new B_2(0L, C_2.m(12), m_2.g, keyboardFontFamily, C_2.l(0.4), C_2.m(16), null, 16645977), // bodySmall
      new B_2(0L, C_2.m(14), m_2.h, keyboardFontFamily, C_2.l(0.1), C_2.m(20), null, 16645977), // labelLarge
      new B_2(0L, C_2.m(12), m_2.h, keyboardFontFamily, C_2.l(0.5), C_2.m(16), null, 16645977), // labelMedium
      new B_2(0L, C_2.m(11), m_2.h, keyboardFontFamily, C_2.l(0.5), C_2.m(16), null, 16645977) // labelSmall
  );
}
