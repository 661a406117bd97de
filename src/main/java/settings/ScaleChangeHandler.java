/*
 * Function1 slider callback for one autocorrect setting. It snaps the incoming Float with the
 * matching SliderSettings entry and passes the activity a copy of the captured AutocorrectTuning
 * with that one value changed. It then persists the value with PreferenceWriter. Kind 0 handles
 * transpositionPenalty, and every other kind handles maxSubstitutions.
 */
package settings;

import app.autocorrect.AutocorrectTuning;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.PreferenceWriter;
import app.lorritec.settings.SliderSettings;
import kotlin.jvm.functions.Function1;

public final class ScaleChangeHandler implements Function1 {
    public final int kind;
    public final SettingsActivity $activity;
    /**
     * Captured once, so each call copies from this same instance and does not build on values this
     * handler set earlier.
     */
    public final AutocorrectTuning $settings;

    public ScaleChangeHandler(SettingsActivity $activity, AutocorrectTuning $settings, int kind) {
        this.kind = kind;
        this.$activity = $activity;
        this.$settings = $settings;
    }

    @Override
    public final Object invoke(Object it) {
        SettingsActivity activity = this.$activity;
        switch (kind) {
            case 0: {
                // In the copy below, 4091 is 4095 with bit 2 cleared, so only the third parameter,
                // snapped, replaces the stored value.
                float snapped = SliderSettings.transpositionPenalty.snap((Float) it);
                // the mask keeps every field except the one passed in
                activity.updateAutocorrectSettings(AutocorrectTuning.copy$default(this.$settings, null, 0.0F, snapped, 0.0F, 0, 0.0F, false, 0, false, false, 0, null, 4091));
                PreferenceWriter.write(activity, AutocorrectTuning.AutocorrectSettings.transpositionPenalty.key, snapped);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int snapped = SliderSettings.maxSubstitutions.snap((Float) it);
                // 4079 is 4095 with bit 4 cleared, so only the fifth parameter, snapped, replaces
                // the stored value.
                activity.updateAutocorrectSettings(AutocorrectTuning.copy$default(this.$settings, null, 0.0F, 0.0F, 0.0F, snapped, 0.0F, false, 0, false, false, 0, null, 4079));
                PreferenceWriter.write(activity, AutocorrectTuning.AutocorrectSettings.maxSubstitutions.key, snapped);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
