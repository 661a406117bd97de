package prefs;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.PreferenceWriter;

/**
 * Sets an int setting's state and writes its preference, so that the screen and the keyboard follow the new value.
 * The settings' change handlers call it under several names (saveInt, applyIntSetting, putInt, update).
 */
public class HashCombiner {

    public static void saveInt(P.a0_2 state, int value, SettingsActivity activity, String key) {
        state.t(value);
        PreferenceWriter.write(activity, key, value);
    }

    public static void applyIntSetting(P.a0_2 state, int value, SettingsActivity activity, String key) {
        saveInt(state, value, activity, key);
    }

    public static void putInt(P.a0_2 state, int value, SettingsActivity activity, String key) {
        saveInt(state, value, activity, key);
    }

    public static void update(P.a0_2 state, int value, SettingsActivity activity, String key) {
        saveInt(state, value, activity, key);
    }
}
