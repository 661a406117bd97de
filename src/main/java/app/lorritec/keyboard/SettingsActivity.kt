/*
 * Backs the settings screen with Compose states, most of them tied one-to-one to a preference key.
 * Helpers (boolPref, stringPref, intPref, floatPref, savedSlider) build each state during
 * construction, record its default in j2.ErrorDialogs.defaults, and add a loader to loaders.
 * reloadPreferences runs every loader to copy stored values into the states. Changes flow back
 * through putBool, putInt, putFloat, the SavedState wrappers or ClipboardPreferences.save, all of
 * which write with PreferenceWriter. File pickers and permission requests go through Launcher
 * objects, whose distinct request codes route onActivityResult and onRequestPermissionsResult to
 * their callbacks. The section flags, search results and recorded offsets decide what the composed
 * screen expands and where it scrolls.
 */
package app.lorritec.keyboard

import config.KeyboardConfig
import packs.LanguagePack
import app.settings.backup.exportClipboard
import app.settings.backup.exportConfig
import app.settings.backup.importClipboard
import app.settings.backup.exportDictionaries
import app.settings.backup.importConfig
import app.settings.backup.DictionaryImport
import backup.DictionaryImportCallback
import util.UriTextReader
import app.settings.backup.importFullBackup
import backup.BackupPasswordStore
import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import app.lorritec.keyboard.theme.AppAppearanceMode
import app.lorritec.settings.PreferenceWriter
import app.lorritec.settings.SearchableSetting
import app.lorritec.settings.expandAndScrollTask
import app.lorritec.settings.lookupKeywords
import app.lorritec.settings.sectionTitle
import app.lorritec.settings.settingOffset
import app.lorritec.settings.settingsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The settings screen. Every value it shows is a Compose state read from the keyboard's
 * preferences in onCreate (and again after an import or a reset); every change writes the
 * preference through PreferenceWriter at once, so the keyboard follows it live.
 *
 * Started with the extra "scroll_to" (a section name such as "privacy" or "voice_input"), the
 * screen opens with that section expanded and scrolled to.
 */
class SettingsActivity : ComponentActivity() {

    // ---------------------------------------------------------------- preferences

    /** Loaders that read each preference-backed state again from the preferences. */
    private val loaders = ArrayList<(SharedPreferences) -> Unit>()

    /**
     * Every helper calls bind from a property initialiser, so loaders are registered in field
     * declaration order while the activity is constructed. Nothing removes a loader. Aliases that
     * reuse another field's state add no loader of their own.
     */
    private fun bind(load: (SharedPreferences) -> Unit) {
        loaders.add(load)
    }

    /**
     * Wraps mutableStateOf and casts the result unchecked to P.c0_2, the declared type of the
     * fields. The type argument is not checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> state(value: T): P.c0_2<T> = mutableStateOf(value) as P.c0_2<T>

    /**
     * intState and floatState use Compose's primitive Int and Float states, cast unchecked to the
     * field types used below. This keeps slider values out of boxed holders.
     */
    private fun intState(value: Int): P.a0_2 = mutableIntStateOf(value) as P.a0_2

    private fun floatState(value: Float): P.Z_2 = mutableFloatStateOf(value) as P.Z_2

    /**
     * Records the default under key, then binds a loader. readBoolean accepts a stored Boolean, or
     * a string that is exactly "true" or "false". A missing key, another type or any other text
     * gives the default. For example, "TRUE" gives the default, because toBooleanStrictOrNull is
     * case-sensitive.
     */
    private fun boolPref(key: String, default: Boolean): P.c0_2<Boolean> =
        state(default).also { j2.ErrorDialogs.defaults[key] = j2.PrefValue.BoolPref(default) }.also { s -> bind { s.value = readBoolean(it, key, default) } }

    /**
     * Any stored type is shown through toString, so a stored Int 3 becomes "3". Only a missing key
     * or a stored null gives the default.
     */
    private fun stringPref(key: String, default: String): P.c0_2<String> =
        state(default).also { j2.ErrorDialogs.defaults[key] = j2.PrefValue.StringPref(default) }.also { s -> bind { s.value = it.all[key]?.toString() ?: default } }

    /** An int state; a stored float is multiplied by [scale] first (1.18 with scale 100 is 118). */
    private fun intPref(key: String, default: Int, scale: Int = 1): P.a0_2 =
        intState(default).also { s ->
            if (scale == 1) j2.ErrorDialogs.defaults[key] = j2.PrefValue.IntPref(default)
            // The default goes into the defaults map only when scale is 1. A scaled preference
            // still gets its loader.
            bind {
                val v = it.all[key]
                // Scaling applies only to a stored Float: 1.18 with scale 100 gives 118. A stored
                // Int goes through readInt unscaled, so 118 stays 118. A string "1.18" parses as a
                // float and rounds to 1.
                s.intValue = if (scale != 1 && v is Float) (v * scale).roundToInt() else readInt(it, key, default)
            }
        }

    /**
     * readFloat takes a stored Float as is, widens an Int and parses a numeric string. Any other
     * type or a missing key gives the default.
     */
    private fun floatPref(key: String, default: Float): P.Z_2 =
        floatState(default).also { s ->
            j2.ErrorDialogs.defaults[key] = j2.PrefValue.FloatPref(default)
            bind { s.floatValue = readFloat(it, key, default) } }

    /** The keyboard's preferences, which this screen reads and writes. */
    val prefs: SharedPreferences
        get() = DirectBootAwarePreferences.get_shared_preferences(this)

    /**
     * prefs, settingsPreferences, sharedPreferences() and getPreferences() all go through the
     * prefs getter. That getter asks DirectBootAwarePreferences again on every read.
     */
    fun prefs(): SharedPreferences = prefs

    /** The keyboard's layouts as stored in the preferences. */
    fun getLayouts(): List<app.lorritec.keyboard.prefs.LayoutsPreference.LayoutEntry> =
        app.lorritec.keyboard.prefs.LayoutsPreference.loadEntries(prefs)

    val settingsPreferences: SharedPreferences
        get() = prefs

    /**
     * Same preferences as prefs, under the name the backup code passes to DictionaryImport.
     */
    fun sharedPreferences(): SharedPreferences = prefs

    /**
     * This no-argument overload is separate from Activity.getPreferences(mode), which returns the
     * activity's own private file. Only this one reaches the keyboard's preferences.
     */
    fun getPreferences(): SharedPreferences = prefs

    /**
     * Created on first access rather than during field initialisation, and handed the activity
     * itself. Both accessors below return this one instance.
     */
    val backupRestoreManager by lazy { BackupRestoreManager(this) }

    fun backupRestoreManager(): BackupRestoreManager = backupRestoreManager

    fun backupManager(): BackupRestoreManager = backupRestoreManager

    /** The passphrase that encrypts full backups. */
    fun backupPasswords(): BackupPasswordStore = backupRestoreManager.passwordStore

    /** Backups are encrypted once a passphrase is set. */
    fun backupSettings(): BackupPasswordStore = backupRestoreManager.passwordStore
    /** The backup passphrase store under the names the row callbacks call. */
    fun passphraseStore(): BackupPasswordStore = backupRestoreManager.passwordStore
    /**
     * These names, like backupPasswords, backupSettings and passphraseStore above, all return the
     * passwordStore property of the lazily built backupRestoreManager.
     */
    fun getCredentialStore(): BackupPasswordStore = backupRestoreManager.passwordStore
    fun getSecureStore(): BackupPasswordStore = backupRestoreManager.passwordStore

    /** Whether the next export leaves encryption off (the user opted out for it). */
    val handleAllBackups: P.c0_2<Boolean> get() = plaintextExportState

    /** The preferences, with the clipboard ones held as states. */
    private val clipboardPreferences = ClipboardPreferences()

    /**
     * Returns the inner ClipboardPreferences made with the activity. Its save writes exactly the
     * states listed in clipboardStates.
     */
    fun preferences(): ClipboardPreferences = clipboardPreferences

    /** Reads every preference-backed state again. */
    fun reloadPreferences() {
        // Reads prefs once and hands the same object to every loader. Each loader then reads p.all
        // or a getter by itself.
        val p = prefs
        // Loaders run in declaration order. Nothing here catches, so a loader that throws stops
        // the ones after it.
        for (load in loaders) load(p)
        // customTerminalPackagesText has no loader, so it is refreshed here. A missing key and a
        // stored null both give "". getString throws ClassCastException if the key holds a
        // non-string.
        customTerminalPackagesText.value = p.getString("custom_terminal_packages", "") ?: ""
    }

    /**
     * recreate builds a new activity instance whose fields start from defaults again, and its
     * onCreate reloads them. The reload here updates the current instance first.
     */
    fun reload(recreate: Boolean) {
        reloadPreferences()
        if (recreate) recreate()
    }

    /**
     * Each section's reload ignores force and rereads every preference, not only its own
     * section's.
     */
    fun reloadTyping(force: Boolean) = reloadPreferences()
    fun reloadPrediction(force: Boolean) = reloadPreferences()
    fun reloadGeneral(force: Boolean) = reloadPreferences()
    fun reloadAppearance(force: Boolean) = reloadPreferences()
    fun reloadGestures(force: Boolean) = reloadPreferences()
    fun reloadClipboard(force: Boolean) = reloadPreferences()

    /** Writes every state back; the states already hold what the controls set. */
    fun saveSettings() {
        // Only the states in clipboardStates are written here. Every other control already wrote
        // its preference when it changed.
        clipboardPreferences.save()
    }

    /**
     * Writes any value under key without touching a state. A state bound to the same key keeps its
     * old value until the next reloadPreferences.
     */
    fun saveSetting(key: String, value: Any?) = PreferenceWriter.write(this, key, value)

    /**
     * The state is set before the write, so the control reflects the change at once. Afterwards
     * the state and the preference hold the same Boolean.
     */
    private fun putBool(state: P.c0_2<Boolean>, key: String, value: Boolean) {
        state.value = value
        PreferenceWriter.write(this, key, value)
    }

    /**
     * The slider's Float is rounded half toward positive infinity, and the rounded Int goes to
     * both the state and the preference. So 2.5 stores 3 and -2.5 stores -2. A NaN value makes
     * roundToInt throw.
     */
    private fun putInt(state: P.a0_2, key: String, value: Float) {
        state.intValue = value.roundToInt()
        PreferenceWriter.write(this, key, state.intValue)
    }

    // ---------------------------------------------------------------- preference-backed settings

