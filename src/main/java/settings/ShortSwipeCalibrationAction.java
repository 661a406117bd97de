/*
 * Two-argument callback for three uses, chosen by mode. The two-argument constructor sets mode 2,
 * in which invoke stores a minimum and a maximum short-gesture distance in shared preferences. It
 * then refreshes the global Config from the calibration activity's resources, and
 * cancelCalibration removes the same keys and refreshes likewise. The four-argument constructor
 * sets any mode: 0 composes settingsContent for a SettingsActivity, and 1 shows ClearWordsDialog.
 * The fields hold different types per mode, so each cast holds only for the matching constructor.
 */
package settings;

import android.content.SharedPreferences;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ShortSwipeCalibrationActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import lambdas.ComposableFunction;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import kotlin.Function;
import kotlin.Unit;

public final class ShortSwipeCalibrationAction implements Function2 {
    public final int mode;
    public final Object prefs;
    public final Object activity;

    public ShortSwipeCalibrationAction(SharedPreferences sharedPreferences, ShortSwipeCalibrationActivity shortSwipeCalibrationActivity) {
        this.mode = 2;
        this.prefs = sharedPreferences;
        this.activity = shortSwipeCalibrationActivity;
    }

    /**
     * flags is not stored. target and callback go into the fields named prefs and activity.
     */
    public ShortSwipeCalibrationAction(Object target, Function callback, int flags, int mode) {
        this.mode = mode;
        this.prefs = target;
        this.activity = callback;
    }

    /** The reset of the calibration screen: drops the calibrated distances, so the defaults apply again. */
    public final void cancelCalibration() {
        ((SharedPreferences) prefs).edit().remove("short_gesture_min_distance").remove("short_gesture_max_distance").apply();
        // apply updates the in-memory preferences at once and writes to disk later, so the keys
        // are already gone from memory when refresh runs.
        Config.Companion.globalConfig().refresh(((ShortSwipeCalibrationActivity) activity).getResources(), null);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) first;
                ((Number) second).intValue();
                // The flags passed on come from ComposeHelpers.bitmaskIterator, and the incoming
                // value is not used.
                int changedFlags = ComposeHelpers.bitmaskIterator(57);
                SettingsSections.settingsContent((SettingsActivity) prefs, (ComposableFunction) activity, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) first;
                ((Number) second).intValue();
                int changedFlags = ComposeHelpers.bitmaskIterator(1);
                LearningDataSectionKt.ClearWordsDialog((ResetDialogAction) prefs, (Function0) activity, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                // Stores the calibrated distances and reloads the global configuration
                int minDistance = ((Number) first).intValue();
                int maxDistance = ((Number) second).intValue();
                ((SharedPreferences) prefs).edit().putInt("short_gesture_min_distance", minDistance).putInt("short_gesture_max_distance", maxDistance).apply();
                Config.Companion.globalConfig().refresh(((ShortSwipeCalibrationActivity) activity).getResources(), null);
                return Unit.INSTANCE;
            }
        }
    }
}
