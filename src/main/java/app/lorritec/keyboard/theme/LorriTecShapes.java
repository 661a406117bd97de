/*
 * Provides shared shapes for cards, inputs, the search field, icon badges, chips and pills as
 * static values created once at class load. Five of them come from RoundedCornerShapeKt.a with a
 * fixed number each. Pill is instead assembled in the static block from a percentage corner size.
 */
package app.lorritec.keyboard.theme;

import G.PercentCornerSize;
import G.RoundedCornerShape;
import G.RoundedCornerShapeKt;

public final class LorriTecShapes {
  public static final int $stable = 0;
  public static final LorriTecShapes INSTANCE = new LorriTecShapes();
  private static final RoundedCornerShape Card = RoundedCornerShapeKt.a(20);
  /**
   * Input and Chip take the same argument, 16.
   */
  private static final RoundedCornerShape Input = RoundedCornerShapeKt.a(16);
  private static final RoundedCornerShape SearchPill = RoundedCornerShapeKt.a(28);
  private static final RoundedCornerShape IconBadge = RoundedCornerShapeKt.a(12);
  private static final RoundedCornerShape Chip = RoundedCornerShapeKt.a(16);
  /**
   * Blank final; its only assignment is in the static block below.
   */
  private static final RoundedCornerShape Pill;

  static {
    // One 50 % corner size shared by all four corners.
    PercentCornerSize halfCorner = new PercentCornerSize(50);
    Pill = new RoundedCornerShape(halfCorner, halfCorner, halfCorner, halfCorner);
  }

  private LorriTecShapes() {
  }

  public final RoundedCornerShape getCard() {
        return Card;
    }

  public final RoundedCornerShape getInput() {
        return Input;
    }

  public final RoundedCornerShape getSearchPill() {
        return SearchPill;
    }

  public final RoundedCornerShape getIconBadge() {
        return IconBadge;
    }

  public final RoundedCornerShape getChip() {
        return Chip;
    }

  public final RoundedCornerShape getPill() {
        return Pill;
    }
}
