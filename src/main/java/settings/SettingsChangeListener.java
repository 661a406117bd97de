/*
 * Dispatches settings edits by index. Each case takes the new value from one control and writes it
 * to the matching state holder on the activity. It then either saves the value under a fixed
 * preference key or passes that key, with the rounded slider value, to HashCombiner.update. A few
 * boolean cases also copy the value into the global Config. Index 15 only forwards to the
 * activity, and any unlisted index stores a string in the UI text input.
 */
package settings;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ToolbarComponentController;
import intprefs.HashCombiner;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import app.lorritec.settings.PreferenceWriter;

public final class SettingsChangeListener implements Function1 {
    public final int index;
    public final SettingsActivity activity;

    public SettingsChangeListener(SettingsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o1) {
        Boolean value;
        switch (this.index) {
            case 0: {
                // The incoming value is stored as reported, so a switch reporting true saves
                // vibrate_custom as true in the state, the preference and the live config.
                boolean vibrateCustom = ((Boolean) o1).booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.vibrateCustom.setValue(vibrateCustom);
                PreferenceWriter.save(settingsActivity, "vibrate_custom", vibrateCustom);
                Config vibrateConfig = Config.Companion.globalConfigOrNull();
                if (vibrateConfig != null) {
                    vibrateConfig.vibrate_custom = vibrateCustom;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // roundToInt rounds to the nearest int with halves going up, so 2.5 gives 3 and
                // 2.4 gives 2; a NaN argument throws IllegalArgumentException before anything is
                // written.
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                // The raw float is never stored; only the rounded int reaches HashCombiner.update
                // together with the look_motion_speed key.
                HashCombiner.update(settingsActivity.lookMotionSpeed, rounded, settingsActivity, "look_motion_speed");
                return Unit.INSTANCE;
            }
            case 2: {
                // The cast and unboxing throw on a null or non-Boolean argument, so such input
                // never touches the state or preference; the boxed value itself is what setValue
                // and save receive.
                value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.lookSceneTrueBlack.setValue(value);
                PreferenceWriter.save(settingsActivity, "look_scene_true_black", value);
                return Unit.INSTANCE;
            }
            case 3: {
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                // Same rounding as look_motion_speed, so a slider value of 14.7 becomes 15 before
                // margin_right_portrait is passed on.
                HashCombiner.update(settingsActivity.marginRightPortrait, rounded, settingsActivity, "margin_right_portrait");
                return Unit.INSTANCE;
            }
            case 4: {
                value = (Boolean) o1;
                boolean enabled = value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.backspaceUndoAutocorrect.setValue(value);
                PreferenceWriter.save(settingsActivity, "backspace_undo_autocorrect", value);
                Config config = Config.Companion.globalConfigOrNull();
                Boolean boxedEnabled = Boolean.valueOf(enabled);
                // The live config is updated only when globalConfigOrNull() returns non-null. The UI
                // state and the saved preference are written either way.
                if (config != null) {
                    config.backspace_undo_autocorrect = boxedEnabled.booleanValue();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                // clipboard_history_enabled is only kept in state and preferences; no config field
                // is set here, unlike cases 0, 4, 8 and 14.
                settingsActivity.clipboardHistoryEnabled.setValue(value);
                PreferenceWriter.save(settingsActivity, "clipboard_history_enabled", value);
                return Unit.INSTANCE;
            }
            case 6: {
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                // The rounded value is passed on unchecked, e.g. 62.5 becomes 63; no range check
                // happens in this method.
                HashCombiner.update(settingsActivity.clipboardPaneHeightPercent, rounded, settingsActivity, "clipboard_pane_height_percent");
                return Unit.INSTANCE;
            }
            case 7: {
                value = (Boolean) o1;
                boolean enabled = value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.clipboardPrivateCopyToolbarEnabled.setValue(value);
                PreferenceWriter.save(settingsActivity, "clipboard_private_copy_toolbar_enabled", value);
                // Besides the state and preference, the flag goes to
                // ToolbarComponentController.setToolbarEnabled with the activity, on both true and
                // false.
                ToolbarComponentController.setToolbarEnabled(settingsActivity, enabled);
                return Unit.INSTANCE;
            }
            case 8: {
                value = (Boolean) o1;
                boolean enabled = value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.onDeviceLearningEnabled.setValue(value);
                PreferenceWriter.save(settingsActivity, "on_device_learning_enabled", value);
                // On-device learning uses the same three writes as case 4: state, preference, then
                // the config field when a global config exists.
                Config config = Config.Companion.globalConfigOrNull();
                Boolean boxedEnabled = Boolean.valueOf(enabled);
                if (config != null) {
                    config.on_device_learning_enabled = boxedEnabled.booleanValue();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.spacebar2dTrackpadEnabled.setValue(value);
                PreferenceWriter.save(settingsActivity, "spacebar_2d_trackpad_enabled", value);
                return Unit.INSTANCE;
            }
            case 10: {
                float speed = ((Float) o1).floatValue();
                SettingsActivity settingsActivity = this.activity;
                // Unlike the int sliders, this float is not rounded: speed goes to m on the
                // sliderSpeedSmoothing holder, and the preference gets q() read from that holder
                // afterwards rather than speed itself.
                P.N0_2 floatSetting = settingsActivity.sliderSpeedSmoothing;
                floatSetting.m(speed);
                PreferenceWriter.save(settingsActivity, "slider_speed_smoothing", floatSetting.q());
                return Unit.INSTANCE;
            }
            case 11: {
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                // subkey_popover_neutral_height gets the rounded int, e.g. 20.5 becomes 21.
                HashCombiner.update(settingsActivity.subkeyPopoverNeutralHeight, rounded, settingsActivity, "subkey_popover_neutral_height");
                return Unit.INSTANCE;
            }
            case 12: {
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                // swipe_min_dwell_time is rounded the same way, so 37.5 becomes 38.
                HashCombiner.update(settingsActivity.swipeMinDwellTime, rounded, settingsActivity, "swipe_min_dwell_time");
                return Unit.INSTANCE;
            }
            case 13: {
                Object layoutValue = (Boolean) o1;
                // Only one of the two strings is ever written here; the boolean itself is not
                // stored.
                boolean pin = ((Boolean) layoutValue).booleanValue();
                SettingsActivity settingsActivity = this.activity;
                // The state and the preference keep a string: true saves "pin" and false saves "number".
                settingsActivity.numberEntryLayout.setValue(pin ? "pin" : "number");
                PreferenceWriter.save(settingsActivity, "number_entry_layout", pin ? "pin" : "number");
                return Unit.INSTANCE;
            }
            case 14: {
                value = (Boolean) o1;
                boolean enabled = value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.nextWordPredictionEnabled.setValue(value);
                PreferenceWriter.save(settingsActivity, "next_word_prediction_enabled", value);
                // next_word_prediction_enabled follows the same state, preference, config order as
                // cases 4 and 8.
                Config config = Config.Companion.globalConfigOrNull();
                Boolean boxedEnabled = Boolean.valueOf(enabled);
                if (config != null) {
                    config.next_word_prediction_enabled = boxedEnabled.booleanValue();
                }
                return Unit.INSTANCE;
            }
            case 15:
                // Index 15 writes nothing itself; the unboxed flag goes to
                // activity.onToggleChanged, so storage for this control depends on that method.
                this.activity.onToggleChanged(((Boolean) o1).booleanValue());
                return Unit.INSTANCE;
            case 16: {
                value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                // The same vietlishBilingualEnabled state and vietlish_bilingual_enabled key are
                // written by index 8 of SettingsToggleListener, so both controls share one stored
                // value.
                settingsActivity.vietlishBilingualEnabled.setValue(value);
                PreferenceWriter.save(settingsActivity, "vietlish_bilingual_enabled", value);
                return Unit.INSTANCE;
            }
            case 17: {
                value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.enableMultilang.setValue(value);
                // The saved key carries a pref_ prefix that the state field name enableMultilang
                // lacks.
                PreferenceWriter.save(settingsActivity, "pref_enable_multilang", value);
                return Unit.INSTANCE;
            }
            case 18: {
                value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.swipeTypingEnabled.setValue(value);
                PreferenceWriter.save(settingsActivity, "swipe_typing_enabled", value);
                return Unit.INSTANCE;
            }
            default: {
                // Any index not listed, negatives and values above 18 included, treats the
                // argument as a String and only sets uiState.textInput; a null string is stored as
                // null, and nothing is saved.
                String s = (String) o1;
                this.activity.getUiState().textInput.setValue(s);
                return Unit.INSTANCE;
            }
        }
    }
}
