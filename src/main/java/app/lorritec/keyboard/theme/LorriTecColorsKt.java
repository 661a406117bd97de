/*
 * Builds the dark and light Material colour schemes and two matching extended colour sets, all in
 * the static block, from LorriTecPalette values and inline colour literals. Callers pick a pair
 * with lorriTecColorScheme() and lorriTecExtendedColors(), passing the same darkTheme flag to
 * both, or read the fixed objects through the getters. LocalLorriTecColors hands an extended set
 * down a composition. A provider has to set it to match the chosen scheme, because its default is
 * the dark set.
 */
package app.lorritec.keyboard.theme;

import N.ColorScheme;
import N.V0_2;

import androidx.compose.runtime.ProvidableCompositionLocal;
import P.StaticProvidableCompositionLocal;
import colorspace.ColorKt;

public final class LorriTecColorsKt {
  private static final ColorScheme LorriTecDark;
  private static final ColorScheme LorriTecLight;
  private static final LorriTecExtendedColors LorriTecDarkExtended;
  private static final LorriTecExtendedColors LorriTecLightExtended;
  private static final ProvidableCompositionLocal<LorriTecExtendedColors> LocalLorriTecColors;

  static {
    LorriTecPalette darkPalette = LorriTecPalette.INSTANCE;
    // Reading this static field initialises its class before the schemes are built.
    StaticProvidableCompositionLocal<?> materialLocal = V0_2.a_4;
    // ColorScheme takes all 36 colours by position, so their order must match its constructor; a
    // swap still compiles but moves a colour to another role. Periwinkle and IndigoLight fill the
    // first and fifth slots in both schemes, swapped between dark and light.
    LorriTecDark = new ColorScheme(darkPalette.getPeriwinkle_0d7_KjU(), darkPalette.getOnPeriwinkle_0d7_KjU(), ColorKt.Color(4281087334L), ColorKt.Color(4292665855L), darkPalette.getIndigoLight_0d7_KjU(), ColorKt.Color(4291021286L), ColorKt.Color(4280164915L), ColorKt.Color(4281547346L), ColorKt.Color(4292665845L), darkPalette.getVermilionInk_0d7_KjU(), ColorKt.Color(4279897868L), ColorKt.Color(4284227348L), ColorKt.Color(4294957779L), darkPalette.getCanvas_0d7_KjU(), darkPalette.getIvory_0d7_KjU(), darkPalette.getCanvas_0d7_KjU(), darkPalette.getIvory_0d7_KjU(), darkPalette.getInput_0d7_KjU(), darkPalette.getOnSurfaceVariantDark_0d7_KjU(), darkPalette.getCanvas_0d7_KjU(), darkPalette.getIvory_0d7_KjU(), darkPalette.getCard_0d7_KjU(), ColorKt.Color(4294948011L), ColorKt.Color(4285071365L), ColorKt.Color(4287823882L), ColorKt.Color(4294957782L), darkPalette.getOutlineDark_0d7_KjU(), darkPalette.getHighest_0d7_KjU(), darkPalette.getScrimBase_0d7_KjU(), darkPalette.getHighest_0d7_KjU(), darkPalette.getSurfaceDim_0d7_KjU(), darkPalette.getCard_0d7_KjU(), darkPalette.getInput_0d7_KjU(), darkPalette.getHighest_0d7_KjU(), darkPalette.getSurfaceContainerLow_0d7_KjU(), darkPalette.getSurfaceDim_0d7_KjU());
    // This is the same palette object as darkPalette; only the local name differs.
    LorriTecPalette lightPalette = LorriTecPalette.INSTANCE;
    LorriTecLight = new ColorScheme(lightPalette.getIndigoLight_0d7_KjU(), lightPalette.getWhite_0d7_KjU(), ColorKt.Color(4292731391L), ColorKt.Color(4279376461L), lightPalette.getPeriwinkle_0d7_KjU(), ColorKt.Color(4283849848L), lightPalette.getWhite_0d7_KjU(), ColorKt.Color(4292665845L), ColorKt.Color(4280164915L), lightPalette.getVermilionLightInk_0d7_KjU(), lightPalette.getWhite_0d7_KjU(), ColorKt.Color(4294957779L), ColorKt.Color(4282452482L), lightPalette.getPaper_0d7_KjU(), lightPalette.getInkLight_0d7_KjU(), lightPalette.getPaper_0d7_KjU(), lightPalette.getInkLight_0d7_KjU(), ColorKt.Color(4293717490L), ColorKt.Color(4283060062L), lightPalette.getPaper_0d7_KjU(), lightPalette.getSheet_0d7_KjU(), lightPalette.getIvory_0d7_KjU(), ColorKt.Color(4290386458L), lightPalette.getWhite_0d7_KjU(), ColorKt.Color(4294957782L), ColorKt.Color(4282449922L), ColorKt.Color(4285757576L), ColorKt.Color(4292533476L), lightPalette.getScrimBase_0d7_KjU(), ColorKt.Color(4294769656L), ColorKt.Color(4293124829L), lightPalette.getWhite_0d7_KjU(), ColorKt.Color(4293717490L), ColorKt.Color(4293125612L), ColorKt.Color(4294638070L), lightPalette.getWhite_0d7_KjU());
    // The leading flag is true here and false in the light set. Where the light set passes 0.4f
    // with ScrimBase, the dark set passes 0.6f.
    LorriTecDarkExtended = new LorriTecExtendedColors(true, LorriTecPalette.INSTANCE.getCanvas_0d7_KjU(), LorriTecPalette.INSTANCE.getDeck_0d7_KjU(), LorriTecPalette.INSTANCE.getCard_0d7_KjU(), LorriTecPalette.INSTANCE.getSheet_0d7_KjU(), LorriTecPalette.INSTANCE.getInput_0d7_KjU(), LorriTecPalette.INSTANCE.getHighest_0d7_KjU(), LorriTecPalette.INSTANCE.getVermilionFill_0d7_KjU(), LorriTecPalette.INSTANCE.getVermilionInk_0d7_KjU(), LorriTecPalette.INSTANCE.getSuccessDark_0d7_KjU(), ColorKt.Color(4279052826L), ColorKt.Color(4280171819L), ColorKt.Color(4291818460L), h0.s_2.b(0.6f, LorriTecPalette.INSTANCE.getScrimBase_0d7_KjU()), null);
    LorriTecLightExtended = new LorriTecExtendedColors(false, LorriTecPalette.INSTANCE.getPaper_0d7_KjU(), ColorKt.Color(4293125612L), LorriTecPalette.INSTANCE.getWhite_0d7_KjU(), LorriTecPalette.INSTANCE.getWhite_0d7_KjU(), ColorKt.Color(4293717490L), ColorKt.Color(4292533476L), LorriTecPalette.INSTANCE.getVermilionSac_0d7_KjU(), LorriTecPalette.INSTANCE.getVermilionLightInk_0d7_KjU(), ColorKt.Color(4280187468L), LorriTecPalette.INSTANCE.getWhite_0d7_KjU(), ColorKt.Color(4292211424L), ColorKt.Color(4278926628L), h0.s_2.b(0.4f, LorriTecPalette.INSTANCE.getScrimBase_0d7_KjU()), null);
    // Any reader with no provider above it gets the dark extended set, even under the light theme.
    // The default comes through a method reference, so it is fetched at read time, after the
    // static block has filled LorriTecDarkExtended.
    LocalLorriTecColors = new StaticProvidableCompositionLocal<>(LorriTecColorsKt::defaultExtendedColors);
  }

