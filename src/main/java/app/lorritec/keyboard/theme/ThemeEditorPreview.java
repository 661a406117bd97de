package app.lorritec.keyboard.theme;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import colorspace.ColorConverter;

import android.content.Context;

import app.lorritec.keyboard.AppFonts;
import app.lorritec.keyboard.KeyboardData;

import java.util.List;

/**
 * The decisions behind the theme-editor preview: what layout to render, the theme to render it with, and the
 * trail colour a glide should use over it.
 */
public final class ThemeEditorPreview {
  public static final int $stable = 0;
  public static final ThemeEditorPreview INSTANCE = new ThemeEditorPreview();

  private ThemeEditorPreview() {
  }

  /**
   * The first layout in the list, unless there is none or it carries its own styling; then the fallback is
   * built instead.
   */
  public final KeyboardData previewLayout(
      List<KeyboardData> layouts, Function0<KeyboardData> fallback) {
    KeyboardData layout = (KeyboardData) CollectionsKt.firstOrNull(layouts);
    // The fallback is invoked only when it is needed, and a new layout is built each time.
    return layout == null || layout.carriesStyling() ? (KeyboardData) fallback.invoke() : layout;
  }

  /**
   * The theme a preview renders with when only a colour scheme is given; every optional part is left at its
   * default.
   */
  public final AppFonts themeFor(Context via, KeyboardColorScheme scheme) {
    return new AppFonts(via, scheme);
  }

  /**
   * The scheme's swipe-trail colour as an ARGB int.
   */
  public final int trailColorFor(KeyboardColorScheme scheme) {
    // toArgb packs the scheme's colour value into one ARGB int.
    return ColorConverter.toArgb(scheme.getSwipeTrail_0d7_KjU());
  }

  /**
   * The theme a preview renders with while a theme is being edited.
   *
   * <p>With a spec, the scheme and spec are wrapped in a temporary custom theme named "preview" and resolved
   * through the theme provider; without one, the scheme alone is used.
   *
   * @param spec the draft theme, or {@code null} to preview {@code scheme} as-is
   */
  public final AppFonts themeFor(Context via, KeyboardColorScheme scheme, ThemeSpec spec) {
    // Each call with a spec builds a new throwaway theme named "preview"; nothing here keeps it.
    return spec != null ? ThemeProvider.Companion.getInstance(via).themeForCustom(new CustomTheme("preview", "", scheme, System.currentTimeMillis(), System.currentTimeMillis(), spec)) : themeFor(via, scheme);
  }
}
