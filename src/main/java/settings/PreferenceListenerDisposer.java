/*
 * Ends a preference-change subscription. The constructor keeps an activity and a listener, and
 * dispose() unregisters that listener from the preferences returned by activity.preferences(). The
 * removal only takes effect for the same listener instance that was registered.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import runtime.EffectHandle;

public final class PreferenceListenerDisposer implements EffectHandle {
    public final SettingsActivity activity;
    public final PreferenceChangeListener listener;

    public PreferenceListenerDisposer(SettingsActivity settingsActivity, PreferenceChangeListener preferenceChangeListener) {
        this.activity = settingsActivity;
        this.listener = preferenceChangeListener;
    }

    @Override // runtime.EffectHandle
    public final void dispose() {
        this.activity.preferences().unregisterOnSharedPreferenceChangeListener(this.listener);
    }
}
