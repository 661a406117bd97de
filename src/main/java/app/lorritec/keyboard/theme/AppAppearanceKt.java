package app.lorritec.keyboard.theme;

import P.G_2;
import P.c0_2;
import P.e1_2;
import P.i_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import app.lorritec.keyboard.DirectBootAwarePreferences;
import app.lorritec.keyboard.LookSceneSetter;

public final class AppAppearanceKt {
  /** Entry point for the effect that keeps the remembered mode in sync with the preference. */
  public static P.D_2 observeModeEffect(SharedPreferences prefs, c0_2 mode, P.E_2 $this$DisposableEffect) {
    return observeMode(prefs, mode, $this$DisposableEffect);
  }

  /** Whether the app renders dark: the remembered mode resolved against the current configuration. */
  public static boolean rememberAppAppearanceIsDark(i_2 $composer, int $changed) {
    $composer.f(-708082426);
    boolean isDark = AppAppearance.INSTANCE.isDark(rememberAppAppearanceMode($composer, 0), (Configuration) $composer.n(x0.E_2.a_4));
    $composer.C();
    return isDark;
  }

  /** The appearance preference as observable Compose state, updated when the preference changes. */
  public static AppAppearanceMode rememberAppAppearanceMode(i_2 $composer, int $changed) {
    $composer.f(-1976546749);
    Context context = (Context) $composer.n(x0.E_2.b_4);
    $composer.f(181743394);
    boolean contextChanged = $composer.F(context);
    Object rememberedPrefs = $composer.g();
    Object empty = i_2.a_2.a;
    // Preferences are looked up again only when F(context) is true or g() returns the empty
    // marker.
    if (contextChanged || rememberedPrefs == empty) {
      rememberedPrefs = DirectBootAwarePreferences.get_shared_preferences(context);
      $composer.w(rememberedPrefs);
    }
    SharedPreferences prefs = (SharedPreferences) rememberedPrefs;
    $composer.C();
    $composer.f(181746479);
    boolean prefsChanged = $composer.F(prefs);
    Object rememberedState = $composer.g();
    // The state is rebuilt from the stored mode whenever F(prefs) is true or nothing was stored
    // yet.
    if (prefsChanged || rememberedState == empty) {
      rememberedState = B0.d_2.q(AppAppearance.INSTANCE.read(prefs), e1_2.b);
      $composer.w(rememberedState);
    }
    @SuppressWarnings("unchecked")
    c0_2<AppAppearanceMode> mode = (c0_2<AppAppearanceMode>) rememberedState;
    $composer.C();
    G_2.a(prefs, new LookSceneSetter(prefs, mode, 1), $composer);
    AppAppearanceMode value = readMode(mode);
    $composer.C();
    return value;
  }

  private static AppAppearanceMode readMode(c0_2<AppAppearanceMode> state) {
    return state.getValue();
  }

  private static void writeMode(c0_2<AppAppearanceMode> state, AppAppearanceMode value) {
    state.setValue(value);
  }

  /**
   * Registers a listener that refreshes {@code mode} when the appearance preference changes (or
   * the preferences are cleared), refreshes it once now, and unregisters on dispose.
   */
  private static P.D_2 observeMode(SharedPreferences prefs, c0_2<AppAppearanceMode> mode, P.E_2 $this$DisposableEffect) {
    SharedPreferences.OnSharedPreferenceChangeListener listener = (SharedPreferences prefs2, String str) -> {
      // A null key is delivered when the preferences are cleared. It refreshes the mode too. The
      // literal must match AppAppearance.PREF_KEY.
      if (str != null && !str.equals("app_appearance")) {
        return;
      }
      writeMode(mode, AppAppearance.INSTANCE.read(prefs2));
    };
    // SharedPreferences keeps listeners only weakly. The returned dispose object holds this one
    // strongly, which keeps it from being collected.
    prefs.registerOnSharedPreferenceChangeListener(listener);
    // Reads once after registering, so a change made before registration is still picked up.
    writeMode(mode, AppAppearance.INSTANCE.read(prefs));
    return new AppAppearanceKt$rememberAppAppearanceMode$lambda$6$$inlined$onDispose$1(prefs, listener);
  }
}
