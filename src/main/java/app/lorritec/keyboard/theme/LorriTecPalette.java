/*
 * Declares each colour once, as a long built by ColorKt.Color from a literal, fixed at class load
 * and returned unchanged by its getter. No entry is derived from another, so each one can be
 * edited on its own. An edit still reaches every role in LorriTecColorsKt that reads it, and the
 * notes on the fields below say which sets those are.
 */
package app.lorritec.keyboard.theme;

import colorspace.ColorKt;

/**
 * Single source of colour literals for both themes. Most entries feed both the Material schemes
 * and the extended sets in LorriTecColorsKt, so one edit can recolour several roles.
 */
public final class LorriTecPalette {
  public static final int $stable = 0;
  public static final LorriTecPalette INSTANCE = new LorriTecPalette();
  /**
   * Canvas fills several slots of the dark scheme and is the first colour of the dark extended
   * set.
   */
  private static final long Canvas = ColorKt.Color(4279506460L);
  /**
   * Deck is read only by the dark extended set.
   */
  private static final long Deck = ColorKt.Color(4279703839L);
  private static final long Card = ColorKt.Color(4280033064L);
  /**
   * Sheet also appears in the light scheme, so editing it changes both themes.
   */
  private static final long Sheet = ColorKt.Color(4280427822L);
  private static final long Input = ColorKt.Color(4280625462L);
  private static final long Highest = ColorKt.Color(4281217858L);
  private static final long SurfaceDim = ColorKt.Color(4279243287L);
  private static final long SurfaceContainerLow = ColorKt.Color(4279769633L);
  /**
   * Ivory fills three slots of the dark scheme and one slot of the light scheme.
   */
  private static final long Ivory = ColorKt.Color(4293585906L);
  private static final long OnSurfaceVariantDark = ColorKt.Color(4289968328L);
  private static final long OutlineDark = ColorKt.Color(4286350231L);
  /**
   * Periwinkle opens the dark scheme and is fifth in the light one; IndigoLight takes the opposite
   * places.
   */
  private static final long Periwinkle = ColorKt.Color(4288063218L);
  private static final long OnPeriwinkle = ColorKt.Color(4279375138L);
  private static final long VermilionInk = ColorKt.Color(4293944393L);
  private static final long VermilionFill = ColorKt.Color(4293415998L);
  private static final long SuccessDark = ColorKt.Color(4286568100L);
  /**
   * ScrimBase is the only entry read by both schemes and both extended sets.
   */
  private static final long ScrimBase = ColorKt.Color(4278716684L);
  private static final long Paper = ColorKt.Color(4294309104L);
  private static final long InkLight = ColorKt.Color(4279835426L);
  /**
   * White is read only on the light side, by both the light scheme and the light extended set.
   */
  private static final long White = ColorKt.Color(4294967295L);
  private static final long IndigoLight = ColorKt.Color(4282010544L);
  private static final long VermilionLightInk = ColorKt.Color(4290329124L);
  /**
   * VermilionSac is read only by the light extended set.
   */
  private static final long VermilionSac = ColorKt.Color(4293215021L);

  private LorriTecPalette() {
  }

  public final long getCanvas_0d7_KjU() {
        return Canvas;
    }

  public final long getDeck_0d7_KjU() {
        return Deck;
    }

  public final long getCard_0d7_KjU() {
        return Card;
    }

  public final long getSheet_0d7_KjU() {
        return Sheet;
    }

  public final long getInput_0d7_KjU() {
        return Input;
    }

  public final long getHighest_0d7_KjU() {
        return Highest;
    }

  public final long getSurfaceDim_0d7_KjU() {
        return SurfaceDim;
    }

  public final long getSurfaceContainerLow_0d7_KjU() {
        return SurfaceContainerLow;
    }

  public final long getIvory_0d7_KjU() {
        return Ivory;
    }

  public final long getOnSurfaceVariantDark_0d7_KjU() {
        return OnSurfaceVariantDark;
    }

  public final long getOutlineDark_0d7_KjU() {
        return OutlineDark;
    }

  public final long getPeriwinkle_0d7_KjU() {
        return Periwinkle;
    }

  public final long getOnPeriwinkle_0d7_KjU() {
        return OnPeriwinkle;
    }

  public final long getVermilionInk_0d7_KjU() {
        return VermilionInk;
    }

  public final long getVermilionFill_0d7_KjU() {
        return VermilionFill;
    }

  public final long getSuccessDark_0d7_KjU() {
        return SuccessDark;
    }

  public final long getScrimBase_0d7_KjU() {
        return ScrimBase;
    }

  public final long getPaper_0d7_KjU() {
        return Paper;
    }

  public final long getInkLight_0d7_KjU() {
        return InkLight;
    }

  public final long getWhite_0d7_KjU() {
        return White;
    }

  public final long getIndigoLight_0d7_KjU() {
        return IndigoLight;
    }

  public final long getVermilionLightInk_0d7_KjU() {
        return VermilionLightInk;
    }

  public final long getVermilionSac_0d7_KjU() {
        return VermilionSac;
    }
}
