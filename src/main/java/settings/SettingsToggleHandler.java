/*
 * Single-argument callback whose index selects a settings row and casts its argument to match:
 * Boolean for switches, Float for sliders and weights, Integer for a choice position. Most arms
 * set the activity's state and then persist it with PrefsHelper.putTyped under a fixed key, and
 * three also copy the value into the global Config. Index 11 and the default arm hand the Boolean
 * to activity methods instead. Every arm returns kotlin.Unit.
 */
package settings;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.SettingsActivity;
import common.PrefsHelper;

import java.util.List;
import kotlin.math.MathKt;
import kotlin.jvm.functions.Function1;

/**
 * Value-change callbacks for settings rows. {@code index} selects the
 * setting; most arms store the new value in the activity's state and
 * persist it under its preference key.
 */
public final class SettingsToggleHandler implements
        Function1 {
    public final int index;
    public final SettingsActivity activity;

    public SettingsToggleHandler(SettingsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        // index is fixed at construction, so each instance always handles exactly one setting.
        switch (index) {
            case 0: {
                // The unbox throws if the argument is null or not a Boolean; every switch arm
                // below has the same precondition.
                boolean v = (boolean) (Boolean) p1;
                activity.hapticTrackpointActivate.setValue(v);
                PrefsHelper.putTyped(activity, "haptic_trackpoint_activate", Boolean.valueOf(v));
                // Cases 0, 13 and 18 also copy the value into the global Config; all three
                // skip that when globalConfigOrNull() returns null.
                Config globalConfig = Config.Companion.globalConfigOrNull();
                if (globalConfig != null) {
                    globalConfig.haptic_trackpoint_activate = v;
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                boolean v = (boolean) (Boolean) p1;
                activity.debugEnabled.setValue(v);
                PrefsHelper.putTyped(activity, "debug_enabled", Boolean.valueOf(v));
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                // Slider positions are rounded to the nearest int before I.m_2.g receives the
                // state, value, activity and key; for example, 320.5 becomes 321.
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.keyboardHeightLandscape, v, activity, "keyboard_height_landscape");
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.lookMotionIdleSeconds, v, activity, "look_motion_idle_s");
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.labelBrightness, v, activity, "label_brightness");
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.keyActivatedOpacity, v, activity, "key_activated_opacity");
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.autocorrectMaxLengthDiff, v, activity, "autocorrect_max_length_diff");
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                boolean v = (boolean) (Boolean) p1;
                activity.clipboardMediaEnabled.setValue(v);
                PrefsHelper.putTyped(activity, "clipboard_media_enabled", Boolean.valueOf(v));
                return kotlin.Unit.INSTANCE;
            }
            case 8: {
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.shortGestureMaxDistance, v, activity, "short_gesture_max_distance");
                return kotlin.Unit.INSTANCE;
            }
            case 9: {
                boolean v = (boolean) (Boolean) p1;
                activity.doubleSpaceToPeriod.setValue(v);
                // Here the persisted value is read back from the state after setValue instead of
                // reusing v.
                PrefsHelper.putTyped(activity, "double_space_to_period", (Boolean) activity.doubleSpaceToPeriod.getValue());
                return kotlin.Unit.INSTANCE;
            }
            case 10: {
                boolean v = (boolean) (Boolean) p1;
                activity.gifEnabled.setValue(v);
                PrefsHelper.putTyped(activity, "gif_enabled", Boolean.valueOf(v));
                return kotlin.Unit.INSTANCE;
            }
            case 11: {
                boolean b = (boolean) (Boolean) p1;
                // Index 11 stores nothing itself; activity.onFeatureChanged handles the new value.
                activity.onFeatureChanged(b);
                return kotlin.Unit.INSTANCE;
            }
            case 12: {
                boolean v = (boolean) (Boolean) p1;
                activity.switchInputImmediate.setValue(v);
                PrefsHelper.putTyped(activity, "switch_input_immediate", Boolean.valueOf(v));
                return kotlin.Unit.INSTANCE;
            }
            case 13: {
                boolean v = (boolean) (Boolean) p1;
                activity.autoSpaceBeforeSuggestion.setValue(v);
                PrefsHelper.putTyped(activity, "auto_space_before_suggestion", Boolean.valueOf(v));
                Config globalConfig = Config.Companion.globalConfigOrNull();
                if (globalConfig != null) {
                    globalConfig.auto_space_before_suggestion = v;
                }
                return kotlin.Unit.INSTANCE;
            }
            case 14: {
                int v = MathKt.roundToInt((Float) p1);
                activity.sliderSensitivity.t(v);
                // The sensitivity is stored through t(v) and then persisted as the decimal string
                // of h(), so the preference holds text rather than a number. If h() returns 4, the
                // saved value is "4".
                PrefsHelper.putTyped(activity, "slider_sensitivity", String.valueOf(activity.sliderSensitivity.h()));
                return kotlin.Unit.INSTANCE;
            }
            case 15: {
                float v = (Float) p1;
                activity.predictionContextBoost.m(v);
                // The raw Float is not saved directly; the value persisted is the one read back
                // with q() after m(v).
                PrefsHelper.putTyped(activity, "prediction_context_boost", Float.valueOf(activity.predictionContextBoost.q()));
                return kotlin.Unit.INSTANCE;
            }
            case 16: {
                int selectedIndex = ((Integer) p1).intValue();
                List<String> opts = InputModeOptions.methodOptions;
                String mode;
                // Out-of-range positions, negatives included, fall back to the literal
                // "smart_auto" before normalization. With four options, position 4 or -1 stores
                // the normalized form of "smart_auto".
                if (selectedIndex < 0 || selectedIndex >= opts.size()) {
                    mode = "smart_auto";
                } else {
                    mode = opts.get(selectedIndex);
                }
                // The normalized mode, not the raw option, is written to both the state and the
                // preference.
                String normalized = Config.Companion.normalizeVietlishLiveTelexMode$LorriTec_release(mode);
                activity.vietlishLiveTelexMode.setValue(normalized);
                // SettingsChangeHandler3 index 9 writes the same state and key. It differs only in
                // its fallback, which is the first list entry rather than "smart_auto".
                PrefsHelper.putTyped(activity, "vietlish_live_telex_mode", normalized);
                return kotlin.Unit.INSTANCE;
            }
            case 17: {
                float v = (Float) p1;
                activity.secondaryPredictionWeight.m(v);
                PrefsHelper.putTyped(activity, "pref_secondary_prediction_weight", Float.valueOf(activity.secondaryPredictionWeight.q()));
                return kotlin.Unit.INSTANCE;
            }
            case 18: {
                boolean v = (boolean) (Boolean) p1;
                activity.nextWordUseLearnedIncognito.setValue(v);
                PrefsHelper.putTyped(activity, "next_word_use_learned_incognito", Boolean.valueOf(v));
                Config globalConfig = Config.Companion.globalConfigOrNull();
                if (globalConfig != null) {
                    globalConfig.next_word_use_learned_incognito = v;
                }
                return kotlin.Unit.INSTANCE;
            }
            case 19: {
                boolean v = (boolean) (Boolean) p1;
                activity.privacyCollectPerformance.setValue(v);
                PrefsHelper.putTyped(activity, "privacy_collect_performance", Boolean.valueOf(v));
                return kotlin.Unit.INSTANCE;
            }
            case 20: {
                float v = (Float) p1;
                activity.swipeTrailWidth.m(v);
                PrefsHelper.putTyped(activity, "swipe_trail_width", Float.valueOf(activity.swipeTrailWidth.q()));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Any index above 20 or below 0 routes the Boolean to
                // activity.onPreferenceChanged.
                boolean b = (boolean) (Boolean) p1;
                activity.onPreferenceChanged(b);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
