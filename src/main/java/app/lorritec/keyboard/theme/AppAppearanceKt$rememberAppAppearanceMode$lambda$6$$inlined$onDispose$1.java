/*
 * Disposal handle returned by AppAppearanceKt.observeMode. It keeps the preferences and the
 * listener registered there, and dispose unregisters that same listener, so later changes stop
 * updating the remembered mode.
 */
package app.lorritec.keyboard.theme;

import android.content.SharedPreferences;

public final class AppAppearanceKt$rememberAppAppearanceMode$lambda$6$$inlined$onDispose$1 implements P.D_2 {
  final SharedPreferences prefs;
  final SharedPreferences.OnSharedPreferenceChangeListener listener;

  public AppAppearanceKt$rememberAppAppearanceMode$lambda$6$$inlined$onDispose$1(SharedPreferences prefs, SharedPreferences.OnSharedPreferenceChangeListener listener) {
    this.prefs = prefs;
    this.listener = listener;
  }

  @Override
  public void dispose() {
    prefs.unregisterOnSharedPreferenceChangeListener(listener);
  }
}
