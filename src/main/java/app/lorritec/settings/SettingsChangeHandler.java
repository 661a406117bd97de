/*
 * Single-argument callback that applies one settings edit to SettingsActivity, chosen by type.
 * Most branches cast the argument to Boolean, store it in the matching state holder and persist it
 * through PreferenceWriter under a fixed key. Cases 1, 17 and 20 also copy it into the global
 * Config when one exists. Slider branches round a Float to an int first, and index branches map a
 * position to a string. Case 9 checks a char array against the credential store and returns the
 * Boolean outcome instead of Unit.
 */
package app.lorritec.settings;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.SettingsActivity;

import app.settings.backup.SanitizationRulesKt;
import prefs.HashCombiner;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

import java.util.Arrays;

public final class SettingsChangeHandler implements Function1 {
    public final SettingsActivity this$0;
    /**
     * Selects the branch. Values 0 to 22 have cases, and any other value reaches the default for
     * swipe_on_password_fields. The argument must have the type its branch casts to, or a
     * ClassCastException is thrown.
     */
    public final int type;

    public SettingsChangeHandler(SettingsActivity activity, int type) {
        this.type = type;
        this.this$0 = activity;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.type) {
            case 0: {
                SettingsActivity activity = this.this$0;
                // Only updates the layoutPosition field on the activity. The argument is cast to
                // u0.p_2 and passed through A1.d_2.u and g0.c_2.e; nothing is written to
                // preferences.
                activity.layoutPosition = g0.c_2.e(A1.d_2.u((u0.p_2) p0));
                return Unit.INSTANCE;
            }
            case 1: {
                Boolean value = (Boolean) p0;
                SettingsActivity activity1 = this.this$0;
                // The state is set before the preference is written, and the global Config is
                // touched last. When globalConfigOrNull returns null, only the state and the
                // preference change.
                activity1.hapticPredictionTapState.setValue(value);
                PreferenceWriter.write(activity1, "haptic_prediction_tap", value);
                Config globalConfig0 = Config.Companion.globalConfigOrNull();
                if (globalConfig0 != null) {
                    globalConfig0.haptic_prediction_tap = value.booleanValue();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Boolean value2 = (Boolean) p0;
                SettingsActivity activity2 = this.this$0;
                activity2.imeDefaultPromptEnabledState.setValue(value2);
                PreferenceWriter.write(activity2, "ime_default_prompt_enabled", value2);
                return Unit.INSTANCE;
            }
            case 3: {
                boolean check = ((Boolean) p0).booleanValue();
                SettingsActivity activity3 = this.this$0;
                // Unboxing means a null argument throws NullPointerException before
                // onToggleChanged runs.
                activity3.onToggleChanged(check);
                return Unit.INSTANCE;
            }
            case 4: {
                // roundToInt rounds to nearest with ties going up, so 12.5 becomes 13 and 12.4
                // becomes 12. A NaN argument throws IllegalArgumentException.
                int snapped = MathKt.roundToInt((Float) p0);
                SettingsActivity activity4 = this.this$0;
                activity4.keyHorizontalMarginState.t(snapped);
                // The preference holds a fraction, not the slider integer: whatever h() returns is
                // divided by 100f, so 75 is written as 0.75.
                PreferenceWriter.write(activity4, "key_horizontal_margin", activity4.keyHorizontalMarginState.h() / 100.0f);
                return Unit.INSTANCE;
            }
            case 5: {
                int snapped = MathKt.roundToInt((Float) p0);
                SettingsActivity activity5 = this.this$0;
                // Cases 5, 6, 7, 14 and 15 share this shape. After rounding, the state holder,
                // value, activity and key go to HashCombiner.saveInt, and nothing else is done
                // here.
                HashCombiner.saveInt(activity5.marginRightLandscapeState, snapped, activity5, "margin_right_landscape");
                return Unit.INSTANCE;
            }
            case 6: {
                int snapped = MathKt.roundToInt((Float) p0);
                SettingsActivity activity6 = this.this$0;
                HashCombiner.saveInt(activity6.keyboardHeightLandscapeUnfoldedState, snapped, activity6, "keyboard_height_landscape_unfolded");
                return Unit.INSTANCE;
            }
            case 7: {
                int snapped = MathKt.roundToInt((Float) p0);
                SettingsActivity activity7 = this.this$0;
                HashCombiner.saveInt(activity7.keyBorderOpacityState, snapped, activity7, "key_border_opacity");
                return Unit.INSTANCE;
            }
            case 8: {
                Boolean value3 = (Boolean) p0;
                SettingsActivity activity8 = this.this$0;
                activity8.swipeFinalAutocorrectEnabledState.setValue(value3);
                PreferenceWriter.write(activity8, "swipe_final_autocorrect_enabled", value3);
                return Unit.INSTANCE;
            }
            case 9: {
                // Compare with the stored secret, then wipe the copy.
                char[] input = (char[]) p0;
                char[] chars = this.this$0.getCredentialStore().getChars();
                boolean result = false;
                // A null result from getChars gives false without comparing. Arrays.equals needs
                // equal length and equal chars at every position, so "abc" against "abcd" is
                // false.
                if (chars != null) {
                    result = Arrays.equals(chars, input);
                }
                if (chars != null) {
                    // The fill runs whether or not the match succeeded. The returned Boolean comes
                    // from result, which was computed before the fill.
                    Arrays.fill(chars, ' ');
                }
                return Boolean.valueOf(result);
            }
            case 10: {
                Boolean value5 = (Boolean) p0;
                SettingsActivity activity11 = this.this$0;
                activity11.clipboardCustomRulesEnabledState.setValue(value5);
                PreferenceWriter.write(activity11, "clipboard_custom_rules_enabled", value5);
                // Only this branch follows the write with notifyRulesChanged, passing the
                // activity.
                SanitizationRulesKt.notifyRulesChanged(activity11);
                return Unit.INSTANCE;
            }
            case 11: {
                Boolean value6 = (Boolean) p0;
                SettingsActivity activity12 = this.this$0;
                activity12.customizeKeysViaPopoverState.setValue(value6);
                PreferenceWriter.write(activity12, "customize_keys_via_popover", value6);
                return Unit.INSTANCE;
            }
            case 12: {
                Boolean value7 = (Boolean) p0;
                SettingsActivity activity13 = this.this$0;
                activity13.curveSafeOutwardFlicksState.setValue(value7);
                PreferenceWriter.write(activity13, "curve_safe_outward_flicks", value7);
                return Unit.INSTANCE;
            }
            case 13: {
                boolean check8 = ((Boolean) p0).booleanValue();
                SettingsActivity activity14 = this.this$0;
                // Passes the unboxed value through; SettingsNavigationAction case 11 only ever
                // calls this with true.
                activity14.setFeatureEnabled(check8);
                return Unit.INSTANCE;
            }
            case 14: {
                int snapped = MathKt.roundToInt((Float) p0);
                SettingsActivity activity15 = this.this$0;
                HashCombiner.saveInt(activity15.shortGestureMinDistanceState, snapped, activity15, "short_gesture_min_distance");
                return Unit.INSTANCE;
            }
            case 15: {
                int snapped = MathKt.roundToInt((Float) p0);
                SettingsActivity activity16 = this.this$0;
                HashCombiner.saveInt(activity16.tapDurationThresholdState, snapped, activity16, "tap_duration_threshold");
                return Unit.INSTANCE;
            }
            case 16: {
                Boolean value9 = (Boolean) p0;
                SettingsActivity activity17 = this.this$0;
                activity17.lockDoubleTapState.setValue(value9);
                PreferenceWriter.write(activity17, "lock_double_tap", value9);
                return Unit.INSTANCE;
            }
            case 17: {
                Boolean value10 = (Boolean) p0;
                boolean check10 = value10.booleanValue();
                SettingsActivity activity18 = this.this$0;
                activity18.autoSpaceAfterSuggestionState.setValue(value10);
                PreferenceWriter.write(activity18, "auto_space_after_suggestion", value10);
                Config globalConfig = Config.Companion.globalConfigOrNull();
                if (globalConfig != null) {
                    // The Boolean is unboxed once above, and the primitive is reused for the
                    // Config field.
                    globalConfig.auto_space_after_suggestion = check10;
                }
                return Unit.INSTANCE;
            }
            case 18: {
                int snapped2 = MathKt.roundToInt((Float) p0);
                SettingsActivity activity12 = this.this$0;
                activity12.circleSensitivityState.t(snapped2);
                // This setting is written as text: whatever h() returns goes through
                // String.valueOf, so 3 is written as "3".
                PreferenceWriter.write(activity12, "circle_sensitivity", String.valueOf(activity12.circleSensitivityState.h()));
                return Unit.INSTANCE;
            }
            case 19: {
                // The Integer is unboxed into an int, so a null argument throws
                // NullPointerException here.
                int index = (Integer) p0;
                String value11 = "CONSERVATIVE";
                // 0 maps to CONSERVATIVE, 2 to AGGRESSIVE, and any other index, such as 1, 3 or
                // -1, to BALANCED.
                if (index != 0) {
                    value11 = "BALANCED";
                    if (index == 2) {
                        value11 = "AGGRESSIVE";
                    }
                }
                SettingsActivity activity13 = this.this$0;
                activity13.learningAggressionState.setValue(value11);
                // The written string is read from the state after setValue rather than taken from
                // the local.
                PreferenceWriter.write(activity13, "learning_aggression", (String) activity13.learningAggressionState.getValue());
                return Unit.INSTANCE;
            }
            case 20: {
                Boolean value12 = (Boolean) p0;
                boolean check12 = value12.booleanValue();
                SettingsActivity activity20 = this.this$0;
                activity20.nextWordUseLearnedState.setValue(value12);
                PreferenceWriter.write(activity20, "next_word_use_learned", value12);
                Config globalConfig2 = Config.Companion.globalConfigOrNull();
                if (globalConfig2 != null) {
                    globalConfig2.next_word_use_learned = check12;
                }
                return Unit.INSTANCE;
            }
            case 21: {
                Boolean value13 = (Boolean) p0;
                SettingsActivity activity21 = this.this$0;
                activity21.privacyCollectSwipeState.setValue(value13);
                PreferenceWriter.write(activity21, "privacy_collect_swipe", value13);
                return Unit.INSTANCE;
            }
            case 22: {
                int index2 = (Integer) p0;
                String value14 = "sparkle";
                // Indexes 1 to 5 pick glow, solid, fade, rainbow and none. 0 and anything outside
                // that range keep sparkle, so 3 gives fade and 7 gives sparkle.
                switch (index2) {
                    case 1:
                        value14 = "glow";
                        break;
                    case 2:
                        value14 = "solid";
                        break;
                    case 3:
                        value14 = "fade";
                        break;
                    case 4:
                        value14 = "rainbow";
                        break;
                    case 5:
                        value14 = "none";
                        break;
                    default:
                        break;
                }
                SettingsActivity activity22 = this.this$0;
                activity22.swipeTrailEffectState.setValue(value14);
                PreferenceWriter.write(activity22, "swipe_trail_effect", (String) activity22.swipeTrailEffectState.getValue());
                return Unit.INSTANCE;
            }
            // Reached for type 23 and every other value not listed above.
            default: {
                Boolean value15 = (Boolean) p0;
                SettingsActivity activity23 = this.this$0;
                activity23.swipeOnPasswordFieldsState.setValue(value15);
                PreferenceWriter.write(activity23, "swipe_on_password_fields", value15);
                return Unit.INSTANCE;
            }
        }
    }
}
