/*
 * Draws the pointer speed slider of the settings screen. It is bound to the activity's
 * pointerSpeed value and limited to TuningRanges.pointerRange.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.TuningRanges;

import layout.AppUtilsKt;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import settingsui.PreferenceChangeListener;
import kotlin.Unit;

public final class ResetConfirmContent implements Function2 {
    public final SettingsActivity activity;
    public final String confirmText;

    public ResetConfirmContent(SettingsActivity settingsActivity, String str) {
        this.activity = settingsActivity;
        this.confirmText = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The slider is skipped only when the flags mark nothing changed and the composer may
        // skip.
        boolean dirty = (((Number) obj2).intValue() & 11) != 2 || !composer.getSkipping();
        if (!dirty) {
            composer.skipToGroupEnd();
        } else {
            String title = ComposeHelpers.getString(composer, 2131820682);
            String description = ComposeHelpers.getString(composer, 2131820681);
            float resetPointerSpeed = this.activity.pointerSpeed.getFloatValue();
            ClosedFloatingPointRange plainSize = AppUtilsKt.toFloatRange(TuningRanges.pointerRange);
            // PreferenceChangeListener kind 11, bound to the activity, handles slider changes. A
            // new one is built on each pass.
            PreferenceChangeListener handlePointerSpeedChange = new PreferenceChangeListener(this.activity, 11);
            // confirmText, given at construction, is handed to settingsSlider unchanged, so the
            // caller supplies that text.
            SettingsSections.settingsSlider(this.activity, title, description, resetPointerSpeed, plainSize, handlePointerSpeedChange, this.confirmText, composer, 8);
        }
        return Unit.INSTANCE;
    }
}
