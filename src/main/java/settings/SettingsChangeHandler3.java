/*
 * Single-argument callback whose index picks one settings row and reads its argument to match: a
 * Boolean for switches, a Float for sliders, an Integer position for choice lists, or a String.
 * Most arms update the matching state on the activity and then persist it with
 * PrefsHelper.putTyped under a fixed key. Index 16 instead answers whether a string is among the
 * selected items, and index 17 returns a localized language name.
 */
package settings;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.SettingsActivity;
import common.PrefsHelper;
import app.settings.backup.SanitizationRulesKt;
import app.settings.backup.LanguagePackHelpers;

import java.util.List;
import kotlin.math.MathKt;
import kotlin.jvm.functions.Function1;

/**
 * Value-change callbacks for settings rows. {@code index} selects the
 * setting; most arms store the new value in the activity's state and
 * persist it under its preference key.
 */
public final class SettingsChangeHandler3
        implements Function1 {
    public final int index;
    public final SettingsActivity activity;

    public SettingsChangeHandler3(SettingsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        // index is fixed at construction, so each instance always handles exactly one setting.
        switch (index) {
            case 0: {
                // The Boolean cast and unbox throw if the argument is null or not a Boolean; every
                // switch arm below has the same precondition.
                boolean v = (boolean) (Boolean) p1;
                activity.hapticKeyPress.setValue(v);
                PrefsHelper.putTyped(activity, "haptic_key_press", Boolean.valueOf(v));
                // After persisting, the value is also written to the global Config when
                // globalConfigOrNull() returns one; otherwise only the state and the preference
                // change. Case 14 follows the same pattern.
                Config hapticConfig = Config.Companion.globalConfigOrNull();
                if (hapticConfig != null) hapticConfig.haptic_key_press = v;
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // Slider values arrive as Float and are rounded to the nearest int before I.m_2.g
                // takes the state, value, activity and key. For example, 12.5 becomes 13 and 12.4
                // becomes 12.
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.lookMotionTwinkle, v, activity, "look_motion_twinkle");
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.customBorderRadius, v, activity, "custom_border_radius");
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.keyboardOpacity, v, activity, "keyboard_opacity");
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                float v = (Float) p1;
                activity.autocorrectCharMatchThreshold.m(v);
                // The persisted value is read back from the state with q() after m(v); it is not
                // the raw argument.
                PrefsHelper.putTyped(activity, "autocorrect_char_match_threshold", Float.valueOf(activity.autocorrectCharMatchThreshold.q()));
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                boolean enabled = (boolean) (Boolean) p1;
                activity.onSwitchChanged(enabled);
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                // Position 0 selects "count"; any other position, including out-of-range ones,
                // selects "size".
                String mode = ((Integer) p1).intValue() == 0 ? "count" : "size";
                activity.clipboardLimitType.setValue(mode);
                // The persisted string comes from activity.getClipboardLimitType(), not directly
                // from mode.
                PrefsHelper.putTyped(activity, "clipboard_limit_type", activity.getClipboardLimitType());
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.clipboardMaxItemSizeKb, v, activity, "clipboard_max_item_size_kb");
                return kotlin.Unit.INSTANCE;
            }
            case 8: {
                boolean v = (boolean) (Boolean) p1;
                activity.clipboardSanitizeLinksEnabled.setValue(v);
                PrefsHelper.putTyped(activity, "clipboard_sanitize_links_enabled", Boolean.valueOf(v));
                // The change notice for the sanitization rules is sent only after the new flag is
                // persisted.
                SanitizationRulesKt.notifyRulesChanged(activity);
                return kotlin.Unit.INSTANCE;
            }
            case 9: {
                int selectedIndex = ((Integer) p1).intValue();
                String mode;
                List<String> opts = SettingsSections.typingMethodKeys;
                // An out-of-range position falls back to the first typing method. With three keys,
                // position 5 or -1 both store the key at index 0. An empty key list would make the
                // fallback throw.
                if (selectedIndex >= 0 && selectedIndex < opts.size()) {
                    mode = opts.get(selectedIndex);
                } else {
                    mode = opts.get(0);
                }
                // The chosen key is normalized once, and the same normalized string goes to both
                // the state and the preference, so the two always match.
                String normalized = Config.Companion.normalizeVietlishLiveTelexMode$LorriTec_release(mode);
                activity.vietlishLiveTelexMode.setValue(normalized);
                PrefsHelper.putTyped(activity, "vietlish_live_telex_mode", normalized);
                return kotlin.Unit.INSTANCE;
            }
            case 10: {
                boolean v = (boolean) (Boolean) p1;
                activity.swipeLivePreviewEnabled.setValue(v);
                PrefsHelper.putTyped(activity, "swipe_live_preview_enabled", Boolean.valueOf(v));
                return kotlin.Unit.INSTANCE;
            }
            case 11: {
                int v = MathKt.roundToInt((Float) p1);
                I.m_2.g(activity.swipeSmoothingWindow, v, activity, "swipe_smoothing_window");
                return kotlin.Unit.INSTANCE;
            }
            case 12: {
                // Position 1 selects "follow"; every other position selects "speed".
                String mode = ((Integer) p1).intValue() == 1 ? "follow" : "speed";
                activity.selectionDeleteMode.setValue(mode);
                PrefsHelper.putTyped(activity, "selection_delete_mode", (String) activity.selectionDeleteMode.getValue());
                return kotlin.Unit.INSTANCE;
            }
            case 13: {
                boolean v = (boolean) (Boolean) p1;
                activity.wordPredictionEnabled.setValue(v);
                PrefsHelper.putTyped(activity, "word_prediction_enabled", Boolean.valueOf(v));
                return kotlin.Unit.INSTANCE;
            }
            case 14: {
                boolean v = (boolean) (Boolean) p1;
                activity.spaceBeforeOpeningPunctuation.setValue(v);
                PrefsHelper.putTyped(activity, "space_before_opening_punctuation", Boolean.valueOf(v));
                Config punctuationConfig = Config.Companion.globalConfigOrNull();
                if (punctuationConfig != null) punctuationConfig.space_before_opening_punctuation = v;
                return kotlin.Unit.INSTANCE;
            }
            case 15: {
                boolean v = (boolean) (Boolean) p1;
                activity.personalizedLearningEnabled.setValue(v);
                PrefsHelper.putTyped(activity, "personalized_learning_enabled", Boolean.valueOf(v));
                return kotlin.Unit.INSTANCE;
            }
            case 16: {
                String selected = (String) p1;
                // This arm works as a predicate: it returns a Boolean rather than kotlin.Unit and
                // changes nothing.
                return Boolean.valueOf(activity.getSelectedItems().contains(selected));
            }
            case 17: {
                // This arm also returns a value, the localized name for the given string, and
                // changes no state.
                return LanguagePackHelpers.localizedLanguageName(activity, (String) p1);
            }
            case 18: {
                // Position 1 selects "geometric"; every other position selects "ctc".
                String mode = ((Integer) p1).intValue() == 1 ? "geometric" : "ctc";
                activity.swipeEngineMode.setValue(mode);
                PrefsHelper.putTyped(activity, "swipe_engine_mode", (String) activity.swipeEngineMode.getValue());
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Any index not listed above, negatives included, passes the Boolean to
                // onOptionChanged.
                boolean enabled = (boolean) (Boolean) p1;
                activity.onOptionChanged(enabled);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
