/*
 * One Function1 type serves many settings controls, and the kind fixed at construction picks which
 * setting the incoming value changes. Most branches update a state field on the SettingsActivity
 * and then save the value under a preference key. They do this either through
 * PreferenceWriter.write or by handing state, value and key to HashCombiner.applyIntSetting.
 * Slider values arrive as Float and are rounded with MathKt.roundToInt, toggles arrive as Boolean,
 * and a few branches also copy the value into the global Config when one exists.
 */
package app.lorritec.settings;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.SettingsActivity;

import app.settings.backup.PrivacyDataHandlersKt;
import app.settings.backup.SanitizationRulesKt;

import helpers.HashCombiner;

import settings.SettingsSections;
import settings.SettingsToggleAction;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

/**
 * Setting change callbacks: update the screen's state, then persist the new value.
 */
public final class SettingChangeListener implements Function1 {
    public final int kind;
    public final SettingsActivity activity;

    public SettingChangeListener(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0:
                // A new query restarts at page 0 before the reload, so results begin from the
                // first page.
                settingsActivity.setCollectedDataQuery((String) obj);
                settingsActivity.setCollectedDataPage(0);
                PrivacyDataHandlersKt.loadCollectedDataPage(settingsActivity);
                return Unit.INSTANCE;
            case 1:
                Boolean bool = (Boolean) obj;
                // Unboxed copy for SettingsToggleAction; a null Boolean would throw here.
                boolean booleanValue = bool;
                settingsActivity.hapticKeyRelease.setValue(bool);
                PreferenceWriter.write(settingsActivity, "haptic_key_release", bool);
                // Besides the state and the saved preference, the shared Config is edited as well
                // when it is not null.
                Config hapticGlobalConfig = Config.Companion.globalConfigOrNull();
                if (hapticGlobalConfig != null) {
                    // A SettingsToggleAction of kind 0 carries the new value into Config.edit.
                    hapticGlobalConfig.edit(new SettingsToggleAction(0, booleanValue));
                }
                return Unit.INSTANCE;
            case 2:
                // This branch only calls the setter; no preference key is written here.
                settingsActivity.setGatedOptionEight(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 3:
                // roundToInt rounds half up, so 312.5f becomes 313, and a NaN value throws
                // IllegalArgumentException.
                HashCombiner.applyIntSetting(settingsActivity.keyboardHeight, MathKt.roundToInt((Float) obj), settingsActivity, "keyboard_height");
                return Unit.INSTANCE;
            case 4:
                HashCombiner.applyIntSetting(settingsActivity.lookMotionResumeMs, MathKt.roundToInt((Float) obj), settingsActivity, "look_motion_resume_ms");
                return Unit.INSTANCE;
            case 5:
                HashCombiner.applyIntSetting(settingsActivity.customBorderLineWidth, MathKt.roundToInt((Float) obj), settingsActivity, "custom_border_line_width");
                return Unit.INSTANCE;
            case 6:
                HashCombiner.applyIntSetting(settingsActivity.keyOpacity, MathKt.roundToInt((Float) obj), settingsActivity, "key_opacity");
                return Unit.INSTANCE;
            case 7:
                HashCombiner.applyIntSetting(settingsActivity.autocorrectConfidenceMinFrequency, MathKt.roundToInt((Float) obj), settingsActivity, "autocorrect_confidence_min_frequency");
                return Unit.INSTANCE;
            case 8:
                Boolean bool2 = (Boolean) obj;
                settingsActivity.clipboardEmbedEnrichEnabled.setValue(bool2);
                PreferenceWriter.write(settingsActivity, "clipboard_embed_enrich_enabled", bool2);
                // notifyRulesChanged is called only after the new value is saved.
                SanitizationRulesKt.notifyRulesChanged(settingsActivity);
                return Unit.INSTANCE;
            case 9:
                Boolean bool3 = (Boolean) obj;
                settingsActivity.clipboardExcludePasswordManagers.setValue(bool3);
                // The value that gets saved is read back from the state after setValue, not taken
                // from obj.
                Boolean value = (Boolean) settingsActivity.clipboardExcludePasswordManagers.getValue();
                PreferenceWriter.write(settingsActivity, "clipboard_exclude_password_managers", value);
                return Unit.INSTANCE;
            case 10:
                boolean enabled = (Boolean) obj;
                if (enabled) {
                    // Turning the option on sets only the master flag; dependent options keep
                    // their current values.
                    settingsActivity.getSettingsViewModel().isEnabled.setValue(true);
                } else {
                    // Switching the master option off also switches off every option that depends on it.
                    settingsActivity.getSettingsViewModel().isEnabled.setValue(false);
                    // All sixteen gated setters, One through Sixteen, are called, including Eight,
                    // which kind 2 also sets.
                    settingsActivity.setGatedOptionOne(false);
                    settingsActivity.setGatedOptionTwo(false);
                    settingsActivity.setGatedOptionThree(false);
                    settingsActivity.setGatedOptionFour(false);
                    settingsActivity.setGatedOptionFive(false);
                    settingsActivity.setGatedOptionSix(false);
                    settingsActivity.setGatedOptionSeven(false);
                    settingsActivity.setGatedOptionEight(false);
                    settingsActivity.setGatedOptionNine(false);
                    settingsActivity.setGatedOptionTen(false);
                    settingsActivity.setGatedOptionEleven(false);
                    settingsActivity.setGatedOptionTwelve(false);
                    settingsActivity.setGatedOptionThirteen(false);
                    settingsActivity.setGatedOptionFourteen(false);
                    settingsActivity.setGatedOptionFifteen(false);
                    settingsActivity.setGatedOptionSixteen(false);
                }
                return Unit.INSTANCE;
            case 11:
                int height = MathKt.roundToInt((Float) obj);
                // Unlike kind 3, the rounded int goes to keyboardHeight.t and is written directly
                // with PreferenceWriter.
                settingsActivity.keyboardHeight.t(height);
                PreferenceWriter.write(settingsActivity, "keyboard_height", height);
                return Unit.INSTANCE;
            case 12:
                int index = (Integer) obj;
                List list = SettingsSections.themeStyleKeys;
                // An index outside the list falls back to the first key: with three keys, both -1
                // and 3 pick key 0.
                String str = (index < 0 || index >= list.size()) ? (String) list.get(0) : (String) list.get(index);
                settingsActivity.vietlishToneStyle.setValue(str);
                PreferenceWriter.write(settingsActivity, "vietlish_tone_style", str);
                return Unit.INSTANCE;
            case 13:
                HashCombiner.applyIntSetting(settingsActivity.fingerOcclusionOffset, MathKt.roundToInt((Float) obj), settingsActivity, "finger_occlusion_offset");
                return Unit.INSTANCE;
            case 14:
                settingsActivity.selectionDeleteVerticalSpeed.m((Float) obj);
                // The float is passed to m and the saved value is read back with q, so what gets
                // stored is whatever q returns.
                PreferenceWriter.write(settingsActivity, "selection_delete_vertical_speed", settingsActivity.selectionDeleteVerticalSpeed.q());
                return Unit.INSTANCE;
            case 15:
                Boolean bool4 = (Boolean) obj;
                // Unboxed copy for the Config field below.
                boolean deletePairs = bool4;
                settingsActivity.deleteWordUrlPairs.setValue(bool4);
                PreferenceWriter.write(settingsActivity, "delete_word_url_pairs", bool4);
                Config configGlobalConfig = Config.Companion.globalConfigOrNull();
                if (configGlobalConfig != null) {
                    // The field is set directly here, whereas kind 1 goes through Config.edit.
                    configGlobalConfig.delete_word_url_pairs = deletePairs;
                }
                return Unit.INSTANCE;
            case 16:
                HashCombiner.applyIntSetting(settingsActivity.suggestionBarOpacity, MathKt.roundToInt((Float) obj), settingsActivity, "suggestion_bar_opacity");
                return Unit.INSTANCE;
            case 17:
                settingsActivity.swipeDist.t(MathKt.roundToInt((Float) obj));
                // swipe_dist is saved as the String form of the int read back with h, not as an
                // int like keyboard_height.
                PreferenceWriter.write(settingsActivity, "swipe_dist", String.valueOf(settingsActivity.swipeDist.h()));
                return Unit.INSTANCE;
            case 18:
                settingsActivity.personalizationWeight.m((Float) obj);
                PreferenceWriter.write(settingsActivity, "personalization_weight", settingsActivity.personalizationWeight.q());
                Config configGlobalConfig2 = Config.Companion.globalConfigOrNull();
                if (configGlobalConfig2 != null) {
                    // Config gets the same q value that was saved, not the raw slider float.
                    configGlobalConfig2.personalization_weight = settingsActivity.personalizationWeight.q();
                }
                return Unit.INSTANCE;
            default:
                // Every kind from 19 up, and any negative kind, ends here as the swipe trail
                // toggle.
                Boolean bool5 = (Boolean) obj;
                settingsActivity.swipeTrailEnabled.setValue(bool5);
                PreferenceWriter.write(settingsActivity, "swipe_trail_enabled", bool5);
                return Unit.INSTANCE;
        }
    }
}
