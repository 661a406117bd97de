/*
 * Change callback for two autocorrect tuning values, chosen by kind. Kind 0 takes a float, snaps
 * it to an int through SettingRanges.level and stores it as the level; any other kind takes a
 * Boolean and stores it as the enabled flag. Each call copies the tuning captured at construction,
 * passes the copy to the activity with applyTuning, and then saves the same value in TuningStore
 * under the matching key.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.autocorrect.AutocorrectTuning;
import screens.SettingRanges;
import screens.TuningStore;
import kotlin.jvm.functions.Function1;

public final class SettingChangeHandler implements Function1 {
    public final int kind;
    public final SettingsActivity activity;
    public final AutocorrectTuning settings;

    public SettingChangeHandler(SettingsActivity settingsActivity, AutocorrectTuning autocorrectSettings, int kind) {
        this.kind = kind;
        // Both branches store the same references; only invoke depends on kind.
        switch (kind) {
            case 1:
                this.activity = settingsActivity;
                this.settings = autocorrectSettings;
                return;
            default:
                {
                    SettingRanges.Companion companion = SettingRanges.Companion;
                    this.activity = settingsActivity;
                    this.settings = autocorrectSettings;
                    return;
                }
        }
    }

    @Override
    public final Object invoke(Object p1) {
        SettingsActivity settingsActivity = this.activity;
        switch (kind) {
            case 0:
                {
                    float value = (Float) p1;
                    SettingRanges.Companion companion = SettingRanges.Companion;
                    // The snapped int, not the raw float, goes to both the tuning copy and the
                    // store, so the two agree.
                    int level = SettingRanges.level.snapToInt(value);
                    // level fills the eighth value position of the copy; the Boolean branch fills
                    // the ninth instead and uses a different final argument.
                    settingsActivity.applyTuning(AutocorrectTuning.copy(this.settings, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, level, false, false, 0, null, 3967));
                    TuningStore.save(settingsActivity, AutocorrectTuning.Key.Level.INSTANCE, level);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    Boolean enabled = (Boolean) p1;
                    // Unboxing throws NullPointerException if the callback receives null.
                    boolean booleanValue = enabled;
                    settingsActivity.applyTuning(AutocorrectTuning.copy(this.settings, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, booleanValue, false, 0, null, 3839));
                    TuningStore.save(settingsActivity, AutocorrectTuning.Key.Enabled.INSTANCE, enabled);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