    @JvmField val autoDetectLanguageState = boolPref("pref_auto_detect_language", true)
    /**
     * Each field here is built in order during construction, and each registers its loader and
     * default as it is built. The key string is the only link between a state and the keyboard's
     * setting. A key that is missing from the preferences loads the default shown here.
     */
    @JvmField val autoSpaceAfterSuggestionState = boolPref("auto_space_after_suggestion", true)
    @JvmField val autoSpaceBeforeSuggestion = boolPref("auto_space_before_suggestion", true)
    @JvmField val autocapitalisation = boolPref("autocapitalisation", true)
    @JvmField val autocapitalizeIWords = boolPref("autocapitalize_i_words", true)
    /**
     * A float preference. Its loader accepts a Float, an Int or a numeric string, so the same key
     * may have been written in any of those forms.
     */
    @JvmField val autocorrectCharMatchThreshold = floatPref("autocorrect_char_match_threshold", 0.65f)
    @JvmField val autocorrectConfidenceMinFrequency = intPref("autocorrect_confidence_min_frequency", 100)
    @JvmField val autocorrectEnabled = boolPref("autocorrect_enabled", true)
    @JvmField val autocorrectMaxLengthDiff = intPref("autocorrect_max_length_diff", 2)
    @JvmField val autocorrectMinWordLength = intPref("autocorrect_min_word_length", 2)
    @JvmField val autocorrectPrefixLengthState = intPref("autocorrect_prefix_length", 0)
    @JvmField val backspaceUndoAutocorrect = boolPref("backspace_undo_autocorrect", true)
    @JvmField val borderConfig = boolPref("border_config", false)
    /**
     * Scale 100: a Float stored as 1.18 loads as 118, matching the default, while an Int stored as
     * 118 also loads as 118. Because the scale is not 1, no default for this key goes into the
     * defaults map.
     */
    @JvmField val characterSizeState = intPref("character_size", 118, 100)
    @JvmField val circleSensitivityState = intPref("circle_sensitivity", 2)
    @JvmField val clipboardCustomRulesEnabledState = boolPref("clipboard_custom_rules_enabled", false)
    @JvmField val clipboardEmbedEnrichEnabled = boolPref("clipboard_embed_enrich_enabled", false)
    @JvmField val clipboardExcludePasswordManagers = boolPref("clipboard_exclude_password_managers", true)
    /**
     * The negative default is kept as it is by readInt when the key is absent. No rounding or
     * scaling touches it.
     */
    @JvmField val clipboardHistoryDuration = intPref("clipboard_history_duration", -1)
    @JvmField val clipboardHistoryLimit = intPref("clipboard_history_limit", 0)
    /**
     * The same state object as clipboardHistoryLimit, not a copy, so one loader serves both names
     * and a write through either shows under both.
     */
    @JvmField val clipboardHistoryLimitState = clipboardHistoryLimit
    @JvmField val clipboardLimitType = stringPref("clipboard_limit_type", "count")
    @JvmField val clipboardMaxItemSizeKb = intPref("clipboard_max_item_size_kb", 512)
    @JvmField val clipboardMaxMediaSizeMbState = intPref("clipboard_max_media_size_mb", 10)
    @JvmField val clipboardMediaEnabled = boolPref("clipboard_media_enabled", true)
    @JvmField val clipboardPaneHeightPercent = intPref("clipboard_pane_height_percent", 30)
    @JvmField val clipboardPrivateCopyToastEnabled = boolPref("clipboard_private_copy_toast_enabled", true)
    @JvmField val clipboardPrivateCopyToolbarEnabled = boolPref("clipboard_private_copy_toolbar_enabled", true)
    @JvmField val clipboardSanitizeLinksEnabled = boolPref("clipboard_sanitize_links_enabled", false)
    @JvmField val clipboardSanitizeSystemClipboard = boolPref("clipboard_sanitize_system_clipboard", true)
    @JvmField val clipboardSizeLimitMb = intPref("clipboard_size_limit_mb", 5)
    @JvmField val clipboardSwipeDeleteEnabled = boolPref("clipboard_swipe_delete_enabled", true)
    @JvmField val clipboardTextOnly = boolPref("clipboard_text_only", false)
    @JvmField val clipboardTodoEnabled = boolPref("clipboard_todo_enabled", true)
    @JvmField val completionsUseLearnedState = boolPref("completions_use_learned", true)
    @JvmField val contextAwarePredictionsEnabled = boolPref("context_aware_predictions_enabled", true)
    @JvmField val contextSource = stringPref("context_source", "both")
    @JvmField val continuousSwipeEnabled = boolPref("continuous_swipe_enabled", true)
    @JvmField val curveBottomRowFlicksState = boolPref("curve_bottom_row_flicks", false)
    @JvmField val curveSafeOutwardFlicksState = boolPref("curve_safe_outward_flicks", true)
    @JvmField val customBorderLineWidth = intPref("custom_border_line_width", 2)
    @JvmField val customBorderRadius = intPref("custom_border_radius", 0)
    @JvmField val customizeKeysViaPopoverState = boolPref("customize_keys_via_popover", false)
    @JvmField val debugEnabled = boolPref("debug_enabled", false)
    @JvmField val deleteWordUrlPairs = boolPref("delete_word_url_pairs", true)
    @JvmField val doubleSpaceThresholdState = intPref("double_space_threshold", 900)
    @JvmField val doubleSpaceToPeriod = boolPref("double_space_to_period", true)
    @JvmField val enableMultilang = boolPref("pref_enable_multilang", false)
    @JvmField val enterAlwaysNewlineState = boolPref("enter_always_newline", false)
    @JvmField val fingerOcclusionOffset = intPref("finger_occlusion_offset", 0)
    @JvmField val germanSwissSpelling = boolPref("pref_german_swiss_spelling", false)
    @JvmField val gifEnabled = boolPref("gif_enabled", false)
    @JvmField val gifThumbnailColumns = intPref("gif_thumbnail_columns", 3)
    @JvmField val hapticKeyPress = boolPref("haptic_key_press", true)
    @JvmField val hapticKeyRelease = boolPref("haptic_key_release", false)
    @JvmField val hapticLongPressState = boolPref("haptic_long_press", true)
    @JvmField val hapticPredictionTapState = boolPref("haptic_prediction_tap", true)
    @JvmField val hapticTrackpointActivate = boolPref("haptic_trackpoint_activate", true)
    @JvmField val imeDefaultPromptEnabledState = boolPref("ime_default_prompt_enabled", true)
    @JvmField val keyActivatedOpacity = intPref("key_activated_opacity", 80)
    @JvmField val keyBorderOpacityState = intPref("key_border_opacity", 100)
    /**
     * Scaled like characterSize: a stored Float 5.0 loads as 500, the default, while an Int 5
     * loads as 5 because only Floats are scaled.
     */
    @JvmField val keyHorizontalMarginState = intPref("key_horizontal_margin", 500, 100)
    @JvmField val keyOpacity = intPref("key_opacity", 100)
    @JvmField val keyRepeatEnabled = boolPref("keyrepeat_enabled", true)
    @JvmField val keyboardHeight = intPref("keyboard_height", 27)
    @JvmField val keyboardHeightLandscape = intPref("keyboard_height_landscape", 40)
    @JvmField val keyboardHeightLandscapeUnfoldedState = intPref("keyboard_height_landscape_unfolded", 40)
    @JvmField val keyboardOpacity = intPref("keyboard_opacity", 100)
    @JvmField val keyrepeatBackspaceOnly = boolPref("keyrepeat_backspace_only", true)
    @JvmField val labelBrightness = intPref("label_brightness", 100)
    /**
     * Kept as text; putString or write must store the exact constant the keyboard compares,
     * because the loader only applies toString.
     */
    @JvmField val learningAggressionState = stringPref("learning_aggression", "BALANCED")
    @JvmField val lockDoubleTapState = boolPref("lock_double_tap", true)
    @JvmField val longpressTimeoutState = intPref("longpress_timeout", 380)
    @JvmField val lookBackdropMotion = boolPref("look_backdrop_motion", true)
    @JvmField val lookMotionFpsState = intPref("look_motion_fps", 0)
    @JvmField val lookMotionIdleSeconds = intPref("look_motion_idle_s", 20)
    @JvmField val lookMotionIntensity = intPref("look_motion_intensity", 100)
    @JvmField val lookMotionResumeMs = intPref("look_motion_resume_ms", 1000)
    @JvmField val lookMotionSpeed = intPref("look_motion_speed", 100)
    @JvmField val lookMotionTwinkle = intPref("look_motion_twinkle", 55)
    @JvmField val lookSceneCrisp = boolPref("look_scene_crisp", false)
    @JvmField val lookSceneOverlay = boolPref("look_scene_overlay", true)
    @JvmField val lookSceneTrueBlack = boolPref("look_scene_true_black", false)
    @JvmField val lookShowHintsState = boolPref("look_show_hints", false)
    @JvmField val lookSpaceLanguage = boolPref("look_space_language", true)
    @JvmField val marginBottomLandscape = intPref("margin_bottom_landscape", 0)
    @JvmField val marginLeftLandscape = intPref("margin_left_landscape", 5)
    @JvmField val marginLeftPortrait = intPref("margin_left_portrait", 1)
    @JvmField val marginRightLandscapeState = intPref("margin_right_landscape", 5)
    @JvmField val marginRightPortrait = intPref("margin_right_portrait", 1)
    @JvmField val nextWordPredictionEnabled = boolPref("next_word_prediction_enabled", true)
    @JvmField val nextWordUseLearnedIncognito = boolPref("next_word_use_learned_incognito", false)
    @JvmField val nextWordUseLearnedState = boolPref("next_word_use_learned", true)
    @JvmField val numberEntryLayout = stringPref("number_entry_layout", "pin")
    @JvmField val onDeviceLearningEnabled = boolPref("on_device_learning_enabled", false)
    @JvmField val personalizationMaxWordsState = intPref("personalization_max_words", 5000)
    @JvmField val personalizationWeight = floatPref("personalization_weight", 1.0f)
    @JvmField val personalizedLearningEnabled = boolPref("personalized_learning_enabled", true)
    @JvmField val predictionContextBoost = floatPref("prediction_context_boost", 0.5f)
    @JvmField val predictionFrequencyScaleState = floatPref("prediction_frequency_scale", 100.0f)
    @JvmField val primaryLanguage = stringPref("pref_primary_language", "en")
    @JvmField val primaryLanguageAlt = stringPref("pref_primary_language_alt", "none")
    @JvmField val privacyCollectPerformance = boolPref("privacy_collect_performance", false)
    @JvmField val privacyCollectSwipeState = boolPref("privacy_collect_swipe", false)
    @JvmField val scaleNumpadHeightState = boolPref("scale_numpad_height", true)
    @JvmField val secondaryLanguage = stringPref("pref_secondary_language", "none")
    @JvmField val secondaryPredictionWeight = floatPref("pref_secondary_prediction_weight", 0.9f)
    @JvmField val selectionDeleteMode = stringPref("selection_delete_mode", "follow")
    @JvmField val selectionDeleteStepState = intPref("selection_delete_step_dp", 12)
    @JvmField val selectionDeleteVerticalSpeed = floatPref("selection_delete_vertical_speed", 0.4f)
    @JvmField val selectionDeleteVerticalThreshold = intPref("selection_delete_vertical_threshold", 40)
    @JvmField val shortGestureMaxDistance = intPref("short_gesture_max_distance", 141)
    @JvmField val shortGestureMinDistanceState = intPref("short_gesture_min_distance", 28)
    @JvmField val shortGesturesEnabledState = boolPref("short_gestures_enabled", true)
    @JvmField val shortSwipesOnly = boolPref("short_swipes_only", false)
    @JvmField val showExactTypedWordState = boolPref("show_exact_typed_word", true)
    @JvmField val showNumpad = stringPref("show_numpad", "never")
    @JvmField val sliderSensitivity = intPref("slider_sensitivity", 30)
    @JvmField val sliderSpeedMax = floatPref("slider_speed_max", 6.0f)
    @JvmField val sliderSpeedSmoothing = floatPref("slider_speed_smoothing", 0.6f)
    @JvmField val smartPunctuation = boolPref("smart_punctuation", true)
    @JvmField val spaceBeforeOpeningPunctuation = boolPref("space_before_opening_punctuation", true)
    @JvmField val spacebar2dTrackpadEnabled = boolPref("spacebar_2d_trackpad_enabled", true)
    @JvmField val stripRecentClipboardChip = boolPref("strip_recent_clipboard_chip", true)
    @JvmField val stripWhispersEnabled = boolPref("strip_whispers_enabled", true)
    @JvmField val subkeyPopoverEnabled = boolPref("subkey_popover_enabled", true)
    @JvmField val subkeyPopoverNeutralHeight = intPref("subkey_popover_neutral_height", 60)
    @JvmField val subkeyPopoverNeutralWidth = intPref("subkey_popover_neutral_width", 60)
    @JvmField val suggestionBarOpacity = intPref("suggestion_bar_opacity", 80)
    @JvmField val suggestionProvenanceMarkers = boolPref("suggestion_provenance_markers", false)
    @JvmField val swipeContextRescoring = boolPref("swipe_context_rescoring", false)
    /**
     * swipeContextRescoringState is another name for the same state, so setSwipeContextRescoring
     * changes what both names show.
     */
    @JvmField val swipeContextRescoringState = swipeContextRescoring
    @JvmField val swipeDist = intPref("swipe_dist", 23)
    @JvmField val swipeEngineMode = stringPref("swipe_engine_mode", "ctc")
    @JvmField val swipeFinalAutocorrectEnabledState = boolPref("swipe_final_autocorrect_enabled", true)
    @JvmField val swipeHighVelocityThreshold = floatPref("swipe_high_velocity_threshold", 1000.0f)
    @JvmField val swipeLivePreviewEnabled = boolPref("swipe_live_preview_enabled", true)
    @JvmField val swipeMinDistanceState = floatPref("swipe_min_distance", 72.0f)
    @JvmField val swipeMinDwellTime = intPref("swipe_min_dwell_time", 7)
    @JvmField val swipeMinDwellTimeState = swipeMinDwellTime
    @JvmField val swipeMinKeyDistance = floatPref("swipe_min_key_distance", 15.0f)
    @JvmField val swipeMinKeyDistanceState = swipeMinKeyDistance
    @JvmField val swipeOnPasswordFieldsState = boolPref("swipe_on_password_fields", false)
    @JvmField val swipeShowDebugScoresState = boolPref("swipe_show_debug_scores", false)
    @JvmField val swipeSmoothingWindow = intPref("swipe_smoothing_window", 3)
    @JvmField val swipeTrailEffectState = stringPref("swipe_trail_effect", "solid")
    @JvmField val swipeTrailEnabled = boolPref("swipe_trail_enabled", true)
    @JvmField val swipeTrailGlowRadiusState = floatPref("swipe_trail_glow_radius", 6.0f)
    @JvmField val swipeTrailWidth = floatPref("swipe_trail_width", 8.0f)
    @JvmField val swipeTypingEnabled = boolPref("swipe_typing_enabled", true)
    @JvmField val switchInputImmediate = boolPref("switch_input_immediate", false)
    @JvmField val tapDurationThresholdState = intPref("tap_duration_threshold", 150)
    @JvmField val typingComfortProfileState = stringPref("typing_comfort_profile", "balanced")
    @JvmField val vibrateCustom = boolPref("vibrate_custom", false)
    /**
     * Unlike its neighbours, this state comes from P.h0_2 and has no entry in the defaults map.
     * Only its loader is registered, reading vibrate_duration with default 20.
     */
    @JvmField val vibrateDuration = P.h0_2(20).also { s -> bind { s.intValue = readInt(it, "vibrate_duration", 20) } }
    @JvmField val vibrationEnabled = boolPref("vibration_enabled", true)
    @JvmField val vietlishBilingualEnabled = boolPref("vietlish_bilingual_enabled", true)
    @JvmField val vietlishEnhancedTelexState = boolPref("vietlish_enhanced_telex", false)
    @JvmField val vietlishLiveTelexMode = stringPref("vietlish_live_telex_mode", "smart_auto")
    @JvmField val vietlishTendencyLearning = boolPref("vietlish_tendency_learning", true)
    @JvmField val vietlishToneStyle = stringPref("vietlish_tone_style", "model")
    @JvmField val vietlishUserShortcutsEnabled = boolPref("vietlish_user_shortcuts_enabled", true)
    @JvmField val voiceInputEnabled = boolPref("voice_input_enabled", false)
    @JvmField val waveNextWordEnabled = boolPref("wave_next_word_enabled", false)
    @JvmField val wordPredictionEnabled = boolPref("word_prediction_enabled", true)

    // ---------------------------------------------------------------- clipboard states

    @JvmField val clipboardHistoryEnabled = boolPref("clipboard_history_enabled", true)
    /**
     * These clipboard states also appear in clipboardStates under the same keys.
     * ClipboardPreferences.save therefore writes them back where they were loaded from.
     */
    @JvmField val clipboardPrevStart = boolPref("clipboard_prev_start", false)
    @JvmField val clipboardHistoryTypeState = stringPref("clipboard_history_type", "count")
    @JvmField val clipboardHistoryCount = intPref("clipboard_history_count", 50)
    @JvmField val clipboardHistoryInterval = intPref("clipboard_history_interval", 1440)
    @JvmField val clipboardHistoryCapSizeMb = intPref("clipboard_history_cap_size_mb", 10)
    @JvmField val clipboardPercent = intPref("clipboard_percent", 30)
    @JvmField val maxClipboardEntryKb = intPref("max_clipboard_entry_kb", 512)
    @JvmField val pauseOnSensitiveFields = boolPref("pause_on_sensitive_fields", true)
    @JvmField val pauseOnFocusLoss = boolPref("pause_on_focus_loss", false)
    @JvmField val extendedPrevStart = boolPref("extended_prev_start", false)
    @JvmField val maxMinutesRemaining = intPref("max_minutes_remaining", 60)
    @JvmField val trim60Fps = boolPref("trim_60_fps", false)
    @JvmField val protectAdminEntries = boolPref("protect_admin_entries", true)
    @JvmField val textHistoryCommitCount = boolPref("text_history_commit_count", false)
    @JvmField val textHistoryEnabled = boolPref("text_history_enabled", false)
    @JvmField val allowTextHistoryInPasswordFields = boolPref("allow_text_history_in_password_fields", false)
    @JvmField val expandHistoryToAllFields = boolPref("expand_history_to_all_fields", false)
    @JvmField val autoPaste = boolPref("auto_paste", false)
    @JvmField val historyDisplayItemsInStrip = boolPref("history_display_items_in_strip", true)
    @JvmField val textShortcutEnabled = boolPref("text_shortcut_enabled", false)
    @JvmField val customRulesFileLabel = stringPref("clipboard_custom_rules_label", "")
    /**
     * A nullable string state. getString gives null when the key is absent, and no default is
     * recorded for it. refreshCustomRulesStatus also sets it from the same key.
     */
    @JvmField val customRulesUri = state<String?>(null).also { s -> bind { s.value = it.getString("clipboard_custom_rules_uri", null) } }
    /**
     * clipboardRulesUri is another name for customRulesUri.
     */
    @JvmField val clipboardRulesUri = customRulesUri
    /**
     * Has no loader, so reloadPreferences leaves the last status message in place.
     */
    @JvmField val customRulesStatus = state<String?>(null)

    /**
     * Both getters return the states' current values, not the stored preferences.
     */
    fun clipboardHistoryType(): String = clipboardHistoryTypeState.value

    fun getClipboardLimitType(): String = clipboardLimitType.value

    /** The clipboard states keyed by the preference each one is saved under. */
    private val clipboardStates: Map<String, androidx.compose.runtime.MutableState<*>> by lazy {
        // Built on first use. Each key here must match the key its state was loaded from, or save
        // would write the state under a different preference from the one it reads. mapOf keeps
        // this listing order when iterated.
        mapOf(
            "clipboard_history_enabled" to clipboardHistoryEnabled,
            "clipboard_prev_start" to clipboardPrevStart,
            "clipboard_history_type" to clipboardHistoryTypeState,
            "clipboard_history_count" to clipboardHistoryCount,
            "clipboard_history_interval" to clipboardHistoryInterval,
            "clipboard_history_cap_size_mb" to clipboardHistoryCapSizeMb,
            "clipboard_percent" to clipboardPercent,
            "max_clipboard_entry_kb" to maxClipboardEntryKb,
            "pause_on_sensitive_fields" to pauseOnSensitiveFields,
            "pause_on_focus_loss" to pauseOnFocusLoss,
            "extended_prev_start" to extendedPrevStart,
            "max_minutes_remaining" to maxMinutesRemaining,
            "trim_60_fps" to trim60Fps,
            "protect_admin_entries" to protectAdminEntries,
            "text_history_commit_count" to textHistoryCommitCount,
            "text_history_enabled" to textHistoryEnabled,
            "allow_text_history_in_password_fields" to allowTextHistoryInPasswordFields,
            "expand_history_to_all_fields" to expandHistoryToAllFields,
            "auto_paste" to autoPaste,
            "history_display_items_in_strip" to historyDisplayItemsInStrip,
            "text_shortcut_enabled" to textShortcutEnabled,
        )
    }