  /**
   * These getters return the same objects that the two selectors below choose between.
   */
  public static final ColorScheme getLorriTecDark() {
        return LorriTecDark;
    }

  public static final ColorScheme getLorriTecLight() {
        return LorriTecLight;
    }

  public static final LorriTecExtendedColors getLorriTecDarkExtended() {
        return LorriTecDarkExtended;
    }

  public static final LorriTecExtendedColors getLorriTecLightExtended() {
        return LorriTecLightExtended;
    }

  public static final ProvidableCompositionLocal<LorriTecExtendedColors> getLocalLorriTecColors() {
        return LocalLorriTecColors;
    }

  /**
   * Both selectors branch on the same flag, so passing one value to both keeps the scheme and the
   * extended set on the same theme.
   */
  public static final ColorScheme lorriTecColorScheme(boolean darkTheme) {
    return darkTheme ? LorriTecDark : LorriTecLight;
}

  public static final LorriTecExtendedColors lorriTecExtendedColors(boolean darkTheme) {
    return darkTheme ? LorriTecDarkExtended : LorriTecLightExtended;
}

  /**
   * defaultExtendedColors() delegates here, so this return decides what LocalLorriTecColors gives
   * a reader with no provider above it.
   */
  private static final LorriTecExtendedColors darkExtendedColors() {
    return LorriTecDarkExtended;
}

  /**
   * The composition-local default in the static block refers to this method; every call returns
   * the dark set.
   */
  public static LorriTecExtendedColors defaultExtendedColors() {
    return darkExtendedColors();
}
}
