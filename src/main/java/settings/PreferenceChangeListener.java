package settings;

import android.content.SharedPreferences;

/** A listener of the settings' preferences that a screen registers while it shows (PreferenceListenerDisposer removes it). */
public interface PreferenceChangeListener extends SharedPreferences.OnSharedPreferenceChangeListener {
}
