package settings;

import android.content.SharedPreferences;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.prefs.LayoutsPreference;

/**
 * A listener of the settings' preferences that the languages section registers while it shows
 * (PreferenceListenerDisposer removes it): any change reloads the layouts into [layouts] and the
 * current layout, stored under [layoutKey], into [currentLayout].
 */
public class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsActivity activity;
    public final String layoutKey;
    public final P.c0_2 layouts;
    public final P.c0_2 currentLayout;

    public PreferenceChangeListener(SettingsActivity activity, String layoutKey, P.c0_2 layouts, P.c0_2 currentLayout) {
        this.activity = activity;
        this.layoutKey = layoutKey;
        this.layouts = layouts;
        this.currentLayout = currentLayout;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        layouts.setValue(LayoutsPreference.load(activity.getResources(), prefs).layouts);
        currentLayout.setValue(Config.safeGetInt(prefs, layoutKey, 0));
    }
}
