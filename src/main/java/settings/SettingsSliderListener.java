/*
 * Handles a slider's new float for one of two autocorrect settings: mode 0 for the band gap, any
 * other value for the minimum exact ratio. Each branch snaps the raw value, gives the activity a
 * copy of the captured tuning with that one setting replaced, then writes the snapped value under
 * the matching preference key. Every call copies from the AutocorrectTuning captured at
 * construction, since that final field is never updated here.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.lorritec.settings.PreferenceWriter;
import app.lorritec.settings.SliderSettings;
import app.autocorrect.AutocorrectTuning;

public final class SettingsSliderListener implements Function1 {
    public final int mode;
    public final SettingsActivity activity;
    public final AutocorrectTuning preferences;

    @Override
    public final Object invoke(Object obj) {
        SettingsActivity $receiver = this.activity;
        switch (this.mode) {
            case 0: {
                float floatValue = ((Float) obj).floatValue();
                SliderSettings.SliderSetting fontScaleSetting = SliderSettings.bandGap;
                // Snapped with the band gap slider's steps. The same value goes to the tuning
                // and to preferences.
                float b = SliderSettings.bandGap.snap(floatValue);
                // applyTuning runs before the preference write, so the activity holds the new
                // tuning even if the write that follows throws.
                $receiver.applyTuning(AutocorrectTuning.copy$default(preferences, null, b, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, null, 4093));
                PreferenceWriter.putFloat($receiver, AutocorrectTuning.AutocorrectSettings.bandGap.key, b);
                return Unit.INSTANCE;
            }
            default: {
                float floatValue = ((Float) obj).floatValue();
                SliderSettings.SliderSetting fontScaleSetting = SliderSettings.bandGap;
                // Snapped with the minimum exact ratio slider's steps. The same value goes to the tuning
                // and to preferences.
                float b = SliderSettings.minExactRatio.snap(floatValue);
                $receiver.applyTuning(AutocorrectTuning.copy$default(preferences, null, 0.0f, 0.0f, b, 0, 0.0f, false, 0, false, false, 0, null, 4087));
                PreferenceWriter.putFloat($receiver, AutocorrectTuning.AutocorrectSettings.minExactRatio.key, b);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Takes the activity, then the tuning, then mode, which is last here.
     */
    public SettingsSliderListener(SettingsActivity $receiver, AutocorrectTuning $preferences, int mode) {
        this.mode = mode;
        SliderSettings.SliderSetting fontScaleSetting = SliderSettings.bandGap;
        this.activity = $receiver;
        this.preferences = $preferences;
    }
}
