/*
 * Slider change callback for two float tuning values, chosen by kind: 0 handles weight and any
 * other kind handles bias. Each call snaps the raw value through its SettingRanges entry and
 * builds a new SettingsItemState from the captured style. It wraps that style in a copy of the
 * captured tuning, hands the copy to the activity with applyTuning, and then saves the snapped
 * value in TuningStore under the matching key. Each call starts from the tuning and style captured
 * at construction, not from the tuning applied by an earlier call.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.autocorrect.AutocorrectTuning;
import app.autocorrect.SettingsItemState;
import screens.SettingRanges;
import screens.TuningStore;
import kotlin.jvm.functions.Function1;

public final class FloatSettingHandler implements Function1 {
    public final int kind;
    public final SettingsActivity activity;
    public final AutocorrectTuning settings;
    public final SettingsItemState style;

    public FloatSettingHandler(SettingsActivity settingsActivity, AutocorrectTuning autocorrectSettings, SettingsItemState settingsItemState, int kind) {
        this.kind = kind;
        // Both branches store the same three references, so kind only matters inside invoke.
        switch (kind) {
            case 1:
                {
                    SettingRanges.Companion companion = SettingRanges.Companion;
                    this.activity = settingsActivity;
                    this.settings = autocorrectSettings;
                    this.style = settingsItemState;
                    return;
                }
            default:
                {
                    SettingRanges.Companion companion = SettingRanges.Companion;
                    this.activity = settingsActivity;
                    this.settings = autocorrectSettings;
                    this.style = settingsItemState;
                    return;
                }
        }
    }

    @Override
    public final Object invoke(Object p1) {
        SettingsActivity settingsActivity = this.activity;
        // Only kind 0 is weight; 1 and every other value fall to the bias branch.
        switch (kind) {
            case 0:
                {
                    // Unboxing throws NullPointerException if the argument is null and
                    // ClassCastException if it is not a Float.
                    float value = (Float) p1;
                    SettingRanges.Companion companion = SettingRanges.Companion;
                    // The snapped value feeds both the live style and the store, so the applied
                    // value and the saved value agree.
                    float value2 = SettingRanges.weight.snap(value);
                    // value2 fills the first float position of the style copy, and the copy is
                    // then passed as the style argument of AutocorrectTuning.copy.
                    SettingsItemState copy = SettingsItemState.copy(this.style, value2, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 0.0f, 0.0f, 0.0f, null, 262142);
                    settingsActivity.applyTuning(AutocorrectTuning.copy(this.settings, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, copy, 2047));
                    TuningStore.save(settingsActivity, AutocorrectTuning.Key.Weight.INSTANCE, value2);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    float value = (Float) p1;
                    SettingRanges.Companion companion = SettingRanges.Companion;
                    float value2 = SettingRanges.bias.snap(value);
                    // Here value2 fills the seventh value position rather than the first, and the
                    // final argument differs from the weight branch.
                    SettingsItemState copy = SettingsItemState.copy(this.style, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, value2, null, 0.0f, 0.0f, 0.0f, null, 262079);
                    AutocorrectTuning newSettings = AutocorrectTuning.copy(this.settings, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, copy, 2047);
                    settingsActivity.applyTuning(newSettings);
                    TuningStore.save(settingsActivity, AutocorrectTuning.Key.Bias.INSTANCE, value2);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