    /**
     * The keyboard's preferences, with the clipboard settings held as states: the clipboard section
     * sets a state and then calls saveSettings, which writes them all.
     */
    inner class ClipboardPreferences : SharedPreferences {
        /**
         * These properties hand out the activity's own state objects, not copies. Setting one
         * through ClipboardPreferences changes what the screen shows and what save writes.
         */
        val clipboardHistoryEnabled get() = this@SettingsActivity.clipboardHistoryEnabled
        val clipboardPrevStart get() = this@SettingsActivity.clipboardPrevStart
        val clipboardHistoryType get() = clipboardHistoryTypeState
        val clipboardHistoryCount get() = this@SettingsActivity.clipboardHistoryCount
        val clipboardHistoryInterval get() = this@SettingsActivity.clipboardHistoryInterval
        val clipboardHistoryCapSizeMb get() = this@SettingsActivity.clipboardHistoryCapSizeMb
        val clipboardPercent get() = this@SettingsActivity.clipboardPercent
        val maxClipboardEntryKb get() = this@SettingsActivity.maxClipboardEntryKb
        val pauseOnSensitiveFields get() = this@SettingsActivity.pauseOnSensitiveFields
        val pauseOnFocusLoss get() = this@SettingsActivity.pauseOnFocusLoss
        val extendedPrevStart get() = this@SettingsActivity.extendedPrevStart
        val maxMinutesRemaining get() = this@SettingsActivity.maxMinutesRemaining
        val trim60Fps get() = this@SettingsActivity.trim60Fps
        val protectAdminEntries get() = this@SettingsActivity.protectAdminEntries
        val textHistoryCommitCount get() = this@SettingsActivity.textHistoryCommitCount
        val textHistoryEnabled get() = this@SettingsActivity.textHistoryEnabled
        val allowTextHistoryInPasswordFields get() = this@SettingsActivity.allowTextHistoryInPasswordFields
        val expandHistoryToAllFields get() = this@SettingsActivity.expandHistoryToAllFields

        /**
         * Every SharedPreferences method delegates to prefs. Reads and edits through this object
         * act on the stored preferences directly and do not touch the states until
         * reloadPreferences runs.
         */
        override fun getAll(): MutableMap<String, *> = prefs.all
        override fun getString(key: String?, defValue: String?): String? = prefs.getString(key, defValue)
        override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
            prefs.getStringSet(key, defValues)
        override fun getInt(key: String?, defValue: Int): Int = prefs.getInt(key, defValue)
        override fun getLong(key: String?, defValue: Long): Long = prefs.getLong(key, defValue)
        override fun getFloat(key: String?, defValue: Float): Float = prefs.getFloat(key, defValue)
        override fun getBoolean(key: String?, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)
        override fun contains(key: String?): Boolean = prefs.contains(key)
        /**
         * Returns the underlying preferences' editor. A commit through it changes storage only, so
         * the states keep their values until the next reload.
         */
        override fun edit(): SharedPreferences.Editor = prefs.edit()
        /**
         * Listeners registered here go on prefs, so they hear changes to every key of the
         * keyboard's preferences, not only the clipboard ones.
         */
        override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
            prefs.registerOnSharedPreferenceChangeListener(listener)
        override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
            prefs.unregisterOnSharedPreferenceChangeListener(listener)

        fun save() {
            // Writes every listed state's current value under its key, in the map's order, whether
            // or not it changed since the last save.
            for ((key, state) in clipboardStates) PreferenceWriter.write(this@SettingsActivity, key, state.value)
        }
    }

    // ---------------------------------------------------------------- settings states


    // ---------------------------------------------------------------- languages

    @JvmField val secondaryLanguageAlt = stringPref("pref_secondary_language_alt", "none")
    /**
     * The language slots default to "none". isBalancedPriorityUnlocked compares the secondary
     * language against that value.
     */
    @JvmField val tertiaryLanguage = stringPref("pref_tertiary_language", "none")
    @JvmField val quaternaryLanguage = stringPref("pref_quaternary_language", "none")
    @JvmField val languagePriority = stringPref("pref_language_priority", "auto")
    @JvmField val primaryFallback = stringPref("pref_primary_fallback", "none")
    @JvmField val secondaryFallback = stringPref("pref_secondary_fallback", "none")
    /**
     * extraLanguages and layoutLanguages have no loader. They start empty and reloadPreferences
     * does not change them.
     */
    @JvmField val extraLanguages = state<List<String>>(emptyList())
    @JvmField val layoutLanguages = state<List<String>>(emptyList())
    /**
     * The fields from here to sharpSEnabled, except typoFixEnabled and vietlishRelaxed, are the
     * same state objects as fields declared earlier. A write through either name updates both, and
     * one loader covers them.
     */
    @JvmField val viModeEnabled = vietlishBilingualEnabled
    @JvmField val typingMode = vietlishLiveTelexMode
    @JvmField val tonePlacement = vietlishToneStyle
    @JvmField val bracketShortcutsEnabled = vietlishEnhancedTelexState
    /**
     * typoFixEnabled has a preference and loader of its own; it is not an alias.
     */
    @JvmField val typoFixEnabled = boolPref("vietlish_retroactive_autocorrect", true)
    @JvmField val phraseModeEnabled = vietlishTendencyLearning
    @JvmField val shortcutsEnabled = vietlishUserShortcutsEnabled
    @JvmField val vietlishRelaxed = boolPref("vietlish_relaxed", false)
    @JvmField val sharpSEnabled = germanSwissSpelling
    @JvmField val secondaryWeight = secondaryPredictionWeight
    @JvmField val blendEnabled = autoDetectLanguageState
    /**
     * Stored under the language detection sensitivity key, default 0.6, with floatPref's parsing
     * rules.
     */
    @JvmField val blendThreshold = floatPref("pref_language_detection_sensitivity", 0.6f)

    /**
     * These getters read the states, not the preferences, so they return the last loaded or set
     * value. The current language and the swipe language are both the primary one.
     */
    fun primaryLanguage(): String = primaryLanguage.value
    fun primaryLanguageValue(): String = primaryLanguage.value
    fun secondaryLanguage(): String = secondaryLanguage.value
    fun secondaryLanguageValue(): String = secondaryLanguage.value
    fun currentLanguage(): String = primaryLanguage.value
    fun swipeLanguage(): String = primaryLanguage.value
    fun isMultilang(): Boolean = enableMultilang.value
    fun isMultilangEnabled(): Boolean = enableMultilang.value

    /** The languages of the keyboard's layouts, in layout order, each once. */
    fun enabledLanguages(): List<String> = layoutLanguages.value.filter { it.isNotEmpty() }.distinct()

    /** Balanced priority needs a secondary language to balance against. */
    fun isBalancedPriorityUnlocked(): Boolean = enableMultilang.value && secondaryLanguage.value != "none"

    // ---------------------------------------------------------------- appearance and gestures

    @JvmField val sensitivitySlop = intPref("sensitivity_slop", 100)
    /**
     * Portrait and landscape have separate keys with the same default of 100. Each gets its own
     * state and handler.
     */
    @JvmField val sensitivitySlopLandscape = intPref("sensitivity_slop_landscape", 100)
    @JvmField val antiFatfinger = intPref("anti_fatfinger", 0)
    @JvmField val antiFatfingerLandscape = intPref("anti_fatfinger_landscape", 0)
    @JvmField val edgeToEdgeEnabled = boolPref("edge_to_edge_enabled", false)
    @JvmField val warningX1 = intPref("warning_x1", 0)
    @JvmField val warningX2 = intPref("warning_x2", 0)
    @JvmField val marginLeft = intPref("margin_left", 1)
    @JvmField val marginRight = intPref("margin_right", 1)
    @JvmField val paddingLeft = intPref("padding_left", 0)
    @JvmField val paddingRight = intPref("padding_right", 0)
    @JvmField val keyLabelSize = intPref("key_label_size", 100)
    @JvmField val keyHintSize = intPref("key_hint_size", 100)
    @JvmField val keyCornerRadius = intPref("key_corner_radius", 15)
    @JvmField val keySpacing = intPref("key_spacing", 5)
    @JvmField val swipeCursorPermanentSpeed = intPref("swipe_cursor_permanent_speed", 100)
    @JvmField val swipeCursorPermanentMax = intPref("swipe_cursor_permanent_max", 100)
    @JvmField val swipeCursorMin = intPref("swipe_cursor_min", 100)
    @JvmField val swipeCursorMax = intPref("swipe_cursor_max", 1000)
    @JvmField val offsetWhenTrackpadMode = boolPref("offset_when_trackpad_mode", false)
    @JvmField val keepPathEnabled = boolPref("keep_path_enabled", false)
    @JvmField val showSpaceBarTrackpadOverlayEnabled = boolPref("show_space_bar_trackpad_overlay_enabled", true)
    @JvmField val spaceBarTrackpadEnabled = boolPref("space_bar_trackpad_enabled", true)
    @JvmField val spaceBarTrackpadSpeed = intPref("space_bar_trackpad_speed", 100)
    @JvmField val spaceBarTrackpadAcceleration = intPref("space_bar_trackpad_acceleration", 100)
    @JvmField val spaceBarTrackpadThreshold = intPref("space_bar_trackpad_threshold", 100)
    @JvmField val spacebarLongPressDelay = intPref("spacebar_long_press_delay", 300)
    @JvmField val spaceBarTrackpadSteps = intPref("space_bar_trackpad_steps", 1)
    @JvmField val spaceBarTrackpadRepeat = intPref("space_bar_trackpad_repeat", 0)
    @JvmField val spaceBarTrackpadHapticsEnabled = boolPref("space_bar_trackpad_haptics_enabled", true)
    @JvmField val keyPopupEnabled = boolPref("key_popup_enabled", true)
    @JvmField val keyBordersEnabled = boolPref("key_borders_enabled", false)
    @JvmField val keyShadowEnabled = boolPref("key_shadow_enabled", false)
    @JvmField val keyShadowOpacity = intPref("key_shadow_opacity", 30)
    @JvmField val keyShadowRadius = intPref("key_shadow_radius", 2)
    /**
     * keyboardHeightPortrait is the same state as keyboardHeight, loaded from keyboard_height.
     */
    @JvmField val keyboardHeightPortrait = keyboardHeight
    @JvmField val spacebarGestureEnabled = boolPref("spacebar_gesture_enabled", true)
    @JvmField val backspaceGestureEnabled = boolPref("backspace_gesture_enabled", true)
    @JvmField val edgeGestureEnabled = boolPref("edge_gesture_enabled", false)
    /**
     * typingComfortMode, swipeEngine, trailStyleState and swipeTrailEnabledState below are aliases
     * of states declared earlier, not new preferences.
     */
    @JvmField val typingComfortMode = typingComfortProfileState
    @JvmField val swipeEngine = swipeEngineMode
    @JvmField val disableUserTakeover = boolPref("disable_user_takeover", false)
    @JvmField val overrideSuggestions = boolPref("override_suggestions", false)
    /**
     * swipePacks has no loader; it starts empty and a reload does not change it.
     */
    @JvmField val swipePacks = state<List<String>>(emptyList())
    @JvmField val trailStyleState = swipeTrailEffectState
    @JvmField val swipeTrailEnabledState = swipeTrailEnabled
    @JvmField val pointerSpeed = floatPref("pointer_speed", 1.0f)

    /**
     * Both return the same state objects as the aliases above, so either name can be observed.
     */
    fun getTrailStyleState() = swipeTrailEffectState
    fun getSwipeTrailEnabledState() = swipeTrailEnabled
    fun isSwipeTypingEnabled(): Boolean = swipeTypingEnabled.value
    fun isShortGesturesEnabled(): Boolean = shortGesturesEnabledState.value

    /**
     * Each handler below passes a slider's Float or a switch's Boolean to putInt or putBool with
     * its state and key. The state and the key must name the same preference. putInt rounds half
     * up, so 99.5 stores 100.
     */
    fun onSensitivitySlopChanged(v: Float) = putInt(sensitivitySlop, "sensitivity_slop", v)
    fun onSensitivitySlopLandscapeChanged(v: Float) = putInt(sensitivitySlopLandscape, "sensitivity_slop_landscape", v)
    fun onAntiFatfingerChanged(v: Float) = putInt(antiFatfinger, "anti_fatfinger", v)
    fun onAntiFatfingerLandscapeChanged(v: Float) = putInt(antiFatfingerLandscape, "anti_fatfinger_landscape", v)
    fun onEdgeToEdgeEnabledChanged(v: Boolean) = putBool(edgeToEdgeEnabled, "edge_to_edge_enabled", v)
    fun onWarningX1Changed(v: Float) = putInt(warningX1, "warning_x1", v)
    fun onWarningX2Changed(v: Float) = putInt(warningX2, "warning_x2", v)
    fun onMarginLeftChanged(v: Float) = putInt(marginLeft, "margin_left", v)
    fun onMarginRightChanged(v: Float) = putInt(marginRight, "margin_right", v)
    fun onPaddingLeftChanged(v: Float) = putInt(paddingLeft, "padding_left", v)
    fun onPaddingRightChanged(v: Float) = putInt(paddingRight, "padding_right", v)
    fun onKeyLabelSizeChanged(v: Float) = putInt(keyLabelSize, "key_label_size", v)
    fun onKeyHintSizeChanged(v: Float) = putInt(keyHintSize, "key_hint_size", v)
    fun onKeyCornerRadiusChanged(v: Float) = putInt(keyCornerRadius, "key_corner_radius", v)
    fun onKeySpacingChanged(v: Float) = putInt(keySpacing, "key_spacing", v)
    /**
     * Writes key_opacity through the same path as the appearance sliders. The state is the one
     * declared with the first group.
     */
    fun onKeyOpacityChanged(v: Float) = putInt(keyOpacity, "key_opacity", v)
    fun onSwipeCursorPermanentSpeedChanged(v: Float) = putInt(swipeCursorPermanentSpeed, "swipe_cursor_permanent_speed", v)
    fun onSwipeCursorPermanentMaxChanged(v: Float) = putInt(swipeCursorPermanentMax, "swipe_cursor_permanent_max", v)
    fun onSwipeCursorMinChanged(v: Float) = putInt(swipeCursorMin, "swipe_cursor_min", v)
    fun onSwipeCursorMaxChanged(v: Float) = putInt(swipeCursorMax, "swipe_cursor_max", v)
    fun onOffsetWhenTrackpadModeChanged(v: Boolean) = putBool(offsetWhenTrackpadMode, "offset_when_trackpad_mode", v)
    fun onKeepPathEnabledChanged(v: Boolean) = putBool(keepPathEnabled, "keep_path_enabled", v)
    fun onShowSpaceBarTrackpadOverlayEnabledChanged(v: Boolean) =
        putBool(showSpaceBarTrackpadOverlayEnabled, "show_space_bar_trackpad_overlay_enabled", v)
    fun onSpaceBarTrackpadEnabledChanged(v: Boolean) = putBool(spaceBarTrackpadEnabled, "space_bar_trackpad_enabled", v)
    fun onSpaceBarTrackpadSpeedChanged(v: Float) = putInt(spaceBarTrackpadSpeed, "space_bar_trackpad_speed", v)
    fun onSpaceBarTrackpadAccelerationChanged(v: Float) = putInt(spaceBarTrackpadAcceleration, "space_bar_trackpad_acceleration", v)
    fun onSpaceBarTrackpadThresholdChanged(v: Float) = putInt(spaceBarTrackpadThreshold, "space_bar_trackpad_threshold", v)
    fun onSpacebarLongPressDelayChanged(v: Float) = putInt(spacebarLongPressDelay, "spacebar_long_press_delay", v)
    fun onSpaceBarTrackpadStepsChanged(v: Float) = putInt(spaceBarTrackpadSteps, "space_bar_trackpad_steps", v)
    fun onSpaceBarTrackpadRepeatChanged(v: Float) = putInt(spaceBarTrackpadRepeat, "space_bar_trackpad_repeat", v)
    fun onSpaceBarTrackpadHapticsEnabledChanged(v: Boolean) =
        putBool(spaceBarTrackpadHapticsEnabled, "space_bar_trackpad_haptics_enabled", v)
    fun onKeyPopupEnabledChanged(v: Boolean) = putBool(keyPopupEnabled, "key_popup_enabled", v)
    fun onKeyBordersEnabledChanged(v: Boolean) = putBool(keyBordersEnabled, "key_borders_enabled", v)
    fun onKeyShadowEnabledChanged(v: Boolean) = putBool(keyShadowEnabled, "key_shadow_enabled", v)
    fun onKeyShadowOpacityChanged(v: Float) = putInt(keyShadowOpacity, "key_shadow_opacity", v)
    /**
     * keyShadowRadius is an int state, so a slider value such as 2.4 is stored as 2 and a value of
     * 2.5 as 3.
     */
    fun onKeyShadowRadiusChanged(v: Float) = putInt(keyShadowRadius, "key_shadow_radius", v)

