/*
 * Exposes seven text-style roles, each read once from the shared object returned by
 * getKeyboardTypography when this class initializes. The fields are static final, so every getter
 * call returns the same object for the life of the process.
 */
package app.lorritec.keyboard.theme;

import E0.B_2;

/**
 * Per-role keyboard text styles, taken from the keyboard typography scale.
 */
public final class KeyboardTextStyles {
  private KeyboardTextStyles() {}

  private static final B_2 keyLabel = KeyboardTypographyKt.getKeyboardTypography().g;
  private static final B_2 keySubLabel = KeyboardTypographyKt.getKeyboardTypography().i;
  private static final B_2 modifierKey = KeyboardTypographyKt.getKeyboardTypography().h;
  /**
   * Reads the same member as modifierKey, so modifier and special keys share one style object;
   * giving either role its own look needs a different source member.
   */
  private static final B_2 specialKey = KeyboardTypographyKt.getKeyboardTypography().h;
  private static final B_2 suggestion = KeyboardTypographyKt.getKeyboardTypography().j;
  private static final B_2 dialogTitle = KeyboardTypographyKt.getKeyboardTypography().f;
  private static final B_2 dialogBody = KeyboardTypographyKt.getKeyboardTypography().k;

  public static final KeyboardTextStyles INSTANCE = new KeyboardTextStyles();

  public final B_2 getKeyLabel() {
    return keyLabel;
  }

  public final B_2 getKeySubLabel() {
    return keySubLabel;
  }

  public final B_2 getModifierKey() {
    return modifierKey;
  }

  public final B_2 getSpecialKey() {
    return specialKey;
  }

  public final B_2 getSuggestion() {
    return suggestion;
  }

  public final B_2 getDialogTitle() {
    return dialogTitle;
  }

  public final B_2 getDialogBody() {
    return dialogBody;
  }
}
