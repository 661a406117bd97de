/*
 * Function1 callback for two autocorrect settings chosen by kind. Kind 0 takes a Boolean for
 * droppedDoubleEnabled, and any other kind snaps a Float with SliderSettings.lengthEditBudget.
 * Each passes the activity a copy of the captured AutocorrectTuning with one field replaced, then
 * persists the value.
 */
package settings;

import app.autocorrect.AutocorrectTuning;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.PreferenceWriter;
import app.lorritec.settings.SliderSettings;
import kotlin.jvm.functions.Function1;

public final class ToggleChangeHandler implements Function1 {
    public final int kind;
    public final SettingsActivity $activity;
    public final AutocorrectTuning $settings;

    public ToggleChangeHandler(SettingsActivity $activity, AutocorrectTuning $settings, int kind) {
        this.kind = kind;
        this.$activity = $activity;
        this.$settings = $settings;
    }

    @Override
    public final Object invoke(Object it) {
        SettingsActivity activity = this.$activity;
        switch (kind) {
            case 0: {
                Boolean enabled = (Boolean) it;
                // Unboxing here throws NullPointerException if it is null.
                boolean enabledValue = enabled;
                // the mask keeps every field except the one passed in
                activity.updateAutocorrectSettings(AutocorrectTuning.copy$default(this.$settings, null, 0.0F, 0.0F, 0.0F, 0, 0.0F, enabledValue, 0, false, false, 0, null, 4031));
                // This branch stores the value under the setting's name, while the other branch
                // uses its key.
                PreferenceWriter.write(activity, AutocorrectTuning.AutocorrectSettings.droppedDoubleEnabled.name, enabled);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                float snapped = SliderSettings.lengthEditBudget.snap((Float) it);
                // 4063 is 4095 with bit 5 cleared, so only the sixth parameter, snapped, is taken;
                // 4031 above clears bit 6 for enabledValue, the seventh.
                activity.updateAutocorrectSettings(AutocorrectTuning.copy$default(this.$settings, null, 0.0F, 0.0F, 0.0F, 0, snapped, false, 0, false, false, 0, null, 4063));
                PreferenceWriter.write(activity, AutocorrectTuning.AutocorrectSettings.lengthEditBudget.key, snapped);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