    /**
     * These setters go through putBool under the same key their state was loaded from.
     * swipeContextRescoringState changes with setSwipeContextRescoring because it is the same
     * object.
     */
    fun setSwipeTypingEnabled(v: Boolean) = putBool(swipeTypingEnabled, "swipe_typing_enabled", v)
    fun setDisableUserTakeover(v: Boolean) = putBool(disableUserTakeover, "disable_user_takeover", v)
    fun setOverrideSuggestions(v: Boolean) = putBool(overrideSuggestions, "override_suggestions", v)
    fun setSwipeContextRescoring(v: Boolean) = putBool(swipeContextRescoring, "swipe_context_rescoring", v)

    /** Index 0 is the neural engine, 1 the geometric one. */
    fun setSwipeEngineIndex(index: Int) {
        // Any index other than 1 stores "ctc", so 0, 2 or -1 all select it.
        swipeEngineMode.value = if (index == 1) "geometric" else "ctc"
        // The write happens after the state is set, so the stored string is exactly what the state
        // shows.
        PreferenceWriter.write(this, "swipe_engine_mode", swipeEngineMode.value)
    }

    fun onAppearanceModeChanged(mode: AppAppearanceMode) = setAppAppearanceMode(mode)

    /** Stores the app's look and recreates the screen in it. */
    fun setAppAppearanceMode(mode: AppAppearanceMode) {
        // Stored with putString as the mode's prefValue under app_appearance. That key is also in
        // TRACKED_KEYS.
        PreferenceWriter.putString(this, "app_appearance", mode.prefValue)
        // recreate builds a new activity whose setContent runs again under the stored appearance.
        // Every state is reloaded in that instance's onCreate.
        recreate()
    }

    fun onAppearanceExpandedChanged(expanded: Boolean) {
        // Only the view model's flag changes. showAppearance stays as it was, unlike
        // showSection("appearance"), which sets both.
        settingsViewModel.appearanceExpanded.value = expanded
    }

    // ---------------------------------------------------------------- other settings

    @JvmField val neuralEngineEnabled = boolPref("neural_engine_enabled", true)
    @JvmField val terminalModeEnabled = boolPref("terminal_mode_enabled", true)
    @JvmField val developerModeEnabled = boolPref("developer_mode_enabled", false)
    @JvmField val juggleModeEnabled = boolPref("juggle_mode_enabled", false)
    @JvmField val swipeGesturesEnabled = boolPref("swipe_gestures_enabled", true)
    /**
     * No loader. reloadPreferences sets it from custom_terminal_packages directly.
     */
    @JvmField val customTerminalPackagesText = state("")
    @JvmField val inputReplayEnabled = boolPref("input_replay_enabled", false)
    @JvmField val screenInfoEnabled = boolPref("screen_info_enabled", false)
    @JvmField val primarySwitchState = boolPref("primary_switch", true)
    @JvmField val toggleSettingEnabled = boolPref("toggle_setting_enabled", false)
    @JvmField val dialogSwitchState = boolPref("dialog_switch", false)
    @JvmField val compactSwitchChecked = boolPref("compact_switch", false)
    @JvmField val gatedSwitchChecked = boolPref("gated_switch", false)
    @JvmField val gatingSwitchChecked = boolPref("gating_switch", false)
    @JvmField val tilesPerRowOverride = boolPref("tiles_per_row_override", false)
    @JvmField val secondarySelectionCandidateActive = boolPref("secondary_selection_candidate", false)
    // The autocorrect section's rows under the names AutocorrectSettings reads; each is the state of
    // the preference its row's callback saves (and Config reads).
    @JvmField val learnWords = swipeFinalAutocorrectEnabledState
    @JvmField val autocorrectActive = autocorrectEnabled
    /**
     * Like the names around it, candidateLimit is an alias of a state declared earlier under a
     * different key (autocorrect_min_word_length here). A row shown under this name therefore
     * writes that earlier key.
     */
    @JvmField val candidateLimit = autocorrectMinWordLength
    @JvmField val confidenceThreshold = autocorrectCharMatchThreshold
    @JvmField val commitDelayMs = autocorrectConfidenceMinFrequency
    @JvmField val contextWords = autocorrectMaxLengthDiff
    @JvmField val maxEditDistance = autocorrectPrefixLengthState
    @JvmField val swipeMinDistance = swipeMinDistanceState
    /**
     * The accessibility switches are plain boolPrefs. Each one's key alone decides what it stores.
     */
    @JvmField val accessibilityModeEnabled = boolPref("accessibility_mode_enabled", false)
    @JvmField val accessibilityDelayOverride = boolPref("accessibility_delay_override", false)
    /**
     * A float preference with default 0, so a missing key loads as 0.0.
     */
    @JvmField val accessibilityDelayMs = floatPref("accessibility_delay_ms", 0f)
    @JvmField val firstAccessibilityOption = boolPref("accessibility_option_1", false)
    @JvmField val secondAccessibilityOption = boolPref("accessibility_option_2", false)
    @JvmField val thirdAccessibilityOption = boolPref("accessibility_option_3", false)
    @JvmField val fourthAccessibilityOption = boolPref("accessibility_option_4", false)
    @JvmField val fifthAccessibilityOption = boolPref("accessibility_option_5", false)
    @JvmField val sixthAccessibilityOption = boolPref("accessibility_option_6", false)
    @JvmField val presetState = stringPref("preset", "default")
    @JvmField val numpadLayout = stringPref("numpad_layout", "default")
    /**
     * voiceSettingEnabled is voiceInputEnabled under another name. setVoiceInputEnabledValue
     * therefore changes both.
     */
    @JvmField val voiceSettingEnabled = voiceInputEnabled
    @JvmField val smartRepairEnabled = boolPref("backup_smart_repair", false)
    @JvmField val deviceTimezoneState = boolPref("privacy_device_timezone", false)
    @JvmField val clipboardLocalOnlyState = boolPref("privacy_clipboard_local_only", true)
    @JvmField val journalPrivacyState = boolPref("privacy_journal", false)
    @JvmField val excludeDailyHabitState = boolPref("privacy_exclude_daily_habit", false)
    /**
     * enableLearning and enableAutoCorrection are the same objects as personalizedLearningEnabled
     * and autocorrectEnabled.
     */
    @JvmField val enableLearning = personalizedLearningEnabled
    @JvmField val enableAutoCorrection = autocorrectEnabled

    // ---------------------------------------------------------------- the input section (settings.SettingsScreen)

    /** A state that writes its preference whenever it is set, so that the keyboard follows at once. */
    private class SavedState<T>(private val state: P.c0_2<T>, private val save: (T) -> Unit) : P.c0_2<T> by state {
        /**
         * Every member but value is delegated to the wrapped state. The setter writes the wrapped
         * state first and then calls save, so a control that sets value also stores it. Reads come
         * straight from the wrapped state.
         */
        override var value: T
            get() = state.value
            set(v) { state.value = v; save(v) }
    }

    /**
     * The float version of SavedState. Only floatValue is overridden, so only a write through
     * floatValue calls save. Other members go to the wrapped state as they are.
     */
    private class SavedFloatState(private val state: P.Z_2, private val save: (Float) -> Unit) : P.Z_2 by state {
        override var floatValue: Float
            get() = state.floatValue
            set(v) { state.floatValue = v; save(v) }
    }

    /**
     * The original state stays reachable under its own field name. Writing through that field
     * skips the save; only writes through the returned wrapper reach PreferenceWriter.
     */
    private fun <T> saved(state: P.c0_2<T>, key: String): P.c0_2<T> = SavedState(state) { PreferenceWriter.write(this, key, it) }

    /** A slider's value, stored as a whole number (as a string where the keyboard reads one). */
    private fun savedSlider(key: String, default: Int, asString: Boolean = false): P.Z_2 =
        SavedFloatState(floatState(default.toFloat()).also { s -> bind { s.floatValue = readInt(it, key, default).toFloat() } }) {
            // A moved slider stores its rounded value as an Int, or with asString as decimal text,
            // so 23.6 stores 24 or "24". The loader reads either form with readInt, so a stored
            // "24" loads as 24.0.
            PreferenceWriter.write(this, key, if (asString) it.roundToInt().toString() else it.roundToInt())
        }

    /**
     * The fields below are the input section's controls under the names that section reads. Each
     * wraps an existing state with saved, so the control and the original field share one value.
     */
    @JvmField val inputNoFitts = saved(wordPredictionEnabled, "word_prediction_enabled")
    /**
     * Bound to suggestion_bar_opacity with a loader of its own, separate from the int state
     * suggestionBarOpacity. Both read the same key, but moving this slider does not change that
     * int state until the next reload.
     */
    @JvmField val columnsWidth = savedSlider("suggestion_bar_opacity", 80)
    @JvmField val levels = saved(autoSpaceAfterSuggestionState, "auto_space_after_suggestion")
    @JvmField val keepsDot = saved(autoSpaceBeforeSuggestion, "auto_space_before_suggestion")
    @JvmField val suggestionEnabled = saved(showExactTypedWordState, "show_exact_typed_word")
    /**
     * boolPref here creates the only state and loader for backspace_undo_swipe, and saved wraps it
     * at once.
     */
    @JvmField val swipeHorizontal = saved(boolPref("backspace_undo_swipe", false), "backspace_undo_swipe")
    @JvmField val debounceDrain = saved(autocapitalisation, "autocapitalisation")
    @JvmField val tapPredictions = saved(autocapitalizeIWords, "autocapitalize_i_words")
    @JvmField val noSuggestionIcon = saved(smartPunctuation, "smart_punctuation")
    @JvmField val dispatchThreadElement = saved(spaceBeforeOpeningPunctuation, "space_before_opening_punctuation")
    /**
     * This and the next two store strings. swipe_dist, circle_sensitivity and slider_sensitivity
     * also back int states declared earlier, which see the new value only after a reload.
     */
    @JvmField val cursorNavCache = savedSlider("swipe_dist", 23, asString = true)
    @JvmField val bigramBuilder = savedSlider("circle_sensitivity", 2, asString = true)
    @JvmField val longPressMultiplier = savedSlider("slider_sensitivity", 30, asString = true)
    @JvmField val longPressWheelIcon = savedSlider("longpress_timeout", 380)
    /**
     * longpress_interval has no other state. Its default of 25 loads when the key is missing.
     */
    @JvmField val icon = savedSlider("longpress_interval", 25)
    @JvmField val strictSwipe = saved(keyRepeatEnabled, "keyrepeat_enabled")
    @JvmField val closeHandler = saved(keyrepeatBackspaceOnly, "keyrepeat_backspace_only")
    @JvmField val cursorNavRepeat = saved(deleteWordUrlPairs, "delete_word_url_pairs")
    @JvmField val enterBehavior = saved(lockDoubleTapState, "lock_double_tap")
    @JvmField val handlesEnter = saved(switchInputImmediate, "switch_input_immediate")
    @JvmField val anticipateNextWords = saved(enterAlwaysNewlineState, "enter_always_newline")
    /**
     * number_row gets a fresh stringPref here, and no other field names it.
     */
    @JvmField val symbolsRowPosition = saved(stringPref("number_row", "no_number_row"), "number_row")
    @JvmField val gestureDetectorAnchor = saved(showNumpad, "show_numpad")
    @JvmField val pinScore = saved(numpadLayout, "numpad_layout")

    /** The PIN entry layout switch: on stores "pin", off "number". */
    @JvmField val deleteOnTap: P.c0_2<Boolean> = SavedState(state(true).also { s ->
        bind { s.value = (it.all["number_entry_layout"]?.toString() ?: "pin") == "pin" }
    }) { PreferenceWriter.write(this, "number_entry_layout", if (it) "pin" else "number") }

    /**
     * Returns the same holder as sectionStates() and getSectionStates().
     */
    fun sectionState(): SectionStates = sectionStatesHolder

