/*
 * Captures an activity, a P.c0_2 and a kind. Kind 0 resets autocorrect tuning to its defaults in
 * memory and in SharedPreferences; any other kind raises pendingRestart. Both kinds set state to
 * false.
 */
package settings;

import android.content.SharedPreferences;

import app.lorritec.keyboard.SettingsActivity;
import app.autocorrect.AutocorrectTuning;
import app.lorritec.settings.PreferenceWriter;
import app.lorritec.settings.SliderSettings;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;

/** Cached lambdas for reset dialog confirm/dismiss callbacks. */
public final class ResetSettingsAction implements Function0 {
    public final int kind;
    public final SettingsActivity activity;
    public final P.c0_2 state;

    public ResetSettingsAction(final SettingsActivity activity, final P.c0_2 state, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                state.setValue(false);
                // The defaults are applied in memory before the stored keys are removed, so the
                // activity already holds AutocorrectTuning.DEFAULT while the edit is pending.
                activity.applyTuning(AutocorrectTuning.DEFAULT);
                SharedPreferences.Editor editor = activity.sharedPreferences().edit();
                SliderSettings.SliderSetting fontScaleSetting = SliderSettings.bandGap;
                // allKeys must be an ArrayList of String or this cast throws. Each listed key is
                // removed, and keys not in the list are kept.
                for (String key : (ArrayList<String>) AutocorrectTuning.AutocorrectSettings.allKeys) {
                    editor.remove(key);
                }
                editor.apply();
                // apply() updates the in-memory SharedPreferences at once and writes to disk
                // later, so reloading right after it already sees the keys gone.
                PreferenceWriter.reloadPreferences(activity);
                break;
            }
            default: {
                activity.pendingRestart.setValue(true);
                state.setValue(false);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
