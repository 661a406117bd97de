/*
 * Single-argument callback that applies one settings edit to SettingsActivity, picked by type, in
 * the same style as SettingsChangeHandler but for a different set of keys. Boolean branches store
 * the value in a state holder, persist it through PreferenceWriter and sometimes mirror it into
 * the global Config. Slider branches round, snap or pass through a Float, and case 11 maps an
 * index to a string from SettingsSections.tapModeKeys. Cases 0, 1 and 22 hand the value straight
 * to activity methods. Every branch returns Unit.
 */
package app.lorritec.settings;

import settings.SettingsSections;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.SettingsActivity;

import prefs.HashCombiner;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class SettingsValueChangeHandler implements Function1 {
    public final SettingsActivity this$0;
    /**
     * Values 0 to 24 have cases, and any other value reaches the default for
     * swipe_context_rescoring. The argument must have the type its branch casts to.
     */
    public final int type;

    public SettingsValueChangeHandler(SettingsActivity activity, int type) {
        this.type = type;
        this.this$0 = activity;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.type) {
            case 0: {
                String snapped3 = (String) p0;
                // Forwards the typed text; SettingsActionDispatcher case 0 calls the same method
                // with an empty string.
                this.this$0.updateSearchQuery(snapped3);
                return Unit.INSTANCE;
            }
            case 1: {
                boolean check2 = ((Boolean) p0).booleanValue();
                SettingsActivity activity = this.this$0;
                // Unboxed first, so a null argument throws NullPointerException before
                // onSwitchChanged runs.
                activity.onSwitchChanged(check2);
                return Unit.INSTANCE;
            }
            case 2: {
                Boolean value2 = (Boolean) p0;
                SettingsActivity activity2 = this.this$0;
                // The order is state, then preference, then Config, the same order cases 16, 19
                // and 23 use.
                activity2.hapticLongPressState.setValue(value2);
                PreferenceWriter.write(activity2, "haptic_long_press", value2);
                // Config is updated only when globalConfigOrNull returns a value; otherwise the
                // state and preference still change.
                Config globalConfig2 = Config.Companion.globalConfigOrNull();
                if (globalConfig2 != null) {
                    globalConfig2.haptic_long_press = value2.booleanValue();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Boolean value3 = (Boolean) p0;
                SettingsActivity activity3 = this.this$0;
                activity3.swipeShowDebugScoresState.setValue(value3);
                PreferenceWriter.write(activity3, "swipe_show_debug_scores", value3);
                return Unit.INSTANCE;
            }
            case 4: {
                Boolean value4 = (Boolean) p0;
                SettingsActivity activity4 = this.this$0;
                activity4.lookShowHintsState.setValue(value4);
                PreferenceWriter.write(activity4, "look_show_hints", value4);
                return Unit.INSTANCE;
            }
            case 5: {
                int snapped4 = MathKt.roundToInt((Float) p0);
                SettingsActivity activity5 = this.this$0;
                // Rounded as in the other slider cases (29.6 becomes 30). Cases 8, 9, 10, 14 and
                // 17 likewise hand the state holder, value, activity and key to
                // HashCombiner.saveInt and do nothing else.
                HashCombiner.saveInt(activity5.lookMotionFpsState, snapped4, activity5, "look_motion_fps");
                return Unit.INSTANCE;
            }
            case 6: {
                Boolean value6 = (Boolean) p0;
                SettingsActivity activity6 = this.this$0;
                activity6.scaleNumpadHeightState.setValue(value6);
                PreferenceWriter.write(activity6, "scale_numpad_height", value6);
                return Unit.INSTANCE;
            }
            case 7: {
                int snapped5 = MathKt.roundToInt((Float) p0);
                SettingsActivity activity7 = this.this$0;
                activity7.characterSizeState.t(snapped5);
                // Stored as a fraction: whatever h() returns after the update is divided by 100f,
                // so 90 is written as 0.9.
                PreferenceWriter.write(activity7, "character_size", activity7.characterSizeState.h() / 100.0f);
                return Unit.INSTANCE;
            }
            case 8: {
                int snapped6 = MathKt.roundToInt((Float) p0);
                SettingsActivity activity8 = this.this$0;
                HashCombiner.saveInt(activity8.autocorrectPrefixLengthState, snapped6, activity8, "autocorrect_prefix_length");
                return Unit.INSTANCE;
            }
            case 9: {
                int snapped7 = MathKt.roundToInt((Float) p0);
                SettingsActivity activity9 = this.this$0;
                HashCombiner.saveInt(activity9.clipboardHistoryLimitState, snapped7, activity9, "clipboard_history_limit");
                return Unit.INSTANCE;
            }
            case 10: {
                int snapped8 = MathKt.roundToInt((Float) p0);
                SettingsActivity activity10 = this.this$0;
                HashCombiner.saveInt(activity10.clipboardMaxMediaSizeMbState, snapped8, activity10, "clipboard_max_media_size_mb");
                return Unit.INSTANCE;
            }
            case 11: {
                int index2 = (Integer) p0;
                // The value stored and written is the entry of SettingsSections.tapModeKeys at
                // that index, not the index itself.
                String str = SettingsSections.tapModeKeys.get(index2);
                SettingsActivity activity11 = this.this$0;
                activity11.typingComfortProfileState.setValue(str);
                // Writes the local string rather than reading the state back, unlike
                // learning_aggression in SettingsChangeHandler.
                PreferenceWriter.write(activity11, "typing_comfort_profile", str);
                return Unit.INSTANCE;
            }
            case 12: {
                Boolean value12 = (Boolean) p0;
                SettingsActivity activity14 = this.this$0;
                activity14.curveBottomRowFlicksState.setValue(value12);
                PreferenceWriter.write(activity14, "curve_bottom_row_flicks", value12);
                return Unit.INSTANCE;
            }
            case 13: {
                Boolean value13 = (Boolean) p0;
                SettingsActivity activity15 = this.this$0;
                activity15.shortGesturesEnabledState.setValue(value13);
                PreferenceWriter.write(activity15, "short_gestures_enabled", value13);
                return Unit.INSTANCE;
            }
            case 14: {
                int snapped9 = MathKt.roundToInt((Float) p0);
                SettingsActivity activity16 = this.this$0;
                HashCombiner.saveInt(activity16.doubleSpaceThresholdState, snapped9, activity16, "double_space_threshold");
                return Unit.INSTANCE;
            }
            case 15: {
                Boolean value15 = (Boolean) p0;
                SettingsActivity activity17 = this.this$0;
                activity17.enterAlwaysNewlineState.setValue(value15);
                PreferenceWriter.write(activity17, "enter_always_newline", value15);
                return Unit.INSTANCE;
            }
            case 16: {
                Boolean value16 = (Boolean) p0;
                boolean check14 = value16.booleanValue();
                SettingsActivity activity18 = this.this$0;
                activity18.showExactTypedWordState.setValue(value16);
                PreferenceWriter.write(activity18, "show_exact_typed_word", value16);
                Config globalConfig3 = Config.Companion.globalConfigOrNull();
                if (globalConfig3 != null) {
                    globalConfig3.show_exact_typed_word = check14;
                }
                return Unit.INSTANCE;
            }
            case 17: {
                int snapped10 = MathKt.roundToInt((Float) p0);
                SettingsActivity activity19 = this.this$0;
                HashCombiner.saveInt(activity19.longpressTimeoutState, snapped10, activity19, "longpress_timeout");
                return Unit.INSTANCE;
            }
            case 18: {
                float value17 = (Float) p0;
                SettingsActivity activity20 = this.this$0;
                // No rounding here: the raw Float goes to m, and what q() returns is what gets
                // written.
                activity20.predictionFrequencyScaleState.m(value17);
                PreferenceWriter.write(activity20, "prediction_frequency_scale", activity20.predictionFrequencyScaleState.q());
                return Unit.INSTANCE;
            }
            case 19: {
                // Snap to steps of 500 within 1000..20000.
                int value18 = RangesKt.coerceIn(MathKt.roundToInt((Float) p0 / 500.0f) * 500, 1000, 20000);
                SettingsActivity activity21 = this.this$0;
                // A snapped value equal to h() skips everything below, so 7100 and 7240, which
                // both snap to 7000, cause at most one write and Config update.
                if (value18 != activity21.personalizationMaxWordsState.h()) {
                    activity21.personalizationMaxWordsState.t(value18);
                    PreferenceWriter.write(activity21, "personalization_max_words", value18);
                    Config globalConfig4 = Config.Companion.globalConfigOrNull();
                    if (globalConfig4 != null) {
                        // Config receives the same snapped integer as the preference, not the raw
                        // slider position.
                        globalConfig4.personalization_max_words = value18;
                    }
                }
                return Unit.INSTANCE;
            }
            case 20: {
                Boolean value19 = (Boolean) p0;
                SettingsActivity activity23 = this.this$0;
                activity23.vietlishEnhancedTelexState.setValue(value19);
                PreferenceWriter.write(activity23, "vietlish_enhanced_telex", value19);
                return Unit.INSTANCE;
            }
            case 21: {
                Boolean value20 = (Boolean) p0;
                SettingsActivity activity24 = this.this$0;
                activity24.autoDetectLanguageState.setValue(value20);
                // The key carries a pref_ prefix, unlike the other keys here, so anything reading
                // it must use pref_auto_detect_language.
                PreferenceWriter.write(activity24, "pref_auto_detect_language", value20);
                return Unit.INSTANCE;
            }
            case 22: {
                boolean check21 = ((Boolean) p0).booleanValue();
                SettingsActivity activity26 = this.this$0;
                // Passes the switch value through; SettingsNavigationAction case 10 only ever sets
                // true.
                activity26.setModeEnabled(check21);
                return Unit.INSTANCE;
            }
            case 23: {
                Boolean value22 = (Boolean) p0;
                boolean check22 = value22.booleanValue();
                SettingsActivity activity27 = this.this$0;
                activity27.completionsUseLearnedState.setValue(value22);
                PreferenceWriter.write(activity27, "completions_use_learned", value22);
                Config globalConfig5 = Config.Companion.globalConfigOrNull();
                if (globalConfig5 != null) {
                    // The primitive unboxed above is reused for the Config field.
                    globalConfig5.completions_use_learned = check22;
                }
                return Unit.INSTANCE;
            }
            case 24: {
                float value23 = (Float) p0;
                SettingsActivity activity28 = this.this$0;
                // Same shape as case 18: the unrounded Float goes to m, and q()'s result is
                // written.
                activity28.swipeTrailGlowRadiusState.m(value23);
                PreferenceWriter.write(activity28, "swipe_trail_glow_radius", activity28.swipeTrailGlowRadiusState.q());
                return Unit.INSTANCE;
            }
            // Reached for type 25 and every other value not listed above.
            default: {
                Boolean value24 = (Boolean) p0;
                SettingsActivity activity29 = this.this$0;
                activity29.swipeContextRescoringState.setValue(value24);
                PreferenceWriter.write(activity29, "swipe_context_rescoring", value24);
                return Unit.INSTANCE;
            }
        }
    }
}