    /**
     * startActivity throws ActivityNotFoundException if nothing handles the intent, unlike
     * openSystemAppSettings, which catches it.
     */
    fun openInputMethodSettings() = startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))

    /**
     * The same system picker that onSetupAction shows once the keyboard is enabled.
     */
    fun showInputMethodPicker() = (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()

    /** Backspace undoes a swiped word only while swipe typing is on, so its switch shows only then. */
    fun addsImePicker(): Boolean = swipeTypingEnabled.value


    // ---------------------------------------------------------------- gesture tuning (settings.renderGestureTuning)

    @JvmField val shortGestures = saved(shortGesturesEnabledState, "short_gestures_enabled")
    /**
     * Each gesture switch here wraps a fresh boolPref with saved, so the wrapper is the only field
     * holding that state.
     */
    @JvmField val edgeKeybindings = saved(boolPref("edge_gesture_keybindings", false), "edge_gesture_keybindings")
    @JvmField val magicSwipe = saved(boolPref("magic_swipe", false), "magic_swipe")
    @JvmField val longHold = saved(boolPref("long_hold", true), "long_hold")
    @JvmField val gestureMode = saved(stringPref("gesture_mode", "direct"), "gesture_mode")
    /**
     * The thresholds from here on are plain int and float states with no save wrapper. Setting one
     * does not write its preference; saveFloatSetting both sets and writes.
     */
    @JvmField val thresholdSwiping = intPref("threshold_swiping", 50)
    @JvmField val thresholdPredictEdge = intPref("threshold_predict_edge", 30)
    @JvmField val magicSwipeThreshold = intPref("magic_swipe_threshold", 60)
    @JvmField val magicSwipeMomentum = intPref("magic_swipe_momentum", 100)
    @JvmField val onehandOverlap = intPref("onehand_overlap", 50)
    @JvmField val entryVelocity = intPref("entry_velocity", 10)
    @JvmField val flingMinTime = intPref("fling_min_time", 150)
    @JvmField val longHoldTime = intPref("long_hold_time", 400)
    @JvmField val gestureLongHoldTime = intPref("gesture_long_hold_time", 7)
    @JvmField val gestureCancelDistance = intPref("gesture_cancel_dist", 50)
    @JvmField val pauseEdgeDistance = intPref("pause_edge_distance", 0)
    @JvmField val swipeDistMain = floatPref("swipe_dist_main", 72.0f)
    @JvmField val swipeDistCorner = floatPref("swipe_dist_corner", 15.0f)
    @JvmField val swipeCurve = floatPref("swipe_curve", 2.0f)
    @JvmField val swipeVelocityBoost = floatPref("swipe_velocity_boost", 800.0f)
    @JvmField val swipeSmoothing = floatPref("swipe_smoothing", 0.5f)
    @JvmField val motionPrediction = floatPref("motion_prediction", 2.0f)
    @JvmField val fingerFollowerSensitivity = floatPref("finger_follower_sensitivity", 0.5f)

    fun isEdgeKeybindingsEnabled(): Boolean = edgeKeybindings.value

    /** Sets a slider's int state (rounded) and writes its preference. */
    fun saveFloatSetting(key: String, value: Float, state: P.a0_2) {
        // Rounds half up as putInt does and writes the rounded Int, so the stored type for these
        // keys is Int even though the slider gives a Float.
        state.intValue = value.roundToInt()
        PreferenceWriter.write(this, key, state.intValue)
    }

    /**
     * The float overload keeps the value unrounded. Which overload runs is chosen from the
     * declared type of state.
     */
    fun saveFloatSetting(key: String, value: Float, state: P.Z_2) {
        state.floatValue = value
        PreferenceWriter.write(this, key, value)
    }

    /** The sections whose settings changed since they were last shown. */
    @JvmField val changedSections = HashSet<String>()

    /** The sections show the stored values again; [reload] reads them from the preferences first. */
    fun refreshSections(reload: Boolean) {
        // With reload false nothing changes here. The sections recompose from the states as they
        // stand.
        if (reload) reloadPreferences()
    }

    /** Opens or folds the section [id]. */
    fun toggleSection(id: String) {
        // remove returns false when id was absent, so one call either drops or adds it. Toggling
        // "gesture_tuning" twice leaves it out again.
        if (!expandedSections.remove(id)) expandedSections.add(id)
        // gestureTuning is set from whether "gesture_tuning" is a member after every toggle,
        // whichever id was toggled.
        expandedSections.gestureTuning.value = "gesture_tuning" in expandedSections
    }

    /** The swipe debug screen, where the thresholds can be tried. */
    fun openThresholdPreview(context: android.content.Context) = context.startActivity(Intent(context, SwipeDebugActivity::class.java))

    // ---------------------------------------------------------------- sections

    // Which sections are expanded; each has a setter the search and the launcher use.
    var showAiModels by mutableStateOf(false)
    var showClipboard by mutableStateOf(false)
    /** The languages section's open state (SettingsState hands it to the section as its card's state). */
    @JvmField val multiLangOpen = state(false)
    /**
     * showMultiLang has no storage of its own. It reads and writes multiLangOpen, so the languages
     * card, the search and showSection share one flag.
     */
    var showMultiLang: Boolean
        get() = multiLangOpen.value
        set(value) { multiLangOpen.value = value }
    var showBackupRestore by mutableStateOf(false)
    var showAdvanced by mutableStateOf(false)
    var showSwipeCorrections by mutableStateOf(false)
    var showPrivacy by mutableStateOf(false)
    var showAccessibility by mutableStateOf(false)
    @JvmField val showGifState = mutableStateOf(false)
    /**
     * showGif delegates to showGifState. That state object stays reachable as a field for code
     * that needs the state itself.
     */
    var showGif by showGifState
    var showHelp by mutableStateOf(false)
    var showInfo by mutableStateOf(false)
    var showInput by mutableStateOf(false)
    var showVoice by mutableStateOf(false)
    var showGestureTuning by mutableStateOf(false)
    var showSwipeTrail by mutableStateOf(false)
    var showSwipeTyping by mutableStateOf(false)
    var showTestKeyboard by mutableStateOf(false)
    var showAppearance by mutableStateOf(false)
    var showActivities by mutableStateOf(false)

    @set:JvmName("assignAiModelsSectionOpen")
    var aiModelsSectionOpen by mutableStateOf(false)
    fun setAiModelsSectionOpen(value: Boolean) {
        aiModelsSectionOpen = value
    }
    @set:JvmName("assignAlphaTestsSectionOpen")
    var alphaTestsSectionOpen by mutableStateOf(false)
    fun setAlphaTestsSectionOpen(value: Boolean) {
        alphaTestsSectionOpen = value
    }
    @set:JvmName("assignAppearanceSectionOpen")
    var appearanceSectionOpen by mutableStateOf(false)
    fun setAppearanceSectionOpen(value: Boolean) {
        appearanceSectionOpen = value
    }
    @set:JvmName("assignBehaviorSectionOpen")
    var behaviorSectionOpen by mutableStateOf(false)
    fun setBehaviorSectionOpen(value: Boolean) {
        behaviorSectionOpen = value
    }
    @set:JvmName("assignBetaTestsSectionOpen")
    var betaTestsSectionOpen by mutableStateOf(false)
    fun setBetaTestsSectionOpen(value: Boolean) {
        betaTestsSectionOpen = value
    }
    @set:JvmName("assignBetaToolsSectionOpen")
    var betaToolsSectionOpen by mutableStateOf(false)
    fun setBetaToolsSectionOpen(value: Boolean) {
        betaToolsSectionOpen = value
    }
    @set:JvmName("assignDormantSectionOpen")
    var dormantSectionOpen by mutableStateOf(false)
    fun setDormantSectionOpen(value: Boolean) {
        dormantSectionOpen = value
    }
    @set:JvmName("assignMonitoringSectionOpen")
    var monitoringSectionOpen by mutableStateOf(false)
    fun setMonitoringSectionOpen(value: Boolean) {
        monitoringSectionOpen = value
    }
    @set:JvmName("assignWorkSectionOpen")
    var workSectionOpen by mutableStateOf(false)
    fun setWorkSectionOpen(value: Boolean) {
        workSectionOpen = value
    }
    @set:JvmName("assignClipboardSectionOpen")
    var clipboardSectionOpen by mutableStateOf(false)
    fun setClipboardSectionOpen(value: Boolean) {
        clipboardSectionOpen = value
    }
    @set:JvmName("assignCurveSectionOpen")
    var curveSectionOpen by mutableStateOf(false)
    fun setCurveSectionOpen(value: Boolean) {
        curveSectionOpen = value
    }
    @set:JvmName("assignErrorSectionOpen")
    var errorSectionOpen by mutableStateOf(false)
    fun setErrorSectionOpen(value: Boolean) {
        errorSectionOpen = value
    }
    @set:JvmName("assignHelpSectionOpen")
    var helpSectionOpen by mutableStateOf(false)
    fun setHelpSectionOpen(value: Boolean) {
        helpSectionOpen = value
    }
    @set:JvmName("assignLabCoreSectionOpen")
    var labCoreSectionOpen by mutableStateOf(false)
    fun setLabCoreSectionOpen(value: Boolean) {
        labCoreSectionOpen = value
    }
    @set:JvmName("assignLabInputSectionOpen")
    var labInputSectionOpen by mutableStateOf(false)
    fun setLabInputSectionOpen(value: Boolean) {
        labInputSectionOpen = value
    }
    @set:JvmName("assignLabRareSectionOpen")
    var labRareSectionOpen by mutableStateOf(false)
    fun setLabRareSectionOpen(value: Boolean) {
        labRareSectionOpen = value
    }
    @set:JvmName("assignLocalePackSectionOpen")
    var localePackSectionOpen by mutableStateOf(false)
    fun setLocalePackSectionOpen(value: Boolean) {
        localePackSectionOpen = value
    }
    @set:JvmName("assignPathSectionOpen")
    var pathSectionOpen by mutableStateOf(false)
    fun setPathSectionOpen(value: Boolean) {
        pathSectionOpen = value
    }
    @set:JvmName("assignProfileSectionOpen")
    var profileSectionOpen by mutableStateOf(false)
    fun setProfileSectionOpen(value: Boolean) {
        profileSectionOpen = value
    }

    /**
     * Same setter renaming as the section flags above, for the expanded flags of the GIF,
     * languages, short gestures and swipe typing cards.
     */
    @set:JvmName("assignGifExpanded")
    var gifExpanded by mutableStateOf(false)
    fun setGifExpanded(value: Boolean) {
        gifExpanded = value
    }
    @set:JvmName("assignMultilangExpanded")
    var multilangExpanded by mutableStateOf(false)
    fun setMultilangExpanded(value: Boolean) {
        multilangExpanded = value
    }
    @set:JvmName("assignShortGesturesExpanded")
    var shortGesturesExpanded by mutableStateOf(false)
    fun setShortGesturesExpanded(value: Boolean) {
        shortGesturesExpanded = value
    }
    @set:JvmName("assignSwipeTypingExpanded")
    var swipeTypingExpanded by mutableStateOf(false)
    fun setSwipeTypingExpanded(value: Boolean) {
        swipeTypingExpanded = value
    }

    /**
     * Plain states with no preference behind them, so they start closed whenever the activity is
     * created or recreated.
     */
    @JvmField val aiModelsExpanded = state(false)
    @JvmField val voiceSectionExpanded = state(false)

    /** Ids of sections the user collapsed by hand; a search result reopens them. */
    @JvmField val expandedSections = ExpandedSections()
    /**
     * A plain HashSet, not a Compose state, so adding or removing keys does not by itself cause
     * recomposition.
     */
    @JvmField val collapsedSectionKeys: MutableSet<String> = HashSet()

    /** Expands the section named [section] (the names of sectionTitle), as the "scroll_to" extra asks. */
    fun showSection(section: String) {
        // Some sections accept both camelCase and snake_case names. Any other name, including an
        // unknown scroll_to extra, matches no branch and does nothing. Several branches also open
        // a card's own expanded state.
        when (section) {
            "aiModels", "ai_models" -> showAiModels = true
            "clipboard" -> showClipboard = true
            "multiLang", "multilang" -> showMultiLang = true
            "backupRestore", "backup" -> { showBackupRestore = true; settingsViewModel().backupRestoreExpanded.value = true }
            "advanced" -> { showAdvanced = true; sectionStatesHolder.advancedExpanded.value = true }
            "swipeCorrections" -> showSwipeCorrections = true
            "privacy" -> { showPrivacy = true; sectionStatesHolder.privacyExpanded.value = true }
            "accessibility" -> { showAccessibility = true; settingsStateHolder.accessibilityExpanded.value = true }
            "gif" -> showGif = true
            "help" -> { showHelp = true; viewState.help.value = true }
            "info" -> { showInfo = true; sectionStatesHolder.infoExpanded.value = true }
            "input" -> showInput = true
            "voice", "voice_input" -> { showVoice = true; voiceSectionExpanded.value = true }
            "gestureTuning" -> showGestureTuning = true
            "swipeTrail" -> showSwipeTrail = true
            "swipeTyping", "swipe_typing" -> showSwipeTyping = true
            "testKeyboard" -> showTestKeyboard = true
            "appearance" -> {
                // Sets the section flag and the view model's appearanceExpanded, so both the
                // section and its card open.
                showAppearance = true
                settingsViewModel.appearanceExpanded.value = true
            }
            "activities" -> { showActivities = true; settingsStateHolder.activitiesExpanded.value = true }
        }
    }

    // ---------------------------------------------------------------- search and scroll

    @set:JvmName("assignSearchQuery")
    var searchQuery by mutableStateOf("")
    /**
     * updateSearchQuery, setSearchQuery and the renamed property setter all end in the same state
     * write.
     */
    fun updateSearchQuery(value: String) = setSearchQuery(value)
    fun setSearchQuery(value: String) {
        searchQuery = value
    }
    @set:JvmName("assignSearchSelection")
    var searchSelection by mutableStateOf(0)
    fun setSearchSelection(value: Int) {
        searchSelection = value
    }
    @set:JvmName("assignSelectedTab")
    var selectedTab by mutableStateOf(0)
    fun setSelectedTab(value: Int) {
        selectedTab = value
    }

    /** The setting highlighted after a search, or null. */
    @set:JvmName("assignHighlightedSetting")
    var highlightedSetting by mutableStateOf<String?>(null)
    /**
     * highlightedSettingKey and highlightedSettingId() below are other names for the same state.
     * Null means nothing is highlighted.
     */
    fun setHighlightedSetting(value: String?) {
        highlightedSetting = value
    }

    var highlightedSettingKey: String?
        get() = highlightedSetting
        set(value) {
            highlightedSetting = value
        }

    fun highlightedSettingId(): String? = highlightedSetting

    /** Content offsets of the settings laid out so far, by setting id. */
    @JvmField val settingOffsets: MutableMap<String, Int> = HashMap()
    /**
     * sectionOffsets and settingPositions are the same map as settingOffsets. Section anchors and
     * setting ids share one key space, so equal ids overwrite each other's offset.
     */
    @JvmField val sectionOffsets: MutableMap<String, Int> = settingOffsets
    @JvmField val settingPositions: MutableMap<String, Int> = settingOffsets

    /** How many times each setting id is currently composed. */
    @JvmField val mountedSettings = MountedSettings()

    /**
     * Holds its counts in a plain HashMap, not a Compose state, so count changes are not observed
     * by composition.
     */
    class MountedSettings {
        @JvmField val counts: MutableMap<String, Int> = HashMap()
        /** [counts], as the effect lambdas read it. */
        val map: MutableMap<String, Int> get() = counts
    }

    /**
     * scrollState and scrollScope start null, and nothing in this class assigns them. Readers must
     * allow for null.
     */
    var scrollState: ScrollState? = null
    var scrollScope: CoroutineScope? = null
    /**
     * listTop and settingsViewportHeight start at zero, and scrollToTop starts as a no-op. None is
     * reassigned in this class.
     */
    var listTop = 0f
    var settingsViewportHeight = 0
    var scrollToTop: () -> Unit = {}

    /** Scrolls to [settingId] once it is laid out, and highlights it; [path] are the sections it sits in. */
    fun scrollAndHighlight(settingId: String, path: List<String> = emptyList()) {
        // The first list is settingId followed by its path sections, copied into a fresh
        // ArrayList. The task runs on uiScope, so onDestroy's cancel stops it if it is still
        // running.
        uiScope.launch(block = expandAndScrollTask(ArrayList(listOf(settingId) + path), settingId, path, this, this))
    }

    /** Coroutines of this screen; cancelled in onDestroy. */
    val uiScope: CoroutineScope = MainScope()


    // ---------------------------------------------------------------- view models

    @JvmField val settingsViewModel = SettingsPageModel(swipeTrailEnabled)
    /**
     * backupViewModel, restoreViewModel and exportViewModel are one TransferModel instance.
     */
    @JvmField val backupViewModel = TransferModel()
    /**
     * SwipeDataViewerModel receives the activity while it is still being constructed. Fields
     * declared after this line are not yet assigned at that moment.
     */
    @JvmField val viewModel = SwipeDataViewerModel(this)
    @JvmField val restoreViewModel = backupViewModel
    @JvmField val exportViewModel = backupViewModel

    fun settingsViewModel(): SettingsPageModel = settingsViewModel

    /** The gestures sheet's model: which pane it shows, and whether it is open. */
    private val gesturesSheetModel = settings.SettingsViewModel()
    /**
     * previewNavigator and getSettingsViewModel return one settings.SettingsViewModel. It is a
     * different object and type from passphraseModel below.
     */
    fun previewNavigator(): settings.SettingsViewModel = gesturesSheetModel
    fun getSettingsViewModel(): settings.SettingsViewModel = gesturesSheetModel
    fun backupViewModel(): TransferModel = backupViewModel
    /** The import waiting for its passphrase and why the last try was refused (SelectionMenu's dialog shows them). */
    @JvmField val passphraseModel = SettingsViewModel()

    // ---------------------------------------------------------------- packs, imports, AI and voice

    @JvmField val languagePacks = state<List<Any?>>(emptyList())
    @JvmField val languagePackSettings = state<Map<String, Any?>>(emptyMap())
    /** The installed packs as the pack manager lists them (languagePacks holds their manifests). */
    @JvmField val installedPacks = androidx.compose.runtime.derivedStateOf {
        // A derived state, recomputed when languagePacks changes. Entries that are not
        // LanguagePackManifest are dropped, so an empty list or one with no manifests gives an
        // empty result.
        languagePacks.value.filterIsInstance<cylebex.LanguagePackManifest>().map { LanguagePack.of(it) }
    }
    @JvmField val availableDictionaries = state<List<Any?>>(emptyList())
    @JvmField val packWarnings = state<Map<String, settings.PackWarning>>(emptyMap())
    @JvmField val showPackProgress = state(false)
    @JvmField val packProgressCount = intState(0)
    @JvmField val packProgressName = state("")
    @JvmField val packProgressErrors = state<List<Pair<String, String>>>(emptyList())
    @JvmField val showCollisionDialog = state(false)
    @JvmField val collisionCount = intState(0)
    @JvmField val collisionExamples = state<List<Any?>>(emptyList())
    @JvmField val collisionLanguages = state("")
    @JvmField val importInProgress = state(false)
    @JvmField val importStatus = state<Any?>(null)

    /**
     * Starts as null rather than an empty list, so a list not yet loaded differs from one with no
     * models.
     */
    @JvmField val aiModels = state<List<app.brain.InstalledAiModel>?>(null)
    @JvmField val aiModelsBusy = state(false)
    @JvmField val aiImportInFlight = state(false)
    @JvmField val aiManifestStatus = state<Any?>(null)
    /**
     * aiModelCatalogHealth is aiManifestStatus under another name.
     */
    @JvmField val aiModelCatalogHealth = aiManifestStatus
    @JvmField val aiModelImportBusy = state<Any?>(null)
    @JvmField val aiModelImportStatus = state<Any?>(null)
    @JvmField val aiOperationStatus = state<app.settings.backup.OperationStatus?>(null)
    @JvmField val activeAiModelId = state<String?>(null)
    /**
     * aiActiveModelSha256 is activeAiModelId under another name.
     */
    @JvmField val aiActiveModelSha256 = activeAiModelId

    @JvmField val availableVoicePacks = state<List<voice.VoicePackStore.InstalledPack>>(emptyList())
    @JvmField val unavailableVoicePacks = state<List<voice.VoicePackStore.InstalledPack>>(emptyList())
    @JvmField val showVoiceInputDialog = state(false)
    @JvmField val showVoiceInputWarning = state(false)
    @JvmField val voicePackImporting = state(false)
    @JvmField val voicePackImportStatus = state<app.settings.backup.ImportOutcome?>(null)

    @JvmField val installedGifPacks = state<List<app.gif.InstalledPackInfo>>(emptyList())
    /**
     * A long state. removeGifPack sets it to the manager's total after a removal, and
     * removeAllGifPacks sets it to zero.
     */
    @JvmField val gifPackStorageBytes = mutableLongStateOf(0L)
    @JvmField val gifImportRunning = state(false)
    /**
     * A scaled-free int preference; onMaxGifCountChange rounds the slider value before storing it.
     */
    @JvmField val maxGifCount = intPref("max_gif_count", 500)
    val packs get() = installedGifPacks

    @JvmField val backupPassphraseRequired = state(false)
    @JvmField val backupPasswordSet = state(false)
    @JvmField val plaintextExportState = state(false)
    @JvmField val plaintextExportVisible = state(false)
    @JvmField val plaintextOptOut = state(false)
    /**
     * Declared as Any? but starts as false.
     */
    @JvmField val plaintextRestoreChoice = state<Any?>(false)
    /**
     * Its loader replaces the value with AutocorrectTuningLoader.load on every reloadPreferences,
     * so a tuning shown through applyTuning lasts only until the next reload.
     */
    @JvmField val autocorrectTuning = state<Any?>(app.autocorrect.AutocorrectTuning.DEFAULT)
        .also { s -> bind { s.value = app.autocorrect.AutocorrectTuning.AutocorrectTuningLoader.load(it) } }

    /** Shows [tuning] in the tuning rows at once; the rows save their values themselves. */
    fun applyTuning(tuning: app.autocorrect.AutocorrectTuning) {
        // Only the state changes here; a later reloadPreferences replaces it with the loaded
        // tuning.
        autocorrectTuning.value = tuning
    }

    /** The keyboard's configuration as the style rows show it. */
    @JvmField val keyboardConfig = state<Any?>(KeyboardConfig())

    /** Shows [config] at once; the rows save its values themselves. */
    fun applyConfig(config: KeyboardConfig) {
        // keyboardConfig has no loader, so unlike autocorrectTuning it keeps this value across
        // reloadPreferences.
        keyboardConfig.value = config
    }

    /**
     * This and the next two are other names for applyTuning.
     */
    fun updateAutocorrectSettings(tuning: app.autocorrect.AutocorrectTuning) = applyTuning(tuning)

    fun updateAutocorrectTuning(tuning: app.autocorrect.AutocorrectTuning) = applyTuning(tuning)

    fun setAutocorrectTuning(tuning: app.autocorrect.AutocorrectTuning) = applyTuning(tuning)

    /** Sets the active model's id; the AI part's manager picks it up from the preference. */
    fun setActiveAiModel(model: app.brain.InstalledAiModel) =
        runAiModelTask(app.settings.backup.SelectAiModelAction(applicationContext, model.entry.sha256, resources, null))

    /** Runs an AI model task off the main thread, shows its status and reads the catalog again. */
    private fun runAiModelTask(task: Any) {
        // The busy flag goes up before the launch and comes down only once the task has returned.
        aiImportInFlight.value = true
        // The coroutine is launched through C3.b_2.n(this). The task runs on Dispatchers.IO, and
        // the status and catalog refresh run back in the launching context.
        C3.b_2.n(this).launch {
            @Suppress("UNCHECKED_CAST")
            val outcome = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { (task as suspend () -> Any?)() }
            // The outcome is cast to ImportTracker.Outcome. Its status, which may be null, becomes
            // the operation status shown.
            aiOperationStatus.value = (outcome as app.settings.backup.ImportTracker.Outcome<*, *>).status as app.settings.backup.OperationStatus?
            aiImportInFlight.value = false
            // The catalog is read again after every task, whether it imported, selected or removed
            // a model.
            app.settings.backup.refreshAiModelsState(this@SettingsActivity)
        }
    }

    fun onMaxGifCountChange(v: Float) = putInt(maxGifCount, "max_gif_count", v)

    fun setVoiceInputEnabledValue(enabled: Boolean) = putBool(voiceInputEnabled, "voice_input_enabled", enabled)

    fun confirmVoiceInputDialog() {
        // The dialog closes first. The check that follows either turns voice input on at once or
        // starts the permission request.
        showVoiceInputDialog.value = false
        requestVoiceInputPermission()
    }

    /** Asks for the microphone, which voice input needs. */
    fun requestVoiceInputPermission() {
        // Permission already held: voice input is switched on and stored at once, with no prompt.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            setVoiceInputEnabledValue(true)
        } else {
            // The step that a grant completes (PermissionResultCallback turns voice input on for it).
            app.settings.backup.pendingStep = app.settings.backup.ImportStep.ENABLE
            // micPermissionLauncher's request code brings the answer back through
            // onRequestPermissionsResult to its callback.
            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    // ---------------------------------------------------------------- file and permission launchers

    /**
     * A document or permission request started from this screen; [onResult] receives the picked
     * document's Uri (null when cancelled) or, for a permission, whether it was granted.
     */
    inner class Launcher internal constructor(
        private val requestCode: Int,
        private val kind: Int,
        @JvmField var onResult: (Any?) -> Unit,
    ) {
        /**
         * kind picks the request. PERMISSION asks for one permission named by input, OPEN starts a
         * document picker filtered by MIME types, and any other kind (CREATE) starts a
         * create-document flow.
         */
        fun launch(input: Any?) {
            when (kind) {
                // input must be a String permission name. The array holds that one name, so only
                // grantResults[0] is read later.
                PERMISSION -> requestPermissions(arrayOf(input as String), requestCode)
                OPEN -> {
                    val types = (input as? Array<*>)?.map { it.toString() } ?: listOf("*/*")
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType(types.first()).putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
                    // The answer arrives in onActivityResult carrying this launcher's requestCode.
                    startActivityForResult(intent, requestCode)
                }
                else -> {
                    val spec = input as? j2.FileSpec
                    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType(spec?.mimeType ?: "*/*").putExtra(Intent.EXTRA_TITLE, spec?.title ?: input.toString())
                    startActivityForResult(intent, requestCode)
                }
            }
        }

        fun J(input: Any?) = launch(input)

        /**
         * Returns true only for its own code, which lets the handlers below stop at the first
         * launcher that claims a result.
         */
        internal fun deliver(code: Int, result: Any?): Boolean {
            if (code != requestCode) return false
            onResult(result)
            return true
        }
    }

    private val launchers = ArrayList<Launcher>()

    /**
     * Each code is 0x5E00 plus the number of launchers made before it. Launchers therefore get
     * distinct, consecutive codes in declaration order: 0x5E00, then 0x5E01, and so on.
     */
    private fun launcher(kind: Int, onResult: (Any?) -> Unit = {}): Launcher =
        Launcher(0x5E00 + launchers.size, kind, onResult).also { launchers.add(it) }

    /** The full backup's export to the picked file (UriPickerCallback kind 0). */
    @JvmField val fullBackupExportLauncher = launcher(CREATE) { UriPickerCallback(this, 0).b(it) }
    /**
     * Here and in the similar launchers below, a result that is not a Uri, which is what a
     * cancelled picker delivers, is ignored.
     */
    @JvmField val fullBackupImportLauncher = launcher(OPEN) { if (it is Uri) importFullBackup(it, null) }
    @JvmField val jsonImportLauncher = launcher(OPEN) { if (it is Uri) importConfig(it) }
    /** The custom clipboard-rules file: imported by the first commit's picker callback (SettingsResultHandler kind 0). */
    @JvmField val filePickerLauncher = launcher(OPEN) { SettingsResultHandler(this, 0).onActivityResult(it) }
    /** Imports the language pack file the picker gives (UriPickerCallback's other kind: LanguagePackImport). */
    @JvmField val languagePackImportLauncher = launcher(OPEN) { UriPickerCallback(this, 1).b(it) }
    @JvmField val documentPickerLauncher = launcher(OPEN) {
        // A cancelled pick clears aiImportInFlight, which launchAiModelImport set. A real pick
        // goes to runAiModelTask, which clears it when the task returns.
        if (it is Uri) runAiModelTask(app.settings.backup.AiModelImportTask(applicationContext, it, resources, null)) else aiImportInFlight.value = false
    }
    /** The GIF pack archive the picker gives is imported by the first commit's UndoClickListener (its result half). */
    @JvmField val archiveImportLauncher = launcher(OPEN) { UndoClickListener(this).b(it) }
    @JvmField val zipImportLauncher = launcher(OPEN) {
        // A cancelled picker gives the import button back.
        if (it !is Uri) voicePackImporting.value = false
        // MultiActionListener is called on cancel too, receiving null through the safe cast.
        MultiActionListener(3, this).onActivityResult(it as? Uri)
    }
    /**
     * zip chooses between the plain and the archive form of the clipboard file on export and
     * import.
     */
    @JvmField val clipboardExportLauncher = launcher(CREATE) { if (it is Uri) exportClipboard(it, zip = false) }
    @JvmField val clipboardImportLauncher = launcher(OPEN) { if (it is Uri) importClipboard(it, zip = false) }
    @JvmField val clipboardZipImportLauncher = launcher(OPEN) { if (it is Uri) importClipboard(it, zip = true) }
    @JvmField val configExportLauncher = launcher(CREATE) { if (it is Uri) exportConfig(it) }
    @JvmField val dictionaryExportLauncher = launcher(CREATE) { if (it is Uri) exportDictionaries(it) }
    @JvmField val dictionaryImportLauncher = launcher(OPEN) {
        // The picked file's plan (DictionaryImport) waits in the backup section's review until it is applied or dropped.
        if (it is Uri) UriTextReader.runWithCallback(DictionaryImport(backupRestoreManager(), it, sharedPreferences(), null), DictionaryImportCallback(null, 0, it))
    }
    /** The clipboard's ZIP export to the picked file (the first commit's PermissionResultCallback kind 1). */
    @JvmField val clipboardArchiveExportLauncher = launcher(CREATE) { PermissionResultCallback(this, 1).b(it) }
    @JvmField val perfStatsExportLauncher = launcher(CREATE)
    /** The microphone request's result (the first commit's PermissionResultCallback, its last kind). */
    @JvmField val micPermissionLauncher = launcher(PERMISSION) { PermissionResultCallback(this, 2).b(it) }
    /**
     * The same Launcher object, so both names share one request code and callback.
     */
    @JvmField val voicePermissionLauncher = micPermissionLauncher

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than RESULT_OK, or one with no data, reaches the callback as null.
        val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
        // any stops at the first launcher whose code matches. An unknown code matches none, and
        // the result is dropped.
        launchers.any { it.deliver(requestCode, uri) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, which Android delivers when the request is interrupted, counts as
        // denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        // Only the launcher whose code matches receives the Boolean. Because codes are distinct, a
        // document launcher never receives it.
        launchers.any { it.deliver(requestCode, granted) }
    }

    // ---------------------------------------------------------------- more settings and actions

    @JvmField val keyVerticalMargin = intPref("key_vertical_margin", 5, 100)
    @JvmField val languageState = boolPref("privacy_translated_resources", false)
    @JvmField val themeState = boolPref("privacy_adaptive_touch_offsets", false)
    @JvmField val translatedResourcesState = boolPref("journal_personalization", false)

    /** Where the settings list was last laid out, and the layouts it showed. */
    @JvmField var layoutPosition: Any? = null
    var snapshotId: Any? = null
    var layoutIndices: Any? = null

    /** Listeners told of every preference change while the screen is open. */
    @JvmField val preferenceObservers = ArrayList<Any?>()

    /**
     * Held in a field because SharedPreferences keeps only weak references to its listeners, so a
     * listener with no other reference could be collected. The loop runs over a copy, so an
     * observer can add or remove observers while it runs.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        for (observer in ArrayList(preferenceObservers)) {
            // Dispatch by type. A listener gets prefs and the key, a no-argument function is just
            // called, and a one-argument function gets the key. Anything else is skipped. The key
            // may be null, which newer Android versions pass when the preferences are cleared.
            @Suppress("UNCHECKED_CAST")
            when (observer) {
                is SharedPreferences.OnSharedPreferenceChangeListener -> observer.onSharedPreferenceChanged(prefs, key)
                is Function0<*> -> observer()
                is Function1<*, *> -> (observer as (Any?) -> Any?)(key)
            }
        }
    }

    /** The app's version name, as the help section shows it. */
    fun versionLabel(): String =
        try {
            // A null versionName gives an empty label, as does a missing package.
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

    /** Reads the settings again after something outside the screen changed them. */
    fun refreshFocus() = reloadPreferences()

    /**
     * A passphrase counts as set if its ciphertext key exists in the preferences or the store
     * reports encryption on; either alone is enough.
     */
    fun refreshBackupState() {
        backupPasswordSet.value = prefs.contains("backup_passphrase_ciphertext") || backupPasswords().isEncryptionEnabled()
    }

    /** Shows which custom clipboard rules file is in use. */
    fun refreshCustomRulesStatus() {
        // Reads the stored rules Uri directly rather than through the state, then shows its last
        // path segment. A missing key or a Uri with no path gives an empty label.
        val uri = prefs.getString("clipboard_custom_rules_uri", null)
        customRulesUri.value = uri
        customRulesFileLabel.value = uri?.let { Uri.parse(it).lastPathSegment } ?: ""
    }

    /** The sections the search found, by id. */
    fun getSelectedItems(): Set<String> = expandedSections

    /** A trail's width or fade, as the swipe-trail section shows it. */
    class TrailSetting(private val state: P.Z_2) {
        /**
         * Reads the state on each call, so a TrailSetting made earlier still reports the current
         * value.
         */
        fun current(): Float = state.floatValue
    }

    fun getTrailWidthSetting() = TrailSetting(swipeTrailWidth)
    fun getTrailFadeSetting() = TrailSetting(swipeTrailGlowRadiusState)

    /**
     * 0xFFC0C0C0 is outside Int range as a Long, so toInt wraps it to a negative Int. Scale is 1,
     * so the default is recorded and readInt returns stored Ints unchanged.
     */
    @JvmField val swipeTrailColorState = intPref("swipe_trail_color", 0xFFC0C0C0.toInt())

    /** The swipe trail's colour, as the swipe trail section compares it with its list. */
    class AccentColor(private val state: P.a0_2) {
        fun getArgb(): Int = state.intValue
    }

    fun getAccentColor() = AccentColor(swipeTrailColorState)

    /** Swipe typing needs its engine and, for the neural one, its model data. */
    fun isSwipeEngineReady(): Boolean =
        swipeEngineMode.value == "geometric" || "vietlish_ctc_int8.onnx" in assets.list("models").orEmpty()
    /**
     * Any mode but "ctc" counts as ready; with "ctc", the neural engine switch decides.
     * isSwipeEngineReady above lists the models asset folder on each call, and a null listing
     * counts as empty.
     */
    fun isSwipeDataReady(): Boolean = swipeEngineMode.value != "ctc" || neuralEngineEnabled.value

    /** The keyboard's configuration, which the swipe typing section reads the layouts from. */
    val config: Config get() = Config.globalConfig()

    /** Loads the swipe typing section's pack check, languages and layout bindings. */
    suspend fun loadSwipeTypingUiState(): settings.SwipeTypingUiState = settings.SwipeTypingLoader.LayoutLoader(this, this).load()

    /**
     * Both open screens by simple class name through open. A renamed activity class therefore
     * fails only at run time.
     */
    fun openSuggestionOverrides() = open("ShortSwipeCustomizationActivity")
    fun openSwipeModelTest() = open("ShortSwipeCalibrationActivity")

    /** Picks a model file to import. */
    fun launchAiModelImport() {
        // The busy flag goes up before the picker opens. documentPickerLauncher's callback takes
        // it down on cancel.
        aiImportInFlight.value = true
        documentPickerLauncher.launch(arrayOf("application/octet-stream", "*/*"))
    }

    /**
     * Removal also goes through runAiModelTask, so it raises the busy flag and reads the catalog
     * again when it ends.
     */
    fun deleteAiModel(sha256: String) = runAiModelTask(app.settings.backup.AiModelRemoveTask(applicationContext, sha256, resources, null))

    fun importVoicePack() {
        // zipImportLauncher's callback clears voicePackImporting when the picker is cancelled.
        voicePackImporting.value = true
        zipImportLauncher.launch(arrayOf("application/zip", "application/x-zip-compressed", "*/*"))
    }

    /** The voice packs' download page. */
    fun openVoicePackDownloads() {
        // A device with no app to view the page throws ActivityNotFoundException. It is caught
        // below and its text shown in a toast.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://alphacephei.com/vosk/models")))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    fun deleteVoicePack(manifest: Any?) {
        // Drops entries whose manifest equals the argument, or that equal it, so a caller may pass
        // a manifest or an installed pack. The list changes even if the id lookup below fails.
        availableVoicePacks.value = availableVoicePacks.value.filter { it.manifest != manifest && it != manifest }
        // Without an id the method stops here. With one, the pack is removed from the provider's
        // store, passing the current time in milliseconds.
        val id = (manifest as? voice.VoicePackManifest ?: (manifest as? voice.VoicePackStore.InstalledPack)?.manifest)?.id ?: return
        voice.VoicePackProvider.INSTANCE.get(this).removePack(id, System.currentTimeMillis())
    }

    fun importGifPack() {
        // showGifImportStatus clears gifImportRunning once the import reports.
        gifImportRunning.value = true
        archiveImportLauncher.launch(arrayOf("application/zip", "application/x-zip-compressed", "*/*"))
    }

    fun openGifPacks() {
        showGif = true
    }

    /**
     * A getter, so GifPackManager.getInstance is called on every read.
     */
    val gifStorage get() = app.lorritec.keyboard.gif.GifPackManager.getInstance(this)

    fun setGifPanelEnabled(enabled: Boolean) = putBool(gifEnabled, "gif_enabled", enabled)

    /** Removes the installed GIF pack [packId] with the files no other pack holds, off the main thread, then lists the packs again. */
    fun removeGifPack(packId: String) {
        // Read once on the main thread before the launch, so the coroutine uses one manager
        // throughout.
        val manager = gifStorage
        C3.b_2.n(this).launch {
            // Deleting the pack, removing its orphaned files and listing the remaining packs run
            // on Dispatchers.IO in that order. The state is replaced only with the final list.
            installedGifPacks.value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                // deletePack reports which thumbnail and full-size ids no other pack still uses,
                // and only those files are removed.
                val orphans = manager.database.value.deletePack(packId)
                manager.assetManager.value.removeThumbnails(orphans.orphanedThumbIds)
                manager.assetManager.value.removeGifs(orphans.orphanedFullIds)
                manager.database.value.listInstalledPacks()
            }
            // The storage total is measured after the IO block, back in the launching context.
            gifPackStorageBytes.longValue = manager.totalBytes()
        }
    }

    fun removeAllGifPacks() {
        // Only the shown list and size are cleared; no pack or file is deleted here.
        installedGifPacks.value = emptyList()
        gifPackStorageBytes.longValue = 0L
    }

    fun showGifImportStatus(status: Any?) {
        gifImportRunning.value = false
        importStatus.value = status
    }

    fun showImportStatus(status: Any?) {
        importStatus.value = status
    }

    fun setImportResult(result: Any?) {
        // Also ends importInProgress, unlike showImportStatus, which only stores the status.
        importInProgress.value = false
        importStatus.value = result
    }

    /** Picks the JSON file of custom clipboard rules. */
    fun openCustomRulesFile() {
        // The picked file comes back to filePickerLauncher's SettingsResultHandler. A cancel
        // arrives there as null.
        filePickerLauncher.launch(arrayOf("application/json", "*/*"))
    }

    /** Offers the step the keyboard's setup still needs: enabling it, or choosing it. */
    fun onSetupAction(status: Any?) {
        if (!isKeyboardEnabled()) {
            startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
        } else {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
        }
    }

    /** The sections the search offers, by the key showSection takes, with their anchors. */
    private val searchSections = listOf(
        "aiModels" to "section_ai_models", "clipboard" to "section_clipboard", "multiLang" to "section_multilang",
        "backupRestore" to "section_backup_restore", "advanced" to "section_advanced",
        "swipeCorrections" to "section_autocorrection", "privacy" to "section_privacy",
        "accessibility" to "section_accessibility", "gif" to "section_gif", "help" to "section_help",
        "info" to "section_info", "input" to "section_input", "voice" to "section_voice",
        "gestureTuning" to "section_gesture_tuning", "swipeTrail" to "section_swipe_trail",
        "swipeTyping" to "section_swipe_typing", "testKeyboard" to "section_test_keyboard",
        "appearance" to "section_appearance", "activities" to "section_activities",
    )

    /** The catalog's setting ids by their title (SettingsActionSupplier kind 0): the anchors a row of that title registers. */
    @Suppress("UNCHECKED_CAST")
    val settingIdsByTitle: Map<String, List<String>> by lazy { SettingsActionSupplier(this, 0).invoke() as Map<String, List<String>> }

    /** The catalog's entries that open a screen of their own: the swipe debug log (SettingsToggleLambda kind 0). */
    private val catalogScreens = mapOf("advanced_swipe_debug_log_title" to settings.SettingsToggleLambda(this, 0))

    /** The Activities section's rows that open a screen of their own, by their screen's title. */
    private val searchScreens = listOf(
        R.string.dictionary_manager_title to DictionaryManagerActivity::class.java,
        R.string.activities_language_packs_title to ThemeSettingsActivity::class.java,
        R.string.activities_extra_keys_title to ExtraKeysConfigActivity::class.java,
        R.string.activities_layout_manager_title to LayoutManagerActivity::class.java,
        R.string.activities_short_swipe_calibration_title to ShortSwipeCalibrationActivity::class.java,
    )

    /**
     * Every searchable entry of the screen: one per setting of the catalog (SettingsCatalog), one per section and one per
     * screen row, found by its title or keywords; a screen's result opens that screen.
     */
    val searchableSettings: List<SearchableSetting>
        get() = SettingsCatalog.settingItems.map { entry ->
            val screen = catalogScreens[entry.settingId]
            // Each catalog entry's keywords join its own keywords, lookupKeywords for its id, and
            // the localised option labels. An entry with a catalog screen gets an empty settingId
            // and opens that screen instead of a section. The list is a getter, so it and every
            // getString call are rebuilt on each read.
            SearchableSetting(title = getString(entry.titleRes), englishTitle = entry.title,
                keywords = entry.keywords + lookupKeywords(entry.settingId) + entry.optionRes.map { getString(it) },
                sectionName = sectionTitle(entry.sectionKey), expandSection = { if (screen != null) screen.invoke() else showSection(entry.sectionKey) },
                settingId = if (screen != null) "" else entry.settingId, gateIds = entry.gateIds, sectionKey = entry.sectionKey,
                aliasKey = entry.settingId)
        } + searchSections.map { (section, anchor) ->
            val title = sectionTitle(section)
            // Section entries use the section title as both titles and the section key as their
            // only keyword. Their settingId is the section's anchor.
            SearchableSetting(
                title = title,
                englishTitle = title,
                keywords = listOf(section),
                sectionName = title,
                expandSection = { showSection(section) },
                settingId = anchor,
                sectionKey = section,
            )
        } + searchScreens.map { (titleRes, screen) ->
            val title = getString(titleRes)
            // Screen rows carry activityClass and no settingId, and sit under the activities
            // section's title.
            SearchableSetting(title = title, englishTitle = title, keywords = emptyList(), sectionName = sectionTitle("activities"),
                activityClass = screen, sectionKey = "activities")
        }

    fun onSettingPositioned(id: String, coordinates: LayoutCoordinates) {
        // settingOffset turns the coordinates into an offset. A later layout of the same id
        // overwrites the earlier value.
        settingOffsets[id] = settingOffset(coordinates)
    }

    fun closeGesturesSheet() {
        // The focus target is cleared as well, so the next opening starts with none.
        gesturesState.sheetOpen.value = false
        gesturesState.focusTarget.value = null
    }

    /** The language the layout types in: the layout's own, else the primary language. */
    fun languageOf(layout: Any?): String {
        // Names and languages are matched by index. An unknown layout gives index -1, and
        // getOrNull(-1) is null, so the primary language is used, as for an empty entry. With
        // names [qwerty, azerty] and languages [en, ""], qwerty gives en and azerty the primary
        // language.
        val index = layoutNames.value.indexOf(layout?.toString())
        return layoutLanguages.value.getOrNull(index)?.takeIf { it.isNotEmpty() } ?: primaryLanguage.value
    }

    /**
     * Declared after languageOf but initialised with the other fields during construction, so it
     * exists before any call can reach it.
     */
    @JvmField val layoutNames = state<List<String>>(emptyList())

    // ---------------------------------------------------------------- collected data

    /** The collected entries as text, one per line. */
    private fun collectedDataText(): String = privacyDataHolder.entries.value.joinToString("\n") { it.toString() }

    /**
     * A cancelled save is ignored. A picked Uri starts exportSwipeJson in a coroutine launched
     * through C3.b_2.n(this).
     */
    private val collectedDataExportLauncher = launcher(CREATE) { uri -> if (uri is Uri) C3.b_2.n(this).launch { exportSwipeJson(uri) } }

    fun exportCollectedData() = collectedDataExportLauncher.launch("swipe_data.json")
    /**
     * swipeDataExportLauncher is the same launcher under another name.
     */
    @JvmField val swipeDataExportLauncher = collectedDataExportLauncher

    /** Writes the kept swipe traces to [uri] as JSON and toasts how many (SwipeJsonExportTask). */
    suspend fun exportSwipeJson(uri: Uri) = kotlinx.coroutines.coroutineScope {
        // The task object is invoked as a suspend extension on this coroutineScope.
        // exportSwipeJson returns only after it and any children it starts have finished.
        @Suppress("UNCHECKED_CAST")
        (app.settings.backup.SwipeJsonExportTask(this@SettingsActivity, uri, this@SettingsActivity, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }

    fun shareCollectedData() {
        // Shares all entries now loaded in the viewer, one per line, through the system chooser.
        // An empty list shares empty text.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, collectedDataText())
        startActivity(Intent.createChooser(send, null))
    }

    /** Drops the viewer's entries older than the page shown. */
    fun clearOldCollectedData() {
        // take keeps the first dataPageSize (20) entries, so 35 become 20 and the count follows. A
        // list of 20 or fewer is unchanged.
        val keep = privacyDataHolder.entries.value.take(dataPageSize)
        privacyDataHolder.entries.value = keep
        privacyDataHolder.resultCount.intValue = keep.size
    }

    /** Deletes the stored swipe traces (DeleteCollectedDataJob), then empties the viewer. */
    fun clearCollectedData() = C3.b_2.n(this).launch { app.settings.backup.DeleteCollectedDataJob(this@SettingsActivity) {
        // The lambda given to DeleteCollectedDataJob empties the viewer, drops its statistics and
        // returns it to page 0.
        privacyDataHolder.entries.value = emptyList()
        privacyDataHolder.resultCount.intValue = 0
        privacyDataHolder.statistics.value = null
        collectedDataPage = 0
    }.run() }

    /** Removes the stored performance counters. */
    fun resetPerformanceMetrics() {
        // Removals are collected in one editor. Keys come from prefs.all, so only keys present now
        // with the perf_ prefix are removed.
        val editor = prefs.edit()
        for (key in prefs.all.keys) if (key.startsWith("perf_")) editor.remove(key)
        // apply changes the in-memory values at once and writes to disk in the background.
        editor.apply()
    }

    fun exportAnalytics() = perfStatsExportLauncher.launch("lorritec-performance.json")

    /** Shows where the learned words come from. */
    fun showLearningSources() {
        uiStateHolder.showDialog.value = true
    }

    // ---------------------------------------------------------------- swipe learning

    @JvmField val learnedEnabled = boolPref("swipe_learned_enabled", true)
    @JvmField val secondaryEnabled = boolPref("swipe_secondary_enabled", true)
    @JvmField val sourceMode = stringPref("swipe_source_mode", "combined")
    @JvmField val trackEnabled = boolPref("swipe_horizon_enabled", true)
    @JvmField val speedFactor = floatPref("swipe_speed_factor", 1.0f)
    @JvmField val shortSwipeMode = stringPref("short_swipe_mode", "BALANCED")
    @JvmField val calibrationScale = floatPref("swipe_normalization_scale", 1.0f)
    /**
     * Stored unrounded as a Float through putFloat, like the other two sliders here.
     */
    @JvmField val limitValue = floatPref("swipe_learned_limit", 2500f)

    fun onLearnedToggle(v: Boolean) = putBool(learnedEnabled, "swipe_learned_enabled", v)
    fun onSecondaryToggle(v: Boolean) = putBool(secondaryEnabled, "swipe_secondary_enabled", v)
    fun onTrackToggle(v: Boolean) = putBool(trackEnabled, "swipe_horizon_enabled", v)

    fun onSourceChange(index: Int) {
        // Any index other than 1 or 2, such as 0 or 7, stores "combined".
        sourceMode.value = when (index) { 1 -> "learned_only"; 2 -> "static_only"; else -> "combined" }
        PreferenceWriter.write(this, "swipe_source_mode", sourceMode.value)
    }

    fun onModeChange(index: Int) {
        // Every index other than 0 or 2, such as 1 or -1, stores "BALANCED", which is also the
        // key's default.
        shortSwipeMode.value = when (index) { 0 -> "CONSERVATIVE"; 2 -> "AGGRESSIVE"; else -> "BALANCED" }
        PreferenceWriter.write(this, "short_swipe_mode", shortSwipeMode.value)
    }

    /**
     * putFloat keeps the slider value unrounded, unlike putInt.
     */
    fun onSpeedChange(v: Float) = putFloat(speedFactor, "swipe_speed_factor", v)
    fun onCalibrationChange(v: Float) = putFloat(calibrationScale, "swipe_normalization_scale", v)
    fun onLimitChange(v: Float) = putFloat(limitValue, "swipe_learned_limit", v)

    private fun putFloat(state: P.Z_2, key: String, value: Float) {
        state.floatValue = value
        PreferenceWriter.write(this, key, value)
    }

    // ---------------------------------------------------------------- dialogs and flags

    var confirmDialogShown by mutableStateOf(false)
    var detailsDialogShown by mutableStateOf(false)
    var optionsDialogShown by mutableStateOf(false)
    var infoDialogShown by mutableStateOf(false)
    var warningDialogShown by mutableStateOf(false)
    var helpDialogShown by mutableStateOf(false)
    var pickerDialogShown by mutableStateOf(false)
    /**
     * Created once with the activity; getFlickSettings returns this instance.
     */
    val flickModeState = settings.FlickModeState()
    /** The gestures sheet's open pane under the name settings.SettingsToggleLambda uses. */
    fun getFlickSettings(): settings.FlickModeState = flickModeState
    var dialogOpen by mutableStateOf(false)
    var resetDialogVisible by mutableStateOf(false)
    var importDialogVisible by mutableStateOf(false)
    var exportDialogVisible by mutableStateOf(false)
    var aboutDialogVisible by mutableStateOf(false)
    var modeEnabled by mutableStateOf(false)
    var featureEnabled by mutableStateOf(false)
    var predictionsEnabled by mutableStateOf(false)
    var gifPacksEnabled by mutableStateOf(false)

    // Options that a parent switch turns off together.
    var gatedOptionOne by mutableStateOf(false)
    var gatedOptionTwo by mutableStateOf(false)
    var gatedOptionThree by mutableStateOf(false)
    var gatedOptionFour by mutableStateOf(false)
    var gatedOptionFive by mutableStateOf(false)
    var gatedOptionSix by mutableStateOf(false)
    var gatedOptionSeven by mutableStateOf(false)
    var gatedOptionEight by mutableStateOf(false)
    var gatedOptionNine by mutableStateOf(false)
    var gatedOptionTen by mutableStateOf(false)
    var gatedOptionEleven by mutableStateOf(false)
    var gatedOptionTwelve by mutableStateOf(false)
    var gatedOptionThirteen by mutableStateOf(false)
    var gatedOptionFourteen by mutableStateOf(false)
    var gatedOptionFifteen by mutableStateOf(false)
    var gatedOptionSixteen by mutableStateOf(false)

    // Group toggles of the essentials page.
    var primaryToggle by mutableStateOf(false)
    var inputToggle by mutableStateOf(false)
    var displayToggle by mutableStateOf(false)
    var navigationToggle by mutableStateOf(false)
    var correctionToggle by mutableStateOf(false)
    var typingToggle by mutableStateOf(false)
    var layoutToggle by mutableStateOf(false)
    var swipeToggle by mutableStateOf(false)
    var learningToggle by mutableStateOf(false)
    var extraToggle by mutableStateOf(false)

    /** The accessibility section's header toggle (SettingsValueChangeHandler's kind 1): opens or closes the section. */
    fun onSwitchChanged(v: Boolean) { primaryToggle = v; settingsStateHolder.accessibilityExpanded.value = v }
    /**
     * These handlers and the dialog flags around them only set plain flags and write no
     * preference, so they start false again on recreate.
     */
    fun onToggleChanged(v: Boolean) { inputToggle = v }
    fun onOptionToggled(v: Boolean) { displayToggle = v }
    fun onFeatureToggled(v: Boolean) { featureEnabled = v }
    /** The help section's header toggle (SettingsToggleHandler's kind 11): opens or closes the section. */
    fun onFeatureChanged(v: Boolean) { featureEnabled = v; viewState.help.value = v }
    /** The info section's header toggle (SettingsChangeHandler3's other kinds): opens or closes the section. */
    fun onOptionChanged(v: Boolean) { modeEnabled = v; sectionStatesHolder.infoExpanded.value = v }
    fun onPreferenceChanged(v: Boolean) { extraToggle = v }

    /**
     * showSheet writes the gestures sheet's state; the other three only set flags on this
     * activity.
     */
    fun showPanel(v: Boolean) { dialogOpen = v }
    fun showOverlay(v: Boolean) { detailsDialogShown = v }
    fun showPrompt(v: Boolean) { confirmDialogShown = v }
    fun showSheet(v: Boolean) { gesturesState.sheetOpen.value = v }

    fun setContextAwareEnabled(v: Boolean) = putBool(contextAwarePredictionsEnabled, "context_aware_predictions_enabled", v)

    @JvmField val confirmDialogVisible = state(false)
    @JvmField val infoDialogVisible = state(false)
    @JvmField val pendingRestart = state(false)
    @JvmField val inProgress = state(false)
    @JvmField val statusMessage = state<String?>(null)
    /**
     * A second field holding the same statusMessage state.
     */
    @JvmField val `getStatusMessage$delegate` = statusMessage
    @JvmField val unlockedState = state(false)
    @JvmField val micPermissionBlocked = state(false)
    @JvmField val micRationaleVisible = state(false)
    @JvmField val editedTextState = state("")
    @JvmField val selectedValue = state<String?>(null)
    @JvmField val crashReportsOpen = state(false)
    @JvmField val developerOptionsOpen = state(false)

    // ---------------------------------------------------------------- state holders

    @JvmField val gesturesState = GesturesState()
    @JvmField val powerToolsState = PowerToolsState()
    /**
     * SettingsUiState receives the context-aware predictions state itself, so the holder and
     * putBool share one object.
     */
    private val uiStateHolder = SettingsUiState(contextAwarePredictionsEnabled)
    private val sectionStatesHolder = SectionStates()
    /**
     * The last argument is a lambda that reads pageViewModel, which is assigned further down. It
     * must not run during construction, before that assignment.
     */
    private val settingsStateHolder = SettingsState(multiLangOpen, autocorrectEnabled) { pageViewModel.languagePackStatus.value }
    private val dialogState = DialogState()
    private val stateViewModel = StateViewModel()
    private val viewState = ViewState()
    private val privacyDataHolder = PrivacyData()

    /**
     * Two names per holder in this group; each pair returns the same instance.
     */
    fun uiState(): SettingsUiState = uiStateHolder
    fun getUiState(): SettingsUiState = uiStateHolder
    fun sectionStates(): SectionStates = sectionStatesHolder
    fun getSectionStates(): SectionStates = sectionStatesHolder
    fun settingsState(): SettingsState = settingsStateHolder
    fun getSettingsState(): SettingsState = settingsStateHolder
    fun getDialogState(): DialogState = dialogState
    fun getStateViewModel(): StateViewModel = stateViewModel
    /**
     * Assigned after settingsStateHolder, whose lambda reads it.
     */
    private val pageViewModel = SettingsStateViewModel()
    /** The page's selection, title, previews and status messages. */
    fun getViewModel(): SettingsStateViewModel = pageViewModel
    fun viewModel(): SettingsStateViewModel = pageViewModel
    fun getViewState(): ViewState = viewState
    fun privacyData(): PrivacyData = privacyDataHolder
    fun dataModel(): PrivacyData = privacyDataHolder

    /** The collected-data viewer: page, page size and search query. */
    var collectedDataPage by mutableStateOf(0)
    var collectedDataQuery by mutableStateOf("")
    /**
     * Fixed at 20. clearOldCollectedData keeps this many entries.
     */
    @JvmField val dataPageSize = 20
    val pageSize: Int get() = dataPageSize
    val dataPage: Int get() = collectedDataPage
    fun dataPage(): Int = collectedDataPage
    val dataSearchQuery: String get() = collectedDataQuery
    fun dataSearchQuery(): String = collectedDataQuery

    fun togglePowerTools() {
        // Closing the details also closes every power tool through closeAll; opening leaves the
        // tools as they were.
        val open = !gesturesState.detailsExpanded.value
        gesturesState.detailsExpanded.value = open
        if (!open) powerToolsState.closeAll()
    }

    fun togglePrivacySection() {
        sectionStatesHolder.privacyExpanded.value = !sectionStatesHolder.privacyExpanded.value
    }

    // ---------------------------------------------------------------- keyboard status

    /** Whether the keyboard is enabled in the system's input method list. */
    fun isKeyboardEnabled(): Boolean {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Matches by package name, so any enabled input method from this app's package counts.
        return imm.enabledInputMethodList.any { it.packageName == packageName }
    }

    /** Before the first unlock only device-protected storage is readable. */
    fun isKeyboardRestricted(): Boolean {
        // UserManager.isUserUnlocked stays false until the first unlock after boot, so this
        // reports restricted until then.
        val um = getSystemService(USER_SERVICE) as android.os.UserManager
        return !um.isUserUnlocked
    }

    // ---------------------------------------------------------------- navigation

    /** Starts one of the app's screens, named by its class in this package. */
    private fun open(screen: String) {
        // Prefixes this package to screen, so screen must be a simple class name. A name with no
        // matching activity throws ActivityNotFoundException.
        startActivity(Intent().setClassName(this, "app.lorritec.keyboard.$screen"))
    }

    fun openThemeManager() = open("ThemeSettingsActivity")
    fun openLayoutManager() = open("LayoutManagerActivity")
    fun openLicenses() = open("OpenSourceLicensesActivity")
    fun openExtraKeys() = open("ExtraKeysConfigActivity")

    /** Asks before putting every setting back to its default (ResetSettingsListener does it). */
    fun confirmReset() {
        // Cancel only closes the dialog. The positive button hands the reset to
        // ResetSettingsListener with this activity as both arguments.
        android.app.AlertDialog.Builder(this).setTitle(getString(2131823028)).setMessage(getString(2131823027))
            .setPositiveButton(getString(2131823026), app.lorritec.settings.ResetSettingsListener(this, this))
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /** Tells the running keyboard to read its settings again. */
    fun notifyKeyboardSettingsChanged() = LorriTecService.refresh()
    /**
     * Themes and layouts open their own screens. The other targets expand a section on this screen
     * and scroll to its anchor.
     */
    fun openThemeSettings(animate: Boolean) = open("ThemeSettingsActivity")
    fun openLayoutSettings(animate: Boolean) = open("LayoutManagerActivity")
    fun openLanguageSettings(animate: Boolean) = scrollToSection("multiLang", "section_multilang")
    fun openGestureSettings(animate: Boolean) = scrollToSection("gestureTuning", "section_gesture_tuning")
    fun openAboutScreen(animate: Boolean) = scrollToSection("info", "section_info")
    fun openPrivacySettings(animate: Boolean) = scrollToSection("privacy", "section_privacy")
    fun openClipboardSettings(animate: Boolean) = scrollToSection("clipboard", "section_clipboard")
    fun openDictionarySettings(animate: Boolean) = scrollToSection("advanced", "section_advanced")
    fun openFeedbackScreen(animate: Boolean) = scrollToSection("help", "section_help")

    /** Expands [section] and scrolls to [settingId], highlighting it. */
    fun scrollToSection(section: String, settingId: String) {
        // showSection runs first, so the section is already expanded when the scroll task is
        // launched to find settingId.
        showSection(section)
        scrollAndHighlight(settingId)
    }

    /** Opens this app's page of the system settings. */
    fun openSystemAppSettings() {
        try {
            // The package Uri targets this app's own details page. If nothing handles it, a toast
            // shows the exception text.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    // ---------------------------------------------------------------- lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // reloadPreferences runs before setContent, so the first composition shows stored values
        // rather than the defaults in the field declarations.
        super.onCreate(savedInstanceState)
        reloadPreferences()
        // These two fill the backup passphrase state from the store and the custom rules Uri and
        // label from the stored Uri.
        refreshBackupState()
        refreshCustomRulesStatus()
        // The first commit's readers of the layouts' languages (the language choices) and of the installed packs.
        app.settings.backup.LanguagePackHelpers.loadLayoutLanguages(this)
        app.settings.backup.LanguagePackHelpers.loadLanguagePacks(this)
        // Paired with the unregister in onDestroy, which must pass this same listener object.
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener)
        app.settings.backup.observeSettingsOperations(this)
        // A missing or unknown scroll_to value leaves every section closed, because showSection
        // matches no branch.
        intent?.getStringExtra("scroll_to")?.let { showSection(it) }
        // In the app's look (light, dark or the system's), as the other screens show themselves.
        setContent { app.lorritec.keyboard.theme.LorriTecAppThemeKt.LorriTecAppTheme { settingsScreen(this, PaddingValues()) } }
    }

    override fun onDestroy() {
        // Unregisters the listener and cancels uiScope's job before the base onDestroy, so scroll
        // tasks stop with the screen.
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        uiScope.coroutineContext[kotlinx.coroutines.Job]?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Launcher kinds. Launcher.launch tests for OPEN and PERMISSION, and every other kind,
         * CREATE here, takes the create-document branch.
         */
        private const val OPEN = 0
        private const val CREATE = 1
        private const val PERMISSION = 2

        /** The Vietnamese typing switches. */
        @JvmField
        val vietlishToggleKeys: Set<String> = setOf(
            "vietlish_enhanced_telex", "vietlish_tendency_learning", "vietlish_user_shortcuts_enabled",
            "vietlish_bilingual_enabled",
        )

        /** The preferences whose change the screen follows while it is open. */
        @JvmField
        val TRACKED_KEYS: Set<String> = setOf(
            "pref_primary_language", "pref_secondary_language", "pref_enable_multilang", "swipe_typing_enabled",
            "gif_enabled", "app_appearance",
        )

        /** The preferences a settings export carries. */
        @JvmField
        val PREF_KEYS: Set<String> = TRACKED_KEYS + vietlishToggleKeys

        /** Opens the system's keyboard list, where the keyboard is enabled. */
        @JvmStatic
        fun runAction(activity: SettingsActivity): Any {
            // Returns Unit typed as Any. A missing system settings screen throws
            // ActivityNotFoundException out of this call.
            activity.startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
            return Unit
        }

        /**
         * Reads the raw value from p.all, so a Boolean stored as a strict "true" or "false" string
         * is still accepted.
         */
        private fun readBoolean(p: SharedPreferences, key: String, default: Boolean): Boolean =
            when (val v = p.all[key]) { is Boolean -> v; is String -> v.toBooleanStrictOrNull() ?: default; else -> default }

        /**
         * Tries, in order: Int; Long narrowed with toInt, which wraps outside Int range; Float
         * rounded half up; then a string parsed as an Int, or else as a Float and rounded. So "12"
         * gives 12, "12.5" gives 13 and "abc" the default.
         */
        private fun readInt(p: SharedPreferences, key: String, default: Int): Int =
            when (val v = p.all[key]) {
                is Int -> v
                is Long -> v.toInt()
                is Float -> v.roundToInt()
                is String -> v.toIntOrNull() ?: v.toFloatOrNull()?.roundToInt() ?: default
                else -> default
            }

        /**
         * A Float or Int is used and "0.4" parses to 0.4. A Long, a Double or an unparseable
         * string gives the default.
         */
        private fun readFloat(p: SharedPreferences, key: String, default: Float): Float =
            when (val v = p.all[key]) { is Float -> v; is Int -> v.toFloat(); is String -> v.toFloatOrNull() ?: default; else -> default }
    }
}
