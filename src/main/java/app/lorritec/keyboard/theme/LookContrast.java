package app.lorritec.keyboard.theme;

import L3.b_2;

import app.lorritec.keyboard.ContrastUtils;

import K3.p_2;

import java.util.List;

/**
 * The contrast floors a [LookPalette] must clear: 4.5 for text, 3 for a non-text glyph or mark.
 */
public final class LookContrast {
  /**
   * Each pair fails only when its ratio is strictly below the floor, so a ratio of exactly 4.5 or
   * 3.0 passes.
   */
  private LookContrast() {}

  public static final LookContrast INSTANCE = new LookContrast();

  public static final double TEXT = 4.5;
  public static final double GRAPHIC = 3.0;

  private double ratio(int foreground, int background) {
    return ContrastUtils.contrastRatio(foreground, background);
  }

  /**
   * Names of the colour pairs that fall short of their floor. Empty means the palette clears
   * every floor.
   */
  public final List<String> failures(LookPalette p) {
    // Popup colours are derived from the palette, so a palette change can fail the popup pairs
    // too.
    LookPopupColors popup = LookPopupColors.Companion.of(p);
    b_2 f = p_2.b();

    if (ratio(p.getLabel(), p.getKey()) < TEXT) f.add("letter label");
    if (ratio(p.getModifierLabel(), p.getModifierKey()) < TEXT) f.add("modifier label");
    if (ratio(p.getEnterLabel(), p.getEnterKey()) < GRAPHIC) f.add("Enter glyph");
    if (ratio(p.getActionLabel(), p.getActionKey()) < GRAPHIC) f.add("action glyph");
    // Pressed keys reuse the normal label colour, so that label must also clear GRAPHIC on the
    // pressed fill.
    if (ratio(p.getLabel(), p.getKeyPressed()) < GRAPHIC) f.add("pressed label");
    if (ratio(p.getLockedLabel(), p.getKeyLocked()) < GRAPHIC) f.add("Caps Lock glyph");
    // The hint colour is drawn on keys and on the bar, so it is checked against both backgrounds.
    if (ratio(p.getHint(), p.getKey()) < GRAPHIC) f.add("hint on key");
    if (ratio(p.getHint(), p.getBarBackground()) < GRAPHIC) f.add("hint on bar");
    if (ratio(p.getBarText(), p.getBarBackground()) < TEXT) f.add("bar text");
    if (ratio(p.getBarHighlight(), p.getBarBackground()) < GRAPHIC) f.add("bar highlight");
    if (ratio(popup.getLabel(), popup.getFill()) < TEXT) f.add("popup label");
    if (ratio(popup.getSelectedLabel(), popup.getSelected()) < GRAPHIC) f.add("selected popup label");
    // Names come back in check order, so callers see failures in this fixed sequence.
    return p_2.a(f);
  }

  /** True when the palette clears every TEXT/GRAPHIC floor. */
  public final boolean meetsFloors(LookPalette p) {
    return failures(p).isEmpty();
  }
}
