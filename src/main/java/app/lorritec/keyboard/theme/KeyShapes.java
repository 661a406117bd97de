/*
 * Defines the rounded-corner shapes for keys, suggestion chips, emoji buttons, clipboard cards,
 * the dialog and the floating keyboard. Each shape is a static value built once at class load, and
 * its getter returns that same instance every time.
 */
package app.lorritec.keyboard.theme;

import G.RoundedCornerShape;
import G.RoundedCornerShapeKt;

public final class KeyShapes {
  public static final int $stable = 0;
  public static final KeyShapes INSTANCE = new KeyShapes();
  /**
   * key and keyActivated take the same argument, so a key keeps its outline when activated; change
   * both together to keep that true.
   */
  private static final RoundedCornerShape key = RoundedCornerShapeKt.a(12);
  private static final RoundedCornerShape keyActivated = RoundedCornerShapeKt.a(12);
  /**
   * The argument rises from ordinary keys (12) to modifier keys (14) to special keys (16).
   */
  private static final RoundedCornerShape keyModifier = RoundedCornerShapeKt.a(14);
  private static final RoundedCornerShape keySpecial = RoundedCornerShapeKt.a(16);
  private static final RoundedCornerShape suggestionChip = RoundedCornerShapeKt.a(8);
  private static final RoundedCornerShape emojiButton = RoundedCornerShapeKt.a(8);
  private static final RoundedCornerShape clipboardCard = RoundedCornerShapeKt.a(12);
  private static final RoundedCornerShape dialog = RoundedCornerShapeKt.a(16);
  /**
   * The floating keyboard takes the largest argument in the set.
   */
  private static final RoundedCornerShape floatingKeyboard = RoundedCornerShapeKt.a(28);

  private KeyShapes() {
  }

  public final RoundedCornerShape getKey() {
        return key;
    }

  public final RoundedCornerShape getKeyActivated() {
        return keyActivated;
    }

  public final RoundedCornerShape getKeyModifier() {
        return keyModifier;
    }

  public final RoundedCornerShape getKeySpecial() {
        return keySpecial;
    }

  public final RoundedCornerShape getSuggestionChip() {
        return suggestionChip;
    }

  public final RoundedCornerShape getEmojiButton() {
        return emojiButton;
    }

  public final RoundedCornerShape getClipboardCard() {
        return clipboardCard;
    }

  public final RoundedCornerShape getDialog() {
        return dialog;
    }

  public final RoundedCornerShape getFloatingKeyboard() {
        return floatingKeyboard;
    }
}
