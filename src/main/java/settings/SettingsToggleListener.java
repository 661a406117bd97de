/*
 * A second settings listener dispatched by index. Each case maps one control's value onto a state
 * holder on the activity and stores it under a fixed key, either directly or through
 * HashCombiner.update for rounded slider values. Some cases also copy the value into the global
 * Config when one exists. Indexes 12 and 18 only forward the flag to activity methods. Any index
 * outside 0 to 19 runs the voice input toggle, which on enable decides from stored flags,
 * installed packs and the microphone permission whether to turn voice on or first ask for
 * RECORD_AUDIO.
 */
package settings;

import android.content.SharedPreferences;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.DirectBootAwarePreferences;
import app.lorritec.keyboard.SettingsActivity;
import app.settings.backup.SanitizationRulesKt;
import app.settings.backup.VoiceSettingsHandlers;
import app.settings.backup.ImportStep;
import intprefs.HashCombiner;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import app.lorritec.settings.PreferenceWriter;
import voice.PermissionState;
import voice.VoiceEvent;
import voice.VoicePackProvider;

public final class SettingsToggleListener implements Function1 {
    public final int index;
    public final SettingsActivity activity;

    public SettingsToggleListener(SettingsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o1) {
        Boolean boxedEnabled;
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0: {
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                P.h0_2 durationState = settingsActivity.vibrateDuration;
                // Moving the duration slider also forces vibrate_custom to true in state,
                // preference and config, so picking any duration switches to custom vibration even
                // if the custom switch was off.
                HashCombiner.update(durationState, rounded, settingsActivity, "vibrate_duration");
                Boolean bool = Boolean.TRUE;
                settingsActivity.vibrateCustom.setValue(bool);
                PreferenceWriter.save(settingsActivity, "vibrate_custom", bool);
                Config vibrateConfig = Config.Companion.globalConfigOrNull();
                if (vibrateConfig != null) {
                    vibrateConfig.vibrate_custom = true;
                    // The duration copied to config is read from durationState.h() after
                    // HashCombiner.update ran, not taken from rounded directly.
                    vibrateConfig.vibrate_duration = durationState.h();
                }
                return unit;
            }
            case 1: {
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                // look_motion_intensity is rounded with halves going up: 0.5 gives 1 and 0.49
                // gives 0; a NaN throws before anything is stored.
                HashCombiner.update(settingsActivity.lookMotionIntensity, rounded, settingsActivity, "look_motion_intensity");
                return unit;
            }
            case 2: {
                Boolean value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.borderConfig.setValue(value);
                // border_config is stored as the boxed Boolean, with no config copy.
                PreferenceWriter.save(settingsActivity, "border_config", value);
                return unit;
            }
            case 3: {
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                HashCombiner.update(settingsActivity.marginLeftLandscape, rounded, settingsActivity, "margin_left_landscape");
                return unit;
            }
            case 4: {
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                // autocorrect_min_word_length gets the rounded value, e.g. 3.5 becomes 4.
                HashCombiner.update(settingsActivity.autocorrectMinWordLength, rounded, settingsActivity, "autocorrect_min_word_length");
                return unit;
            }
            case 5: {
                Boolean value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.clipboardSanitizeSystemClipboard.setValue(value);
                PreferenceWriter.save(settingsActivity, "clipboard_sanitize_system_clipboard", value);
                // notifyRulesChanged runs after the save, for both true and false.
                SanitizationRulesKt.notifyRulesChanged(settingsActivity);
                return unit;
            }
            case 6: {
                Boolean value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.clipboardTextOnly.setValue(value);
                PreferenceWriter.save(settingsActivity, "clipboard_text_only", value);
                return unit;
            }
            case 7: {
                Boolean value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.clipboardPrivateCopyToastEnabled.setValue(value);
                PreferenceWriter.save(settingsActivity, "clipboard_private_copy_toast_enabled", value);
                return unit;
            }
            case 8: {
                Boolean value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.vietlishBilingualEnabled.setValue(value);
                // This writes the same state and key as index 16 of SettingsChangeListener, so the
                // two controls share vietlish_bilingual_enabled.
                PreferenceWriter.save(settingsActivity, "vietlish_bilingual_enabled", value);
                return unit;
            }
            case 9: {
                Boolean value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.stripRecentClipboardChip.setValue(value);
                PreferenceWriter.save(settingsActivity, "strip_recent_clipboard_chip", value);
                return unit;
            }
            case 10: {
                float speed = ((Float) o1).floatValue();
                SettingsActivity settingsActivity = this.activity;
                P.N0_2 floatSetting = settingsActivity.sliderSpeedMax;
                floatSetting.m(speed);
                // slider_speed_max follows the float pattern of sliderSpeedSmoothing: the raw
                // speed goes to m, and q() read back afterwards is what gets saved.
                PreferenceWriter.save(settingsActivity, "slider_speed_max", floatSetting.q());
                return unit;
            }
            case 11: {
                int rounded = MathKt.roundToInt(((Float) o1).floatValue());
                SettingsActivity settingsActivity = this.activity;
                // selection_delete_vertical_threshold gets the rounded int, e.g. 7.5 becomes 8.
                HashCombiner.update(settingsActivity.selectionDeleteVerticalThreshold, rounded, settingsActivity, "selection_delete_vertical_threshold");
                return unit;
            }
            case 12:
                // Index 12 stores nothing here; the flag goes to activity.onSwitchChanged.
                this.activity.onSwitchChanged(((Boolean) o1).booleanValue());
                return unit;
            case 13: {
                Boolean value = (Boolean) o1;
                boolean enabled = value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.keyrepeatBackspaceOnly.setValue(value);
                PreferenceWriter.save(settingsActivity, "keyrepeat_backspace_only", value);
                Config config = Config.Companion.globalConfigOrNull();
                boxedEnabled = Boolean.valueOf(enabled);
                if (config != null) {
                    // Instead of a field assignment, the config change goes through config.edit
                    // with a KeyRepeatSetter built from the flag, and only when a global config
                    // exists.
                    config.edit(new KeyRepeatSetter(boxedEnabled.booleanValue()));
                }
                return unit;
            }
            case 14: {
                Boolean value = (Boolean) o1;
                boolean enabled = value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.autocapitalizeIWords.setValue(value);
                PreferenceWriter.save(settingsActivity, "autocapitalize_i_words", value);
                Config config = Config.Companion.globalConfigOrNull();
                boxedEnabled = Boolean.valueOf(enabled);
                if (config != null) {
                    config.autocapitalize_i_words = boxedEnabled.booleanValue();
                }
                return unit;
            }
            case 15: {
                Boolean value = (Boolean) o1;
                boolean enabled = value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.smartPunctuation.setValue(value);
                PreferenceWriter.save(settingsActivity, "smart_punctuation", value);
                Config punctuationConfig = Config.Companion.globalConfigOrNull();
                // The unboxed flag is written to the config field directly, without the re-boxing
                // the neighbouring cases use; the stored value is the same.
                if (punctuationConfig != null) punctuationConfig.smart_punctuation = enabled;
                return unit;
            }
            case 16: {
                int selection = ((Integer) o1).intValue();
                // Index 16 takes an Integer selection: 1 maps to "learned_only", 2 to
                // "static_only", and every other value, 0 and out-of-range numbers included, keeps
                // "both", so 3 saves "both".
                String str = "both";
                if (selection == 1) {
                    str = "learned_only";
                } else if (selection == 2) {
                    str = "static_only";
                }
                SettingsActivity settingsActivity = this.activity;
                P.Q0_2 contextState = settingsActivity.contextSource;
                contextState.setValue(str);
                // The preference and the config both take the value read back from contextState
                // after setValue rather than str, so they follow whatever the state holds.
                PreferenceWriter.save(settingsActivity, "context_source", (String) contextState.getValue());
                Config config = Config.Companion.globalConfigOrNull();
                if (config != null) {
                    config.context_source = (String) contextState.getValue();
                }
                return unit;
            }
            case 17: {
                Boolean value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.germanSwissSpelling.setValue(value);
                // The key carries a pref_ prefix that the state field name germanSwissSpelling
                // lacks.
                PreferenceWriter.save(settingsActivity, "pref_german_swiss_spelling", value);
                return unit;
            }
            case 18:
                // Index 18 forwards the flag to activity.onOptionToggled and stores nothing here.
                this.activity.onOptionToggled(((Boolean) o1).booleanValue());
                return unit;
            case 19: {
                Boolean value = (Boolean) o1;
                value.booleanValue();
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.continuousSwipeEnabled.setValue(value);
                PreferenceWriter.save(settingsActivity, "continuous_swipe_enabled", value);
                return unit;
            }
            default: {
                // Any index not listed, negatives included, lands here; a false flag skips every
                // check and goes straight to the else branch.
                boolean enable = ((Boolean) o1).booleanValue();
                SettingsActivity settingsActivity = this.activity;
                boolean micBlocked = false;
                if (enable) {
                    // On enable, four inputs are gathered: the voice_input_enabled flag, whether
                    // VoicePackProvider lists no compatible packs, whether RECORD_AUDIO is granted
                    // (0 is PackageManager.PERMISSION_GRANTED) and the
                    // voice_mic_permission_blocked flag.
                    SharedPreferences sharedPreferences = DirectBootAwarePreferences.get_shared_preferences(settingsActivity);
                    VoiceEvent voiceEvent = VoiceEvent.SETTINGS_TOGGLE_ON;
                    VoicePackProvider voicePackProvider = VoicePackProvider.INSTANCE;
                    boolean voiceInputEnabled = false;
                    try {
                        voiceInputEnabled = sharedPreferences.getBoolean("voice_input_enabled", false);
                    } catch (ClassCastException e) {
                        // a value of another type counts as the default
                    }
                    boolean noPacks = voicePackProvider.getInstance(settingsActivity).listCompatiblePacks().isEmpty();
                    boolean permissionGranted = settingsActivity.checkSelfPermission("android.permission.RECORD_AUDIO") == 0;
                    try {
                        micBlocked = sharedPreferences.getBoolean("voice_mic_permission_blocked", false);
                    } catch (ClassCastException e) {
                        // a value of another type counts as the default
                    }
                    // The event is fixed to SETTINGS_TOGGLE_ON, and its ordinal picks the branch;
                    // an ordinal outside 0 to 2 throws NoWhenBranchMatchedException.
                    int ordinal = voiceEvent.ordinal();
                    PermissionState permissionState;
                    if (ordinal == 0) {
                        permissionState = permissionGranted ? PermissionState.PROCEED : PermissionState.REQUEST_PERMISSION;
                    } else if (ordinal == 1) {
                        permissionState = permissionGranted ? PermissionState.PROCEED : PermissionState.REQUEST_PERMISSION;
                    } else if (ordinal == 2) {
                        // The checks run in order: voice input off gives EXPLAIN_DISABLED, then no
                        // packs gives NEED_PACK, then a granted permission gives PROCEED, then a
                        // blocked flag gives EXPLAIN_BLOCKED, else REQUEST_PERMISSION. For
                        // example, voice input on, one pack, permission denied and not blocked
                        // yields REQUEST_PERMISSION.
                        permissionState = !voiceInputEnabled ? PermissionState.EXPLAIN_DISABLED : noPacks ? PermissionState.NEED_PACK : permissionGranted ? PermissionState.PROCEED : micBlocked ? PermissionState.EXPLAIN_BLOCKED : PermissionState.REQUEST_PERMISSION;
                    } else {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // Only PROCEED enables voice input here. Every other state, NEED_PACK and
                    // EXPLAIN_DISABLED included, sets the static VoiceSettingsHandlers.pendingStep
                    // to ImportStep.ENABLE and then launches the RECORD_AUDIO request through the
                    // activity's voicePermissionLauncher.
                    switch (permissionState) {
                        case PROCEED:
                            VoiceSettingsHandlers.setVoiceInputEnabled(settingsActivity, true);
                            break;
                        default:
                            VoiceSettingsHandlers.pendingStep = ImportStep.ENABLE;
                            settingsActivity.voicePermissionLauncher.launch("android.permission.RECORD_AUDIO");
                            break;
                    }
                } else {
                    // Disabling writes false through setVoiceInputEnabled without checking the
                    // permission or the packs.
                    VoiceSettingsHandlers.setVoiceInputEnabled(settingsActivity, false);
                }
                return unit;
            }
        }
    }
}
