package app.lorritec.keyboard.theme;

import kotlin.NoWhenBranchMatchedException;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import app.lorritec.keyboard.DirectBootAwarePreferences;

/** The user's chosen app appearance and how it resolves against the system night-mode bit. */
public final class AppAppearance {
  public static final int $stable = 0;

  public static final AppAppearance INSTANCE = new AppAppearance();

  public static final String PREF_KEY = "app_appearance";
  public static final String DEFAULT_VALUE = "system";

  private AppAppearance() {}

  public boolean isSystemNight(Configuration config) {
    // Only the night bits of uiMode count. UI_MODE_NIGHT_UNDEFINED reads as not night.
    return (config.uiMode & Configuration.UI_MODE_NIGHT_MASK)
        == Configuration.UI_MODE_NIGHT_YES;
  }

  /** The persisted mode; a read that throws is passed on as no value. */
  public AppAppearanceMode read(SharedPreferences prefs) {
    String value;
    // Any Throwable from the read becomes null before fromPref sees it. This includes the
    // ClassCastException thrown when a non-string value is stored under this key.
    try {
      value = prefs.getString(PREF_KEY, DEFAULT_VALUE);
    } catch (Throwable e) {
      value = null;
    }
    return AppAppearanceMode.Companion.fromPref(value);
  }

  /** The mode the user chose. */
  public AppAppearanceMode resolve(Context context) {
    return read(DirectBootAwarePreferences.get_shared_preferences(context));
  }

  /** Whether the resolved mode renders dark under the context's configuration. */
  public boolean isDark(Context context) {
    return isDark(resolve(context), context.getResources().getConfiguration());
  }

  public boolean isDark(AppAppearanceMode mode, Configuration config) {
    // A null mode throws NullPointerException at the switch.
    switch (mode) {
      case LIGHT:
        return false;
      case DARK:
        return true;
      case SYSTEM:
        return isSystemNight(config);
    }
    // Reached only for a constant that none of the cases above handle.
    throw new NoWhenBranchMatchedException();
  }
}
