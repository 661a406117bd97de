package app.lorritec.keyboard.theme;

import kotlin.Unit;

import P.i_2;
import P.j_2;
import P.s0_2;
import kotlin.jvm.functions.Function2;

/**
 * App-level theme wrapper: provides the LorriTec extended colours and applies
 * LorriTecTheme with the matching colour scheme.
 */
public final class LorriTecAppThemeKt {

  /**
   * The same theme for Kotlin callers written without the Compose compiler: the appearance
   * setting decides dark mode, and content runs with the current composer.
   */
  public static final void LorriTecAppTheme(kotlin.jvm.functions.Function0<kotlin.Unit> content) {
    LorriTecAppTheme(
        false,
        new Function2<i_2, Integer, Unit>() {
          @Override
          public Unit invoke(i_2 $composer2, Integer $changed2) {
            content.invoke();
            return null;
          }
        },
        (i_2) androidx.compose.runtime.ComposerImpl.current(),
        0,
        1);
  }

  /**
   * Applies LorriTecTheme with the LorriTec colours for the given appearance.
   *
   * @param darkTheme dark mode flag; defaults to the app appearance setting
   * @param content composable content
   */
  public static final void LorriTecAppTheme(
      boolean darkTheme,
      Function2<? super i_2, ? super Integer, ?> content,
      i_2 $composer,
      final int $changed,
      final int $default
  ) {
    int $dirty = $changed;
    j_2 composer = $composer.u(2064232480);

    // When the caller gives no change info for darkTheme, it is compared here. 4 means changed and
    // 2 means unchanged.
    if (($changed & 14) == 0) {
      $dirty |= ($default & 1) == 0 && composer.c(darkTheme) ? 4 : 2;
    }

    final int $dirty1 = $default & 2;
    if ($dirty1 != 0) {
      $dirty |= 48;
    } else if (($changed & 112) == 0) {
      $dirty |= composer.l(content) ? 32 : 16;
    }

    // The body is skipped only when neither parameter changed and the composer allows skipping.
    if (($dirty & 91) == 18 && composer.y()) {
      composer.e();
    } else {
      composer.m0();
      // When bit 0 of $default is set, darkTheme is resolved from the app appearance, unless
      // existing defaults are being reused.
      if (($changed & 1) != 0 && !composer.Y()) {
        composer.e();
      } else if (($default & 1) != 0) {
        darkTheme = AppAppearanceKt.rememberAppAppearanceIsDark(composer, 0);
      }

      composer.T();
      // darkTheme is reassigned above, so the inner composable needs this fixed copy.
      final boolean themeIsDark = darkTheme;

      P.t_2.a(
          LorriTecColorsKt.getLocalLorriTecColors()
              .b(LorriTecColorsKt.lorriTecExtendedColors(darkTheme)),
          X.c_2.b(
              composer,
              1524773728,
              new Function2() {
                @Override
                public Object invoke(Object $composer2, Object $changed2) {
                  invoke((i_2) $composer2, ((Number) $changed2).intValue());
                  return Unit.INSTANCE;
                }

                public final void invoke(i_2 $composer2, int $changed2) {
                  if (($changed2 & 11) == 2 && $composer2.y()) {
                    $composer2.e();
                  } else {
                    LorriTecThemeKt.LorriTecTheme(
                        /* darkTheme = */ themeIsDark,
                        false,
                        /* colorScheme = */ LorriTecColorsKt.lorriTecColorScheme(themeIsDark),
                        /* content = */ content,
                        $composer2,
                        0,
                        2);
                  }
                }
              }),
          composer,
          48);
    }

    // Registers a restart lambda so this call can recompose on its own, reusing the resolved
    // darkTheme and the original $default.
    s0_2 scope = composer.U();
    if (scope != null) {
      final boolean finalDarkTheme = darkTheme;
      scope.d =
          ($composer2, $force) -> {
            LorriTecAppTheme(finalDarkTheme, content, $composer2, B0.d_2.D($changed | 1), $default);
            return Unit.INSTANCE;
          };
    }
  }
}
