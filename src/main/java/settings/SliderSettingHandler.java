/*
 * Slider change callback for two float bounds of the autocorrect style, chosen by kind: 0 handles
 * limit and any other kind handles cutoff. Each call snaps the raw value through its SettingRanges
 * entry and turns it into an effective bound. It copies the captured style and tuning with that
 * bound, passes the new tuning to the activity, and saves the snapped value in TuningStore. The
 * store keeps the snapped number while the live style may hold positive infinity.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.autocorrect.AutocorrectTuning;
import app.autocorrect.SettingsItemState;
import screens.SettingRanges;
import screens.TuningStore;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function1;

public final class SliderSettingHandler implements Function1 {
    public final int kind;
    public final SettingsActivity activity;
    public final AutocorrectTuning settings;
    public final SettingsItemState style;

    public SliderSettingHandler(SettingsActivity settingsActivity, AutocorrectTuning autocorrectSettings, SettingsItemState settingsItemState, int kind) {
        this.kind = kind;
        // Both branches store the same references; kind matters only in invoke.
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
        // Becomes the effective bound whenever the snapped value is NaN or at least 10.
        float unlimited = Float.POSITIVE_INFINITY;
        switch (kind) {
            case 0:
                {
                    float value = (Float) p1;
                    SettingRanges.Companion companion = SettingRanges.Companion;
                    float value2 = SettingRanges.limit.snap(value);
                    // NaN or 10 and above mean no limit; otherwise never below zero
                    float effective = !Float.isNaN(value2) && !(value2 >= 10.0f) ? RangesKt.coerceAtLeast(value2, 0.0f) : unlimited;
                    // For example, a snapped 3.5 stays 3.5, -2 becomes 0, and 10 or 12 become
                    // positive infinity; the result fills the eleventh value position of the style
                    // copy.
                    SettingsItemState copy = SettingsItemState.copy(this.style, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 0.0f, 0.0f, effective, null, 261119);
                    AutocorrectTuning newSettings = AutocorrectTuning.copy(this.settings, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, copy, 2047);
                    settingsActivity.applyTuning(newSettings);
                    // value2 is saved rather than effective, so a snapped 12 is stored as 12 while
                    // the applied style holds infinity.
                    TuningStore.save(settingsActivity, AutocorrectTuning.Key.Limit.INSTANCE, value2);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    float value = (Float) p1;
                    SettingRanges.Companion companion = SettingRanges.Companion;
                    float value2 = SettingRanges.cutoff.snap(value);
                    // Same bound rule as the limit branch: a snapped 0.5 stays 0.5 and NaN becomes
                    // positive infinity; here the result fills the ninth value position.
                    float effective = !Float.isNaN(value2) && !(value2 >= 10.0f) ? RangesKt.coerceAtLeast(value2, 0.0f) : unlimited;
                    SettingsItemState copy = SettingsItemState.copy(this.style, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, effective, 0.0f, 0.0f, null, 261887);
                    AutocorrectTuning newSettings = AutocorrectTuning.copy(this.settings, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, copy, 2047);
                    settingsActivity.applyTuning(newSettings);
                    TuningStore.save(settingsActivity, AutocorrectTuning.Key.Cutoff.INSTANCE, value2);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
