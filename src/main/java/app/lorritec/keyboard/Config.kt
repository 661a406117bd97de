/*
 * Holds every keyboard setting as a mutable field, read from SharedPreferences by refresh and
 * handed to other components as a versioned, immutable ConfigSnapshot. Startup goes through
 * initGlobalConfig: the migrate helpers rewrite stored preferences first, then the constructor
 * rewrites mistyped floats and calls refresh. refresh reads each setting, derives pixel sizes from
 * the display metrics, resolves the current layout's languages, key geometry and theme, and ends
 * with edit, which bumps version and rebuilds the snapshot. Layout switches go through
 * set_current_layout, which re-resolves only what depends on the layout index. The companion's
 * safeGet readers fall back to other stored types or to the default when a value was saved under
 * the wrong type.
 */
package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import app.lorritec.keyboard.prefs.ExtraKeysPreference
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.theme.EmbeddedThemes
import app.lorritec.keyboard.theme.SceneMotionTuning
import app.lorritec.keyboard.theme.ThemeProvider
import app.lorritec.keyboard.theme.ThemeSpec
import app.autocorrect.AutocorrectTuning
import languagepacks.LanguagePackGate
import lexicon.LanguagePacks
import org.json.JSONArray
import org.json.JSONException
import config.ConfigSnapshot
import app.lorritec.typing.InputMethod
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

// Keyboard settings, read from the shared preferences in [refresh].
class Config private constructor(
    private val _prefs: SharedPreferences,
    resources: Resources,
    @JvmField val handler: IKeyEventHandler,
    foldableUnfolded: Boolean?
) {
    /** Handler for key events */
    interface IKeyEventHandler {
        fun key_down(key: KeyValue, is_swipe: Boolean)
        /**
         * mods is the modifier state handed over at release; is_swipe defaults to false, so
         * callers that do not deal with swipes may leave it out.
         */
        fun key_up(key: KeyValue, mods: Pointers.Modifiers, is_swipe: Boolean = false)
        fun mods_changed(mods: Pointers.Modifiers)

        /**
         * Text to be inserted into the currently focused text box or
         * performed inline on selected text.
         * @return true if handled internally
         */
        fun execute_template(template: String): Boolean {
            // A handler that does not override this reports every template as not handled.
            return false
        }

        /** Inserts text inline; returns false when not handled. */
        fun insert_inline_text(txt: String): Boolean {
            return false
        }

        /** @return whether editor actions can be performed. */
        fun canUseEditorActions(): Boolean {
            // Defaults to false, so editor actions count as unavailable for any handler that does
            // not override this.
            return false
        }

        /**
         * Like the hooks above, the default returns false, reporting the suffix as not handled.
         */
        fun execute_suffix(txt: String): Boolean {
            return false
        }

        /** Called while a selection-delete keypath is released. Default no-op. */
        fun onSelectionDeleteReleasing() {}
    }

    /** Layouts defined by the user */
    @JvmField var layouts: List<KeyboardData> = emptyList()

    /** Language tags paired with [layouts]. */
    @JvmField var layout_languages: List<String> = emptyList()

    /**
     * Read from "scale_numpad_height" in refresh, default true.
     */
    @JvmField var scale_numpad_height: Boolean = true

    /** Index of the current layout on narrow and on wide screens. */
    private var current_layout_narrow: Int = 0
    /**
     * Both indices are loaded in refresh from "current_layout_portrait" (narrow) and
     * "current_layout_landscape" (wide), and set_current_layout saves them back under the same
     * keys. get_current_layout picks one of them by wide_screen, so a phone turned sideways past
     * the width threshold switches to the wide index.
     */
    private var current_layout_wide: Int = 0

    /**
     * True when "show_numpad" is "always", or when it is "landscape" and the screen is in
     * landscape orientation; every other value leaves it false.
     */
    @JvmField var show_numpad = false

    /** Numpad with the low digits on the first row. */
    @JvmField var inverse_numpad: Boolean = false

    /** Whether the screen is at least [WIDE_DEVICE_THRESHOLD] dp wide, such as tablets. */
    @JvmField var wide_screen: Boolean = false

    /**
     * Set from the resource configuration at each refresh; it selects the landscape keyboard
     * height, the 1.25 font scale and the landscape margin defaults.
     */
    @JvmField var orientation_landscape: Boolean = false
    /**
     * Copied from the foldable argument of refresh, with null read as false, and passed on to the
     * keyboard-height and margin readers.
     */
    @JvmField var foldable_unfolded: Boolean = false

    // Pixel values set in 'refresh'
    @JvmField var horizontal_margin = 0f
    /**
     * Screen size in pixels as applyScreenSize sets it: the injected screenSize when one is set,
     * else the display metrics. The margin percentages are taken of these two values.
     */
    @JvmField var screenHeightPixels = 0
    @JvmField var screenWidthPixels = 0
    @JvmField var margin_bottom = 0f
    @JvmField var margin_left = 0f
    @JvmField var margin_right = 0f
    /**
     * Minimum swipe length in pixels; refresh scales the "swipe_dist" preference by an estimated
     * key height to get it.
     */
    @JvmField var swipe_dist_px = 0f
    /**
     * Pixels of finger travel per slider step, derived in refresh from "slider_sensitivity" and
     * the same estimated key height.
     */
    @JvmField var slide_step_px = 0f
    /**
     * marginTop and keyPadding are read once from the resources at construction. refresh does not
     * reload them, so they keep the values of the resources the Config was built with.
     */
    @JvmField val marginTop: Float = resources.getDimension(R.dimen.margin_top)
    @JvmField val keyPadding: Float = resources.getDimension(R.dimen.key_padding)

    /** Keyboard height in percent, read in [refresh]. */
    @JvmField var keyboardHeightPercent: Int = 0

    // Other settings
    @JvmField var add_number_row: Boolean = false
    @JvmField var number_row_symbols: Boolean = false
    @JvmField var sound_on_keypress: Boolean = false
    @JvmField var vibrate_custom: Boolean = false
    @JvmField var vibrate_duration: Long = 20L
    @JvmField var haptic_enabled: Boolean = true  // Master switch for all haptic feedback
    @JvmField var haptic_key_press: Boolean = true
    @JvmField var haptic_key_release: Boolean = false
    @JvmField var haptic_prediction_tap: Boolean = true
    @JvmField var haptic_trackpoint_activate: Boolean = true
    @JvmField var haptic_long_press: Boolean = true
    @JvmField var haptic_swipe_complete: Boolean = true
    /**
     * Long-press delay and repeat interval in ms; refresh clamps the interval to
     * longPressIntervalRange but stores the timeout as read.
     */
    @JvmField var longPressTimeout: Long = 380L
    @JvmField var longPressInterval: Long = 25L
    @JvmField var keyrepeat_enabled: Boolean = true
    @JvmField var keyrepeat_backspace_only: Boolean = true
    /**
     * Global border switch from "border_config"; resolveKeyGeometry consults it only when the
     * current layout gives no BORDER value.
     */
    @JvmField var borderConfig: Boolean = false

    /**
     * Name of the active theme, chosen by recomputeActiveTheme from the layout's theme, the
     * layout's embedded theme or user_theme_name; it stays empty until the first refresh.
     */
    @JvmField var themeName: String = ""
    /**
     * Global theme, read from "theme" by effectiveGlobalTheme at each refresh. It is the last
     * fallback in recomputeActiveTheme and is also passed to EmbeddedThemes.idFor when embedded
     * theme ids are built.
     */
    private var user_theme_name: String = "look_lorritec"
    /**
     * Per-layout theme names, indexed like layouts and replaced by the loaded layout data in each
     * refresh.
     */
    @JvmField var layout_themes: List<String> = emptyList()
    /**
     * Per-layout embedded theme specs, indexed like layouts; a null entry means that layout has
     * none, and a null list is read as empty.
     */
    @JvmField var layout_embedded_themes: List<ThemeSpec?>? = emptyList()
    /**
     * The layout's own theme name when it was set but not available, so a fallback is shown; null
     * when the layout theme is in use or the layout names none.
     */
    @JvmField var layout_missing_theme: String? = null
    /**
     * Equals themeName while the layout's own theme is active; null otherwise.
     */
    @JvmField var layout_bound_theme: String? = null
    /**
     * The embedded theme id while the layout's embedded theme is active; null otherwise.
     */
    @JvmField var layout_embedded_theme: String? = null
    /**
     * Per-layout geometry overrides keyed by KeyGeometry, indexed like layouts; null is read as no
     * overrides for any layout.
     */
    @JvmField var layout_key_geometry: List<Map<KeyGeometry, Float>>? = emptyList()

    /** Physical geometry for the active layout index. */
    fun currentKeyGeometry(): Map<KeyGeometry, Float> {
        val geometry = layout_key_geometry ?: return emptyMap()
        val li = get_current_layout()
        // An index past the end falls back to layout 0, and a missing entry or negative index
        // gives an empty map. With two entries and current layout 3, the entry at index 0 is used.
        return geometry.getOrNull(if (li >= geometry.size) 0 else li) ?: emptyMap()
    }

    /**
     * True for the decorative_, custom_, look_ and embedded_ prefixes, the same prefixes for which
     * builtInThemeStyleId returns one of its two shared styles instead of a per-name style.
     */
    val isRuntimeTheme: Boolean
        get() = themeName.startsWith("decorative_") || themeName.startsWith("custom_")
            || themeName.startsWith("look_") || themeName.startsWith("embedded_")
    /**
     * Style id that the resolver passed to recomputeActiveTheme gives for themeName; refresh
     * resolves it through getThemeId.
     */
    @JvmField var theme: Int = 0
    @JvmField var autocapitalisation: Boolean = true
    @JvmField var swapEnterActionKey: Boolean = false
    @JvmField var shouldOfferVoiceTyping: Boolean = false
    @JvmField var look_show_hints: Boolean = false

    /** Key preview while typing (default ON). */
    @JvmField var look_key_preview: Boolean = true

    /** Language name on the spacebar (default ON). */
    @JvmField var look_space_language: Boolean = true

    /** Animated backdrop behind themed keyboards (default ON). */
    @JvmField var look_backdrop_motion: Boolean = true

    /**
     * The default uses the same speed, intensity, twinkle and crisp values that refresh falls back
     * to when those preferences are unset.
     */
    @JvmField var look_motion_tuning: SceneMotionTuning = SceneMotionTuning.fromPercent(100, 100, 55, false)

    /** 0-255 */
    @JvmField var labelBrightness: Int = 0

    /** 0-255 */
    @JvmField var keyboardOpacity: Int = 0

    /** 0-255 */
    @JvmField var keyOpacity: Int = 0

    /** 0-255 - Opacity for activated/glowing state during gestures */
    @JvmField var keyActivatedOpacity: Int = 0
    /**
     * Global border radius as a 0-1 fraction (the percentage preference divided by 100) and line
     * width in pixels after dp conversion; resolveKeyGeometry uses them when the layout gives no
     * values of its own.
     */
    @JvmField var customBorderRadius: Float = 0f
    @JvmField var customBorderLineWidth: Float = 0f

    /** 0-255 */
    @JvmField var keyBorderOpacity: Int = 0

    // Other settings from view
    @JvmField var switch_input_immediate: Boolean = false
    @JvmField var extra_keys_subtype: SubtypeExtraKeys? = null
    /**
     * Extra keys turned on in the settings, each with the placement refresh assigns; the map keeps
     * the order of ExtraKeysPreference.extraKeys.
     */
    @JvmField var extra_keys_param: Map<KeyValue, KeyboardData.ExtraKey> = emptyMap()
    /**
     * Keys named in the "custom_extra_keys" JSON array, each with ExtraKey.DEFAULT placement.
     */
    @JvmField var extra_keys_custom: Map<KeyValue, KeyboardData.ExtraKey> = emptyMap()
    @JvmField var enter_always_newline: Boolean = false

    /**
     * Fixed label and sublabel sizes; they are vals, never read from preferences, but they are
     * copied into every snapshot.
     */
    @JvmField val labelTextSize: Float = 0.33f
    @JvmField val sublabelTextSize: Float = 0.22f

    /** Scale factor for the key labels */
    @JvmField var characterSize: Float = 0f
    /**
     * Language tied to the current layout, set by recomputeActiveLanguages.
     */
    @JvmField var layout_bound_language: String? = null
    @JvmField var actionLabel: String? = null
    @JvmField var actionId: Int = 0
    @JvmField var selected_number_layout: NumberLayout? = null
    @JvmField var double_tap_lock_shift: Boolean = true
    /**
     * Read from a string preference; text that is not an integer gives 2.
     */
    @JvmField var circle_sensitivity: Int = 2
    @JvmField var clipboard_history_enabled: Boolean = true
    /**
     * Maximum entry count; refresh takes it from ClipboardHistoryLimits.load, and
     * set_clipboard_history_limit writes it straight through to the preferences.
     */
    @JvmField var clipboard_history_limit: Int = 0
    /**
     * Clamped to clipboardPaneHeightRange in refresh.
     */
    @JvmField var clipboard_pane_height_percent: Int = 30
    @JvmField var clipboard_max_item_size_kb: Int = 512
    /**
     * Limit type, item size and total size all come from the same ClipboardHistoryLimits.load
     * result as the entry count.
     */
    @JvmField var clipboard_limit_type: String = "count"
    @JvmField var clipboard_size_limit_mb: Int = 5
    @JvmField var clipboard_exclude_password_managers: Boolean = true
    @JvmField var clipboard_respect_sensitive_flag: Boolean = true
    /** Default: -1. */
    @JvmField var clipboard_history_duration: Int = -1
    @JvmField var clipboard_pinned_enabled: Boolean = true
    @JvmField var clipboard_todo_enabled: Boolean = true
    @JvmField var clipboard_swipe_delete_enabled: Boolean = true
    @JvmField var clipboard_media_enabled: Boolean = true
    /**
     * Clamped to clipboardMediaSizeRange in refresh.
     */
    @JvmField var clipboard_max_media_size_mb: Int = 10
    @JvmField var clipboard_text_only: Boolean = false
    /** Master switch for sanitizing captured system-clipboard text. */
    @JvmField var clipboard_sanitize_system_clipboard: Boolean = true

    /**
     * These four are loaded by reloadSanitizationSettings, which refresh also calls; an empty
     * stored uri becomes null.
     */
    @JvmField var clipboard_sanitize_links_enabled: Boolean = false
    @JvmField var clipboard_embed_enrich_enabled: Boolean = false
    @JvmField var clipboard_custom_rules_enabled: Boolean = false
    @JvmField var clipboard_custom_rules_uri: String? = null

    @JvmField var gif_enabled: Boolean = false
    @JvmField var voice_input_enabled: Boolean = false

    /**
     * Clamped to gifColumnsRange in refresh.
     */
    @JvmField var gif_thumbnail_columns: Int = 3

    // Gesture setting
    @JvmField var continuous_swipe_enabled: Boolean = true
    @JvmField var swipe_typing_enabled: Boolean = true        // Keyboard-level toggle (off = no swipe typing)
    @JvmField var swipe_on_password_fields: Boolean = false  // Enable swipe typing in password fields (off by default)
    @JvmField var swipe_show_debug_scores: Boolean = false   // Show debug scores in suggestion bar (off by default)
    @JvmField var suggestion_provenance_markers: Boolean = false  // Debug tags on candidates (off by default)
    @JvmField var show_exact_typed_word: Boolean = true     // Show the typed word in the suggestion bar (on by default)
    @JvmField var word_prediction_enabled: Boolean = true    // Enable word prediction
    @JvmField var suggestion_bar_opacity: Int = 80           // Suggestion strip opacity (0-100%)
    @JvmField var prediction_context_boost: Float = 0.5f     // Context boost multiplier for predictions
    @JvmField var prediction_frequency_scale: Float = 100f   // Frequency scale for predictions

    // Context-aware predictions and personalized learning
    @JvmField var context_aware_predictions_enabled: Boolean = true
    @JvmField var personalized_learning_enabled: Boolean = true
    /** Consent gate for on-device learning. Default OFF. */
    @JvmField var on_device_learning_enabled: Boolean = false
    // Learned-ngram use for next-word predictions and completions.
    @JvmField var next_word_use_learned: Boolean = true
    @JvmField var completions_use_learned: Boolean = true
    // Per-surface use of learned data in incognito fields.
    @JvmField var next_word_use_learned_incognito: Boolean = false
    @JvmField var completions_use_learned_incognito: Boolean = false
    @JvmField var next_word_prediction_enabled: Boolean = true
    /**
     * Stored as read, default "both"; refresh does not check it against a fixed set of values.
     */
    @JvmField var context_source: String = "both"
    @JvmField var personalization_weight: Float = 1.0f
    @JvmField var personalization_max_words: Int = 5000
    /**
     * Stored as read, default "BALANCED", without validation here.
     */
    @JvmField var learning_aggression: String = "BALANCED"

    @JvmField var vietlish_bilingual_enabled: Boolean = true
    /**
     * Parsed into a ToneStyle by vietlishToneStyle each time it is asked for, so the field itself
     * may hold any text.
     */
    @JvmField var vietlish_tone_style: String = "model"
    /**
     * Kept normalized: refresh and setVietlishLiveTelexMode both pass it through
     * normalizeVietlishLiveTelexMode, so it holds one of smart_auto, simple, off or vni.
     */
    @JvmField var vietlish_live_telex_mode: String = "smart_auto"
    @JvmField var vietlish_retroactive_autocorrect: Boolean = true
    @JvmField var vietlish_tendency_learning: Boolean = true
    @JvmField var vietlish_user_shortcuts_enabled: Boolean = true
    @JvmField var vietlish_enhanced_telex: Boolean = false

    /** Vietlish candidate-ranking bias; "auto" by default. */
    @JvmField var vietlish_primary_language_bias: String = "auto"

    /**
     * Copied into the snapshot; stored as read with default "balanced".
     */
    @JvmField var typing_comfort_profile: String = "balanced"

    @JvmField var curve_safe_outward_flicks: Boolean = true
    @JvmField var curve_bottom_row_flicks: Boolean = false

    /** Default OFF. */
    @JvmField var wave_next_word_enabled: Boolean = false

    /** Spacebar trackpad (default ON). */
    @JvmField var spacebar_2d_trackpad_enabled: Boolean = true

    @JvmField var swipe_live_preview_enabled: Boolean = true

    /** Customize keys through a popover. Default OFF. */
    @JvmField var customize_keys_via_popover: Boolean = false

    /** Recent-clipboard chip in the suggestion strip. */
    @JvmField var strip_recent_clipboard_chip: Boolean = true

    /** Idle whispers on the word strip. Default ON. */
    @JvmField var strip_whispers_enabled: Boolean = true

    /**
     * Sets the field and persists it with apply, which updates the in-memory preferences at once
     * and writes to disk later; version and snapshot are left as they are.
     */
    fun setVietlishEnhancedTelex(enabled: Boolean) {
        vietlish_enhanced_telex = enabled
        _prefs.edit().putBoolean("vietlish_enhanced_telex", enabled).apply()
    }

    /** Settings writers persist immediately. */
    fun setVietlishLiveTelexMode(mode: String) {
        // Example: "Telex" is stored as "simple" and an unknown mode as "smart_auto", so the field
        // and the stored value always agree.
        val normalized = normalizeVietlishLiveTelexMode(mode)
        vietlish_live_telex_mode = normalized
        _prefs.edit().putString("vietlish_live_telex_mode", normalized).apply()
    }

    fun setVietlishRetroactiveAutocorrect(enabled: Boolean) {
        vietlish_retroactive_autocorrect = enabled
        _prefs.edit().putBoolean("vietlish_retroactive_autocorrect", enabled).apply()
    }

    fun setVietlishTendencyLearning(enabled: Boolean) {
        vietlish_tendency_learning = enabled
        _prefs.edit().putBoolean("vietlish_tendency_learning", enabled).apply()
    }

    fun setVietlishUserShortcutsEnabled(enabled: Boolean) {
        vietlish_user_shortcuts_enabled = enabled
        _prefs.edit().putBoolean("vietlish_user_shortcuts_enabled", enabled).apply()
    }

    /**
     * Like the Vietlish writers, this setter and the ones below it persist the new value without
     * calling edit, so the snapshot keeps its previous version.
     */
    fun set_clipboard_history_enabled(value: Boolean) {
        clipboard_history_enabled = value
        _prefs.edit().putBoolean("clipboard_history_enabled", value).apply()
    }

    fun set_clipboard_history_limit(value: Int) {
        clipboard_history_limit = value
        _prefs.edit().putInt("clipboard_history_limit", value).apply()
    }

    /** Direct-persist: called during layout switches where `refresh()` is not triggered. */
    fun set_current_layout(l: Int) {
        // Captured before the index changes, so the comparison below can tell whether the switch
        // changed key sizes or borders.
        val geometryBefore = currentKeyGeometry()
        // Only the index of the current width class changes; the other class keeps its index.
        if (wide_screen) current_layout_wide = l else current_layout_narrow = l
        // Re-resolves margins and border for the new layout, using the metrics kept by the last
        // refresh.
        resolveKeyGeometry()
        // A geometry change must bump the version too.
        val geometryChanged = currentKeyGeometry() != geometryBefore
        // recomputeActiveLanguages sits to the left of || so it always runs and updates the
        // languages, even when the geometry also changed. If either changed, the empty edit bumps
        // version and republishes the snapshot.
        if (recomputeActiveLanguages() || geometryChanged) edit { }
        // Both indices are written, under the same keys refresh reads them from, so the next
        // refresh restores this choice.
        val editor = _prefs.edit()
        editor.putInt("current_layout_portrait", current_layout_narrow)
        editor.putInt("current_layout_landscape", current_layout_wide)
        editor.apply()
    }

    fun set_gif_enabled(value: Boolean) {
        gif_enabled = value
        _prefs.edit().putBoolean("gif_enabled", value).apply()
    }

    internal fun vietlishLiveTelexMode(): TypingMode {
        // Maps the normalized mode to a TypingMode: "smart_auto" gives SMART_AUTO, "off" and "vni"
        // both give OFF, and "simple" reaches the else branch and gives TELEX.
        return when (normalizeVietlishLiveTelexMode(vietlish_live_telex_mode)) {
            "off" -> TypingMode.OFF
            "vni" -> TypingMode.OFF
            "smart_auto" -> TypingMode.SMART_AUTO
            else -> TypingMode.TELEX
        }
    }

    fun vietlishCompositionMethod(): InputMethod {
        // Same lookup for the composition method, except that "vni" gives VNI here; "simple" again
        // falls to TELEX.
        return when (normalizeVietlishLiveTelexMode(vietlish_live_telex_mode)) {
            "off" -> InputMethod.OFF
            "vni" -> InputMethod.VNI
            "smart_auto" -> InputMethod.TELEX_SMART_AUTO
            else -> InputMethod.TELEX
        }
    }

    @JvmName("vietlishToneStyle\$LorriTec_release")
    internal fun vietlishToneStyle(): ToneStyle {
        // What unknown or empty text becomes is decided by ToneStyle.parse.
        return ToneStyle.parse(vietlish_tone_style)
    }

    /**
     * Read as a float in refresh, default 1.0, without clamping.
     */
    @JvmField var secondary_label_size_scale: Float = 1.0f

    /** Config version. Bumped on every change so that derived values are renewed. */
    @JvmField var version = 0

    /**
     * Re-resolves the three active languages from the layout tags and the user's choices, and
     * reports whether the result changed.
     */
    private fun recomputeActiveLanguages(): Boolean {
        val prev = activeLanguages()
        // Inputs are the per-layout language tags, the current layout index, the user's primary
        // and secondary choices, the multilang switch and the availability check; LocaleTags picks
        // the result.
        val l = LocaleTags.resolveLocale(
            layout_languages, get_current_layout(), user_primary_language,
            enable_multilang, user_secondary_language, languageIsAvailable()
        )
        primary_language = l.primary
        active_secondary_language = l.secondary
        layout_bound_language = l.layoutBound
        // Compares the new result with the previous ActiveLanguages by equals; set_current_layout
        // uses the answer to decide whether to bump version.
        return l != prev
    }

    private fun languageIsAvailable(): (String) -> Boolean {
        // With no injected check every language counts as available.
        return languageAvailability ?: { _ -> true }
    }

    /**
     * Runs f on this instance, then bumps version and rebuilds the snapshot, in that order, so the
     * new snapshot carries the new version; an empty lambda is used in this class just to force a
     * republish.
     */
    fun edit(f: (Config) -> Any?) { f(this); version += 1; publishSnapshot() }

    /** Immutable config snapshot, rebuilt by [publishSnapshot]. */
    @Volatile private var snapshot: ConfigSnapshot

    fun getSnapshot(): ConfigSnapshot = snapshot

    private fun publishSnapshot() {
        snapshot = buildSnapshot()
    }

    /**
     * Arguments are positional, so their order must match ConfigSnapshot's constructor. Settings
     * not listed here, such as the clipboard and Vietlish ones, are read only from Config itself.
     */
    private fun buildSnapshot(): ConfigSnapshot = ConfigSnapshot(
        circle_sensitivity, tap_duration_threshold, sound_on_keypress, haptic_key_release,
        double_tap_lock_shift, keyrepeat_enabled, keyrepeat_backspace_only, longPressTimeout, longPressInterval,
        selection_delete_vertical_speed, selection_delete_vertical_threshold, selection_delete_follow_finger,
        selection_delete_step_px, short_gestures_enabled, short_gesture_min_distance,
        short_gesture_max_distance, short_swipes_only, subkey_popover_enabled, subkey_popover_neutral_width,
        subkey_popover_neutral_height, swipe_dist_px, slide_step_px, swipe_typing_enabled,
        slider_speed_smoothing, slider_speed_max, marginTop, margin_bottom, margin_left, margin_right,
        keyPadding, labelTextSize, sublabelTextSize, secondary_label_size_scale, look_show_hints,
        look_key_preview, look_space_language, look_backdrop_motion, look_motion_tuning, characterSize,
        keyboardOpacity, themeName, swipe_trail_enabled, swipe_trail_effect, swipe_trail_color,
        swipe_trail_width, swipe_trail_glow_radius, typing_comfort_profile, curve_safe_outward_flicks,
        curve_bottom_row_flicks, wave_next_word_enabled, spacebar_2d_trackpad_enabled,
        swipe_live_preview_enabled, customize_keys_via_popover, version, continuous_swipe_enabled,
        primary_language, swipe_engine_mode, active_secondary_language
    )

    /**
     * Autocorrect settings are read in refresh without clamping; autocorrect_tuning is built by
     * AutocorrectTuningLoader from the same preferences.
     */
    @JvmField var autocorrect_enabled: Boolean = true
    @JvmField var autocorrect_min_word_length: Int = 2
    @JvmField var autocorrect_char_match_threshold: Float = 0.65f
    @JvmField var autocorrect_confidence_min_frequency: Int = 100
    @JvmField var autocorrect_max_length_diff: Int = 2
    @JvmField var autocorrect_prefix_length: Int = 0
    @JvmField var autocorrect_tuning: AutocorrectTuning? = null
    @JvmField var autocapitalize_i_words: Boolean = true
    @JvmField var swipe_final_autocorrect_enabled: Boolean = true
    /**
     * Clamped to fingerOcclusionRange in refresh.
     */
    @JvmField var finger_occlusion_offset: Int = 0

    // Short swipe gesture settings
    @JvmField var short_gestures_enabled: Boolean = true
    /**
     * Private, reached through the get and set methods near the end of the class; refresh reads
     * them without clamping, defaults 28 and 141, and both go into the snapshot.
     */
    private var short_gesture_min_distance: Int = 28
    private var short_gesture_max_distance: Int = 141
    /** Keyboard-level short-swipes-only mode; forces [swipe_typing_enabled] off while active. */
    @JvmField var short_swipes_only: Boolean = false

    // Subkey sliding popover
    @JvmField var subkey_popover_enabled: Boolean = true
    /**
     * Both neutral sizes are clamped to 20..150 in refresh, so a stored 10 becomes 20 and 200
     * becomes 150.
     */
    @JvmField var subkey_popover_neutral_width: Int = 60
    @JvmField var subkey_popover_neutral_height: Int = 60

    // Selection delete keypath
    @JvmField var selection_delete_vertical_threshold: Int = 40
    /**
     * Threshold and speed are read without clamping; follow_finger comes from the
     * "selection_delete_mode" text.
     */
    @JvmField var selection_delete_vertical_speed: Float = 0.4f
    @JvmField var selection_delete_follow_finger: Boolean = true
    /** Px of travel per step (pref in dp). */
    @JvmField var selection_delete_step_px: Float = 0f

    /**
     * Milliseconds; read as an int and widened to Long in refresh, like the other ms thresholds
     * below.
     */
    @JvmField var tap_duration_threshold: Long = 150L
    @JvmField var double_space_to_period: Boolean = true
    @JvmField var double_space_threshold: Long = 900L
    @JvmField var smart_punctuation: Boolean = true
    @JvmField var space_before_opening_punctuation: Boolean = true
    @JvmField var swipe_min_dwell_time: Long = 7L
    @JvmField var swipe_noise_threshold: Float = 1.26f
    @JvmField var swipe_high_velocity_threshold: Float = 1000.0f
    @JvmField var swipe_min_distance: Float = 72.0f
    @JvmField var swipe_min_key_distance: Float = 15.0f
    @JvmField var slider_speed_smoothing: Float = 0.6f
    @JvmField var slider_speed_max: Float = 6.0f
    @JvmField var swipe_trail_enabled: Boolean = true
    @JvmField var swipe_trail_effect: String = "solid"
    /**
     * 0xFFC0C0C0 does not fit in an Int literal, so it is written as a Long and toInt keeps the 32
     * ARGB bits, which makes the Int negative.
     */
    @JvmField var swipe_trail_color: Int = 0xFFC0C0C0.toInt()  // Light grey
    @JvmField var swipe_trail_width: Float = 8.0f
    @JvmField var swipe_trail_glow_radius: Float = 6.0f
    /**
     * Lowercased on load, so a stored "CTC" reads as "ctc".
     */
    @JvmField var swipe_engine_mode: String = "ctc"
    @JvmField var geo_max_results: Int = 10
    @JvmField var geo_frequency_weight: Float = 0.12f
    @JvmField var geo_endpoint_inset_kw: Float = 0.3f
    /**
     * Clamped to ctcBeamWidthRange in refresh.
     */
    @JvmField var ctc_beam_width: Int = 100
    @JvmField var swipe_context_rescoring: Boolean = false
    /** Packages that always paste raw. */
    @Volatile @JvmField var custom_terminal_packages: Set<String> = emptySet()
    @JvmField var auto_space_after_suggestion: Boolean = true  // Auto-space after a picked suggestion
    @JvmField var auto_space_before_suggestion: Boolean = true  // Auto-space before a picked suggestion
    @JvmField var backspace_undo_swipe: Boolean = false        // Backspace undoes last swipe (off by default)
    @JvmField var backspace_undo_autocorrect: Boolean = true   // Backspace right after an autocorrect restores the typed word
    /** Delete word/URL pairs at once; default ON. */
    @JvmField var delete_word_url_pairs: Boolean = true
    @JvmField var swipe_debug_detailed_logging: Boolean = false
    /**
     * The smoothing window and the thread count are clamped to their TuningRanges in refresh.
     */
    @JvmField var swipe_smoothing_window: Int = 3
    @JvmField var onnx_xnnpack_threads: Int = 2
    /** Space around keys, as a fraction of key width (0-1) */
    @JvmField var key_horizontal_margin = 0f
    /** Space around keys, as a fraction of key height (0-1) */
    @JvmField var key_vertical_margin = 0f

    /**
     * The current layout's key geometry ([currentKeyGeometry], in the settings' units) resolved over
     * the globals above, in their units: key margins as fractions of a key, the border radius as a
     * fraction of the key width (null while the border is off), the border width in pixels (0 while
     * off). Set at each refresh and layout switch.
     */
    @JvmField var layout_key_vertical_margin = 0f
    @JvmField var layout_key_horizontal_margin = 0f
    @JvmField var layout_border_radius: Float? = null
    @JvmField var layout_border_width = 0f
    /**
     * Display metrics of the last refresh, including the one the constructor runs.
     * set_current_layout relies on them through resolveKeyGeometry between refreshes. Being
     * lateinit, reading them before the first refresh would throw.
     */
    private lateinit var dm: DisplayMetrics

    /**
     * Resolves the current layout's geometry over the global key margins and border settings,
     * writing the four layout_ fields.
     */
    private fun resolveKeyGeometry() {
        // g holds the per-layout values in their settings units; each missing entry falls back to
        // the matching global field.
        val g = currentKeyGeometry()
        // Converts a dp value to pixels with the stored metrics.
        val dip = { v: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, dm) }
        // A BORDER entry turns the border on only when it equals exactly 1; any other value turns
        // it off. Without an entry, the global borderConfig decides.
        val border = g[KeyGeometry.BORDER]?.let { it == 1f } ?: borderConfig
        // A layout margin takes the same dp-to-pixel conversion and division by 100 as the global
        // margins in refresh; 1.5 at density 2 gives 3 / 100 = 0.03.
        layout_key_vertical_margin = g[KeyGeometry.VERTICAL_MARGIN]?.let { dip(it) / 100f } ?: key_vertical_margin
        layout_key_horizontal_margin = g[KeyGeometry.HORIZONTAL_MARGIN]?.let { dip(it) / 100f } ?: key_horizontal_margin
        // The layout radius is a percentage, so 20 becomes 0.2; the global fallback is already a
        // fraction. With the border off the radius is null.
        layout_border_radius = if (border) g[KeyGeometry.BORDER_RADIUS]?.div(100f) ?: customBorderRadius else null
        // Width: the layout value converted from dp to pixels, else the global width already in
        // pixels; 0 while the border is off.
        layout_border_width = if (border) g[KeyGeometry.BORDER_WIDTH]?.let(dip) ?: customBorderLineWidth else 0f
    }

    /** Reload only the sanitization settings. */
    fun reloadSanitizationSettings() {
        // All sanitization switches default to false except the system-clipboard switch, which
        // defaults to true.
        clipboard_sanitize_links_enabled = safeGetBoolean(_prefs, "clipboard_sanitize_links_enabled", false)
        clipboard_embed_enrich_enabled = safeGetBoolean(_prefs, "clipboard_embed_enrich_enabled", false)
        clipboard_custom_rules_enabled = safeGetBoolean(_prefs, "clipboard_custom_rules_enabled", false)
        val uriStr = safeGetString(_prefs, "clipboard_custom_rules_uri", "")
        // An empty stored uri becomes null, so null stands for no rules file.
        clipboard_custom_rules_uri = uriStr.ifEmpty { null }
        clipboard_sanitize_system_clipboard = safeGetBoolean(_prefs, "clipboard_sanitize_system_clipboard", true)
    }
    /** Reload only clipboard duration from disk. */
    fun reloadClipboardDuration() {
        // Stored as text; text that is not an integer, and the default, both give -1.
        this.clipboard_history_duration =
            safeGetString(_prefs, "clipboard_history_duration", "-1").toIntOrNull() ?: -1
    }

    fun get_current_layout(): Int {
        // The result depends on wide_screen at the time of the call, so the same stored
        // preferences can give different layouts in different orientations.
        return if (wide_screen) current_layout_wide else current_layout_narrow
    }

    /**
     * Reloads every setting from the preferences and derives the pixel, layout, language and theme
     * state from the given resources. It always ends with edit, so each call bumps version and
     * publishes a new snapshot.
     */
    fun refresh(resources: Resources, b_own_number_pad: Boolean?) {
        // Invalidate modify() memo on reload so fresh layout data is used
        KeyModifier.invalidateModifyMemo()
        // This local shadows the dm field; the field is set from it only near the end, once the
        // layouts and the width class are known.
        val dm = resources.displayMetrics
        orientation_landscape = (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // The second argument is stored as the foldable-unfolded state; null counts as folded.
        foldable_unfolded = b_own_number_pad ?: false
        val show_numpad_s = safeGetString(_prefs, "show_numpad", "never")
        // "landscape" leaves show_numpad false here and turns it on in the landscape branch below.
        show_numpad = "always" == show_numpad_s
        // Font scaling
        val font_scale: Float
        if (orientation_landscape) {
            if ("landscape" == show_numpad_s) show_numpad = true
            // The height percentage depends on orientation and fold state; KeyboardHeightPrefs
            // picks the stored variant.
            keyboardHeightPercent = KeyboardHeightPrefs.loadHeight(_prefs, true, foldable_unfolded)
            // Landscape labels are scaled by 1.25; the factor is applied to characterSize further
            // down.
            font_scale = 1.25f
        } else {
            keyboardHeightPercent = KeyboardHeightPrefs.loadHeight(_prefs, false, foldable_unfolded)
            font_scale = 1f
        }
        // Update layouts
        val loaded = LayoutsPreference.loadFromPreferences(resources, _prefs)
        layouts = loaded.layouts
        layout_languages = loaded.languages
        layout_themes = loaded.themes
        layout_key_geometry = loaded.keyGeometry
        layout_embedded_themes = loaded.embeddedThemes
        // Only the stored value "low_first" inverts the numpad; anything else keeps the default
        // order.
        inverse_numpad = safeGetString(_prefs, "numpad_layout", "default") == "low_first"
        scale_numpad_height = safeGetBoolean(_prefs, "scale_numpad_height", true)
        // Other settings
        val number_row = safeGetString(_prefs, "number_row", "no_number_row")
        // "no_number_row" hides the row and any other value shows it; only "symbols" also sets
        // number_row_symbols.
        add_number_row = number_row != "no_number_row"
        number_row_symbols = number_row == "symbols"
        // Ratio of the larger to the smaller dpi, never below 1; equal dpi gives 1.
        val dpi_ratio = max(dm.xdpi, dm.ydpi) / min(dm.xdpi, dm.ydpi)
        // Approximate key height: a tenth of the smaller screen side, corrected for non-square pixels
        val key_height_dpi = min(dm.widthPixels, dm.heightPixels) / 10f * dpi_ratio
        val swipe_scaling =
            (safeGetString(_prefs, "swipe_dist", "23").toFloatOrNull() ?: 23f) / 25f
        swipe_dist_px = swipe_scaling * key_height_dpi
        val slider_sensitivity = safeGetString(_prefs, "slider_sensitivity", "30").toFloatOrNull() ?: 30f
        // The sensitivity is clamped to sliderSensitivityRange before scaling; with 30 inside that
        // range and a 108 px estimate, 30 / 100 * 108 = 32.4 px per step.
        slide_step_px = slider_sensitivity.coerceIn(
            TuningRanges.sliderSensitivityRange.first.toFloat(),
            TuningRanges.sliderSensitivityRange.last.toFloat()
        ) / 100f * key_height_dpi
        sound_on_keypress = safeGetBoolean(_prefs, "sound_on_keypress", false)
        vibrate_custom = safeGetBoolean(_prefs, "vibrate_custom", false)
        vibrate_duration = safeGetInt(_prefs, "vibrate_duration", 20).toLong()
        // Haptic feedback settings
        haptic_enabled = safeGetBoolean(_prefs, "vibration_enabled", true)
        haptic_key_press = safeGetBoolean(_prefs, "haptic_key_press", true)
        haptic_key_release = safeGetBoolean(_prefs, "haptic_key_release", false)
        haptic_prediction_tap = safeGetBoolean(_prefs, "haptic_prediction_tap", true)
        haptic_trackpoint_activate = safeGetBoolean(_prefs, "haptic_trackpoint_activate", true)
        haptic_long_press = safeGetBoolean(_prefs, "haptic_long_press", true)
        haptic_swipe_complete = safeGetBoolean(_prefs, "haptic_swipe_complete", true)
        longPressTimeout = safeGetInt(_prefs, "longpress_timeout", 380).toLong()
        // A stored value outside longPressIntervalRange is moved to the nearest end of the range.
        longPressInterval = safeGetInt(_prefs, "longpress_interval", 25).coerceIn(
            TuningRanges.longPressIntervalRange.first,
            TuningRanges.longPressIntervalRange.last
        ).toLong()
        keyrepeat_enabled = safeGetBoolean(_prefs, "keyrepeat_enabled", true)
        keyrepeat_backspace_only = safeGetBoolean(_prefs, "keyrepeat_backspace_only", true)

        // Must run before the margin reads below, which take percentages of screenWidthPixels and
        // screenHeightPixels.
        applyScreenSize(dm.widthPixels, dm.heightPixels)

        // Margins are screen-relative percentages, read for the current orientation.
        margin_bottom = get_percent_pref_oriented_height("margin_bottom", 0, 0)
        margin_left = get_percent_pref_oriented_width("margin_left", 1, 5)
        margin_right = get_percent_pref_oriented_width("margin_right", 1, 5)
        // The mean of both side margins; 40 px and 120 px give 80 px.
        horizontal_margin = (margin_left + margin_right) / 2
        // Keys margins are independent of screen orientation.
        val key_vertical_margin_percent = get_dip_pref(dm, "key_vertical_margin", 1.5f)
        key_vertical_margin = key_vertical_margin_percent / 100f
        val key_horizontal_margin_percent = get_dip_pref(dm, "key_horizontal_margin", 2f)
        key_horizontal_margin = key_horizontal_margin_percent / 100f

        // Labels opacity
        labelBrightness =
            (safeGetInt(_prefs, "label_brightness", 100) * 255) / 100
        // Keyboard opacity
        keyboardOpacity =
            (safeGetInt(_prefs, "keyboard_opacity", 100) * 255) / 100
        // Key opacity
        keyOpacity =
            (safeGetInt(_prefs, "key_opacity", 100) * 255) / 100
        // Defaults to 80 %, which gives 204.
        keyActivatedOpacity =
            (safeGetInt(_prefs, "key_activated_opacity", 80) * 255) / 100
        keyBorderOpacity =
            (safeGetInt(_prefs, "key_border_opacity", 100) * 255) / 100
        borderConfig = safeGetBoolean(_prefs, "border_config", false)

        // Look
        look_show_hints = safeGetBoolean(_prefs, "look_show_hints", false)
        look_key_preview = safeGetBoolean(_prefs, "look_key_preview", true)
        look_space_language = safeGetBoolean(_prefs, "look_space_language", true)
        look_backdrop_motion = safeGetBoolean(_prefs, "look_backdrop_motion", true)
        // Nine preferences build the motion tuning; the resume, idle and fps defaults of 1000, 20
        // and 0 are passed on as read.
        look_motion_tuning = SceneMotionTuning.fromPercent(
            safeGetInt(_prefs, "look_motion_speed", 100),
            safeGetInt(_prefs, "look_motion_intensity", 100),
            safeGetInt(_prefs, "look_motion_twinkle", 55),
            safeGetBoolean(_prefs, "look_scene_crisp", false),
            safeGetInt(_prefs, "look_motion_resume_ms", 1000),
            safeGetInt(_prefs, "look_motion_idle_s", 20),
            safeGetInt(_prefs, "look_motion_fps", 0),
            safeGetBoolean(_prefs, "look_scene_overlay", true),
            safeGetBoolean(_prefs, "look_scene_true_black", false)
        )

        // Custom border: the radius pref is a percentage, stored here as a 0-1 fraction.
        val customBorderRadiusRaw = safeGetInt(_prefs, "custom_border_radius", 0).toFloat()
        // A stored 25 becomes 0.25.
        customBorderRadius = customBorderRadiusRaw / 100f
        // Default 0 dp; the result is in pixels.
        customBorderLineWidth = get_dip_pref(dm, "custom_border_line_width", 0.0f)

        double_tap_lock_shift = safeGetBoolean(_prefs, "lock_double_tap", true)
        // Clamped to characterSizeRange, then multiplied by the font scale, so the default 1.18
        // becomes 1.475 in landscape, provided 1.18 lies within the range.
        characterSize = safeGetFloat(_prefs, "character_size", 1.18f).coerceIn(
            TuningRanges.characterSizeRange.start,
            TuningRanges.characterSizeRange.endInclusive
        ) * font_scale
        secondary_label_size_scale = safeGetFloat(_prefs, "secondary_label_size_scale", 1.0f)

        autocapitalisation = safeGetBoolean(_prefs, "autocapitalisation", true)
        switch_input_immediate = safeGetBoolean(_prefs, "switch_input_immediate", false)
        enter_always_newline = safeGetBoolean(_prefs, "enter_always_newline", false)
        // Turn the "extra_keys" prefs into a map.
        val extraKeys = LinkedHashMap<KeyValue, KeyboardData.ExtraKey>()
        for (name in ExtraKeysPreference.extraKeys) {
            // Each extra key is on when its own preference is true; with no stored value
            // ExtraKeysPreference.defaultChecked decides.
            if (safeGetBoolean(_prefs, ExtraKeysPreference.prefKeyOfExtraKey(name),
                    ExtraKeysPreference.defaultChecked(name))) {
                val key = KeyValue.getKeyByName(name)
                // Listed names get fixed keyPosition arguments; the two word-delete keys take -1,
                // -1 next to "backspace". Any other name gets ExtraKey.DEFAULT.
                val position = when (name) {
                    "selectAll" -> ExtraKeysPreference.keyPosition(1, 0, "a", true)
                    "f12_placeholder" -> ExtraKeysPreference.keyPosition(0, 9, "0", false)
                    "f11_placeholder" -> ExtraKeysPreference.keyPosition(0, 8, "9", false)
                    "delete_word" -> ExtraKeysPreference.keyPosition(-1, -1, "backspace", false)
                    "cut" -> ExtraKeysPreference.keyPosition(2, 2, "x", true)
                    "copy" -> ExtraKeysPreference.keyPosition(2, 3, "c", true)
                    "menu" -> ExtraKeysPreference.keyPosition(2, 0, "shift", true)
                    "redo" -> ExtraKeysPreference.keyPosition(0, 5, "y", true)
                    "undo" -> ExtraKeysPreference.keyPosition(2, 1, "z", true)
                    "switch_backward" -> ExtraKeysPreference.keyPosition(3, 2, "space", false)
                    "paste" -> ExtraKeysPreference.keyPosition(2, 4, "v", true)
                    "switch_forward" -> ExtraKeysPreference.keyPosition(3, 3, "space", true)
                    "forward_delete_word" -> ExtraKeysPreference.keyPosition(-1, -1, "backspace", true)
                    else -> KeyboardData.ExtraKey.DEFAULT
                }
                // Two names resolving to the same KeyValue keep one entry, with the later
                // placement.
                extraKeys[key] = position
            }
        }
        extra_keys_param = extraKeys
        // Custom extra keys are stored as a JSON array of key names.
        val customKeys = LinkedHashMap<KeyValue, KeyboardData.ExtraKey>()
        // Read with plain getString, so a null result, or no stored value, means no custom keys.
        val customJson = _prefs.getString("custom_extra_keys", null)
        val customNames: List<String>? = if (customJson != null) {
            try {
                val names = ArrayList<String>()
                val array = JSONArray(customJson)
                for (i in 0 until array.length()) {
                    names.add(array.get(i) as String)
                }
                names
            } catch (e: JSONException) {
                Logs.exn("load_from_string", e)
                null
            }
        } else {
            null
        }
        if (customNames != null) {
            for (name in customNames) {
                // Repeated names collapse to one entry, each placed with ExtraKey.DEFAULT.
                customKeys[KeyValue.getKeyByName(name)] = KeyboardData.ExtraKey.DEFAULT
            }
        }
        extra_keys_custom = customKeys
        selected_number_layout = NumberLayout.parse(safeGetString(_prefs, "number_entry_layout", "pin"))
        // Both indices are reloaded on each refresh, replacing whatever set_current_layout held in
        // memory with the stored values.
        current_layout_narrow = safeGetInt(_prefs, "current_layout_portrait", 0)
        current_layout_wide = safeGetInt(_prefs, "current_layout_landscape", 0)
        // Text that is not an integer gives 2.
        circle_sensitivity = safeGetString(_prefs, "circle_sensitivity", "2").toIntOrNull() ?: 2
        val clipboardBool_history = safeGetBoolean(_prefs, "clipboard_history_enabled", true)
        val clipboardBool_pwdMgr = safeGetBoolean(_prefs, "clipboard_exclude_password_managers", true)
        val clipboardBool_sensitive = safeGetBoolean(_prefs, "clipboard_respect_sensitive_flag", true)
        val clipboardBool_textOnly = safeGetBoolean(_prefs, "clipboard_text_only", false)
        val clipboardBool_mediaEnabled = safeGetBoolean(_prefs, "clipboard_media_enabled", true)
        val clipboardInt_mediaMax = safeGetInt(_prefs, "clipboard_max_media_size_mb", 10).coerceIn(
            TuningRanges.clipboardMediaSizeRange.first,
            TuningRanges.clipboardMediaSizeRange.last
        )
        clipboard_history_enabled = clipboardBool_history
        // One load supplies the entry count, the item size in KB, the limit type and the total
        // size in MB.
        val limits = ClipboardHistoryLimits.load(_prefs)
        clipboard_history_limit = limits.maxEntries
        clipboard_pane_height_percent =
            safeGetInt(_prefs, "clipboard_pane_height_percent", 30).coerceIn(TuningRanges.clipboardPaneHeightRange)
        clipboard_max_item_size_kb = limits.maxItemSizeKb
        clipboard_limit_type = limits.limitType
        clipboard_size_limit_mb = limits.totalSizeMb
        clipboard_exclude_password_managers = clipboardBool_pwdMgr
        clipboard_history_duration =
            safeGetString(_prefs, "clipboard_history_duration", "-1").toIntOrNull() ?: -1
        clipboard_respect_sensitive_flag = clipboardBool_sensitive
        clipboard_text_only = clipboardBool_textOnly
        clipboard_pinned_enabled = safeGetBoolean(_prefs, "clipboard_pinned_enabled", true)
        clipboard_todo_enabled = safeGetBoolean(_prefs, "clipboard_todo_enabled", true)
        clipboard_swipe_delete_enabled = safeGetBoolean(_prefs, "clipboard_swipe_delete_enabled", true)
        clipboard_media_enabled = clipboardBool_mediaEnabled
        clipboard_max_media_size_mb = clipboardInt_mediaMax
        // Sanitization settings come through the reader that can also be called on its own.
        reloadSanitizationSettings()

        gif_enabled = safeGetBoolean(_prefs, "gif_enabled", false)
        voice_input_enabled = safeGetBoolean(_prefs, "voice_input_enabled", false)

        gif_thumbnail_columns = safeGetInt(_prefs, "gif_thumbnail_columns", 3).coerceIn(TuningRanges.gifColumnsRange)

        continuous_swipe_enabled = safeGetBoolean(_prefs, "continuous_swipe_enabled", true)
        swipe_typing_enabled = safeGetBoolean(_prefs, "swipe_typing_enabled", true)
        swipe_on_password_fields = safeGetBoolean(_prefs, "swipe_on_password_fields", false)
        swipe_show_debug_scores = safeGetBoolean(_prefs, "swipe_show_debug_scores", false)
        suggestion_provenance_markers = safeGetBoolean(_prefs, "suggestion_provenance_markers", false)
        show_exact_typed_word = safeGetBoolean(_prefs, "show_exact_typed_word", true)
        word_prediction_enabled = safeGetBoolean(_prefs, "word_prediction_enabled", true)
        suggestion_bar_opacity = safeGetInt(_prefs, "suggestion_bar_opacity", 80)
        prediction_context_boost = safeGetFloat(_prefs, "prediction_context_boost", 0.5f)
        prediction_frequency_scale = safeGetFloat(_prefs, "prediction_frequency_scale", 100.0f)
        context_aware_predictions_enabled = safeGetBoolean(_prefs, "context_aware_predictions_enabled", true)
        personalized_learning_enabled = safeGetBoolean(_prefs, "personalized_learning_enabled", true)
        on_device_learning_enabled = safeGetBoolean(_prefs, "on_device_learning_enabled", false)
        next_word_prediction_enabled = safeGetBoolean(_prefs, "next_word_prediction_enabled", true)
        next_word_use_learned = safeGetBoolean(_prefs, "next_word_use_learned", true)
        completions_use_learned = safeGetBoolean(_prefs, "completions_use_learned", true)
        next_word_use_learned_incognito = safeGetBoolean(_prefs, "next_word_use_learned_incognito", false)
        completions_use_learned_incognito = safeGetBoolean(_prefs, "completions_use_learned_incognito", false)
        context_source = safeGetString(_prefs, "context_source", "both")
        personalization_weight = safeGetFloat(_prefs, "personalization_weight", 1.0f)
        personalization_max_words = safeGetInt(_prefs, "personalization_max_words", 5000)
        learning_aggression = safeGetString(_prefs, "learning_aggression", "BALANCED")
        // The multilang switch and the language choices read below feed recomputeActiveLanguages
        // at the end of refresh.
        enable_multilang = safeGetBoolean(_prefs, "pref_enable_multilang", false)
        german_swiss_spelling = SwissGerman.isEnabled(_prefs)
        vietlish_bilingual_enabled = safeGetBoolean(_prefs, "vietlish_bilingual_enabled", true)
        vietlish_tone_style = safeGetString(_prefs, "vietlish_tone_style", "model")
        vietlish_live_telex_mode = normalizeVietlishLiveTelexMode(
            safeGetString(_prefs, "vietlish_live_telex_mode", "smart_auto")
        )
        vietlish_retroactive_autocorrect = safeGetBoolean(_prefs, "vietlish_retroactive_autocorrect", true)
        vietlish_tendency_learning = safeGetBoolean(_prefs, "vietlish_tendency_learning", true)
        vietlish_user_shortcuts_enabled = safeGetBoolean(_prefs, "vietlish_user_shortcuts_enabled", true)
        vietlish_enhanced_telex = safeGetBoolean(_prefs, "vietlish_enhanced_telex", false)
        // Read from "pref_language_priority", not from a key named like the field.
        vietlish_primary_language_bias = safeGetString(_prefs, "pref_language_priority", "auto")
        typing_comfort_profile = safeGetString(_prefs, "typing_comfort_profile", "balanced")
        curve_safe_outward_flicks = safeGetBoolean(_prefs, "curve_safe_outward_flicks", true)
        curve_bottom_row_flicks = safeGetBoolean(_prefs, "curve_bottom_row_flicks", false)
        wave_next_word_enabled = safeGetBoolean(_prefs, "wave_next_word_enabled", false)
        spacebar_2d_trackpad_enabled = safeGetBoolean(_prefs, "spacebar_2d_trackpad_enabled", true)
        swipe_live_preview_enabled = safeGetBoolean(_prefs, "swipe_live_preview_enabled", true)
        customize_keys_via_popover = safeGetBoolean(_prefs, "customize_keys_via_popover", false)
        strip_recent_clipboard_chip = safeGetBoolean(_prefs, "strip_recent_clipboard_chip", true)
        strip_whispers_enabled = safeGetBoolean(_prefs, "strip_whispers_enabled", true)
        // Primary defaults to "en" and secondary to "none"; LocaleTags turns them into the active
        // languages at the end of refresh.
        user_primary_language = safeGetString(_prefs, "pref_primary_language", "en")
        user_secondary_language = safeGetString(_prefs, "pref_secondary_language", "none")
        auto_detect_language = safeGetBoolean(_prefs, "pref_auto_detect_language", true)
        language_detection_sensitivity = safeGetFloat(_prefs, "pref_language_detection_sensitivity", 0.6f)
        secondary_prediction_weight = safeGetFloat(_prefs, "pref_secondary_prediction_weight", 0.9f)

        autocorrect_enabled = safeGetBoolean(_prefs, "autocorrect_enabled", true)
        autocorrect_min_word_length = safeGetInt(_prefs, "autocorrect_min_word_length", 2)
        autocorrect_char_match_threshold = safeGetFloat(_prefs, "autocorrect_char_match_threshold", 0.65f)
        autocorrect_confidence_min_frequency = safeGetInt(_prefs, "autocorrect_confidence_min_frequency", 100)
        autocapitalize_i_words = safeGetBoolean(_prefs, "autocapitalize_i_words", true)
        autocorrect_max_length_diff = safeGetInt(_prefs, "autocorrect_max_length_diff", 2)
        autocorrect_prefix_length = safeGetInt(_prefs, "autocorrect_prefix_length", 0)
        autocorrect_tuning = AutocorrectTuning.AutocorrectTuningLoader.load(_prefs)
        swipe_final_autocorrect_enabled = safeGetBoolean(_prefs, "swipe_final_autocorrect_enabled", true)

        finger_occlusion_offset =
            safeGetInt(_prefs, "finger_occlusion_offset", 0).coerceIn(TuningRanges.fingerOcclusionRange)
        short_gestures_enabled = safeGetBoolean(_prefs, "short_gestures_enabled", true)
        short_gesture_min_distance = safeGetInt(_prefs, "short_gesture_min_distance", 28)
        short_gesture_max_distance = safeGetInt(_prefs, "short_gesture_max_distance", 141)

        // Short swipes only requires short gestures and turns swipe typing off.
        short_swipes_only = short_gestures_enabled && safeGetBoolean(_prefs, "short_swipes_only", false)
        if (short_swipes_only) {
            swipe_typing_enabled = false
        }
        subkey_popover_enabled = safeGetBoolean(_prefs, "subkey_popover_enabled", true)
        subkey_popover_neutral_width =
            safeGetInt(_prefs, "subkey_popover_neutral_width", 60).coerceIn(20, 150)
        subkey_popover_neutral_height =
            safeGetInt(_prefs, "subkey_popover_neutral_height", 60).coerceIn(20, 150)

        selection_delete_vertical_threshold =
            safeGetInt(_prefs, "selection_delete_vertical_threshold", 40)
        selection_delete_vertical_speed =
            safeGetFloat(_prefs, "selection_delete_vertical_speed", 0.4f)
        selection_delete_follow_finger =
            safeGetString(_prefs, "selection_delete_mode", "follow").lowercase(Locale.ROOT) == "follow"
        selection_delete_step_px =
            safeGetInt(_prefs, "selection_delete_step_dp", 12).coerceIn(TuningRanges.selectionDeleteStepRange) * dm.density

        tap_duration_threshold = safeGetInt(_prefs, "tap_duration_threshold", 150).toLong()
        double_space_to_period = safeGetBoolean(_prefs, "double_space_to_period", true)
        double_space_threshold = safeGetInt(_prefs, "double_space_threshold", 900).toLong()
        smart_punctuation = safeGetBoolean(_prefs, "smart_punctuation", true)
        space_before_opening_punctuation =
            safeGetBoolean(_prefs, "space_before_opening_punctuation", true)
        swipe_min_dwell_time = safeGetInt(_prefs, "swipe_min_dwell_time", 7).toLong()
        swipe_noise_threshold = safeGetFloat(_prefs, "swipe_noise_threshold", 1.26f)
        swipe_high_velocity_threshold = safeGetFloat(_prefs, "swipe_high_velocity_threshold", 1000.0f)
        swipe_min_distance = safeGetFloat(_prefs, "swipe_min_distance", 72.0f)
        swipe_min_key_distance = safeGetFloat(_prefs, "swipe_min_key_distance", 15.0f)

        // Slider speed settings
        slider_speed_smoothing = safeGetFloat(_prefs, "slider_speed_smoothing", 0.6f)
        slider_speed_max = safeGetFloat(_prefs, "slider_speed_max", 6.0f)

        // Swipe trail settings
        swipe_trail_enabled = safeGetBoolean(_prefs, "swipe_trail_enabled", true)
        swipe_trail_effect = safeGetString(_prefs, "swipe_trail_effect", "solid")
        swipe_trail_color = safeGetInt(_prefs, "swipe_trail_color", 0xFFC0C0C0.toInt())
        swipe_trail_width = safeGetFloat(_prefs, "swipe_trail_width", 8.0f)
        swipe_trail_glow_radius = safeGetFloat(_prefs, "swipe_trail_glow_radius", 6.0f)

        // An unparseable package list counts as empty.
        val terminalPackages = TerminalPackages.parse(safeGetString(_prefs, "custom_terminal_packages", ""))
        // Any result other than Valid, an error included, leaves an empty set.
        custom_terminal_packages =
            (terminalPackages as? TerminalPackages.ParseResult.Valid)?.packages ?: emptySet()
        auto_space_after_suggestion = safeGetBoolean(_prefs, "auto_space_after_suggestion", true)
        auto_space_before_suggestion = safeGetBoolean(_prefs, "auto_space_before_suggestion", true)
        backspace_undo_swipe = safeGetBoolean(_prefs, "backspace_undo_swipe", false)
        backspace_undo_autocorrect = safeGetBoolean(_prefs, "backspace_undo_autocorrect", true)
        delete_word_url_pairs = safeGetBoolean(_prefs, "delete_word_url_pairs", true)
        swipe_debug_detailed_logging = safeGetBoolean(_prefs, "swipe_debug_detailed_logging", false)

        swipe_engine_mode = safeGetString(_prefs, "swipe_engine_mode", "ctc").lowercase(Locale.ROOT)
        geo_max_results = safeGetInt(_prefs, "geo_max_results", 10)
        geo_frequency_weight = safeGetFloat(_prefs, "geo_frequency_weight", 0.12f)
        geo_endpoint_inset_kw = safeGetFloat(_prefs, "geo_endpoint_inset_kw", 0.3f)
        ctc_beam_width = safeGetInt(_prefs, "ctc_beam_width", 100).coerceIn(TuningRanges.ctcBeamWidthRange)
        swipe_context_rescoring = safeGetBoolean(_prefs, "swipe_context_rescoring", false)
        swipe_smoothing_window =
            safeGetInt(_prefs, "swipe_smoothing_window", 3).coerceIn(TuningRanges.smoothingWindowRange)
        onnx_xnnpack_threads =
            safeGetInt(_prefs, "onnx_xnnpack_threads", 2).coerceIn(TuningRanges.xnnpackThreadsRange)

        // Width class from the current width in dp: 1080 px at density 2.625 is about 411 dp
        // (narrow), while the same phone in landscape at 2400 px is about 914 dp (wide). It is set
        // before the geometry, language and theme steps below because they all read
        // get_current_layout.
        wide_screen = (dm.widthPixels / dm.density) >= WIDE_DEVICE_THRESHOLD
        // After the globals and the layout index (of this width class) it resolves over
        this.dm = dm
        resolveKeyGeometry()
        // The changed flag is not needed here because the final edit bumps version anyway.
        recomputeActiveLanguages()
        // The Vietlish state, taken from the languages just resolved, sets the LayoutModifier
        // bottom-row preset and accent subkeys through its static setters.
        val vietlish = isVietlishActive()
        LayoutModifier.setBottomRowPreset(
            if (vietlish) LayoutModifier.BottomRow.MAINSTREAM else LayoutModifier.BottomRow.STANDARD
        )
        LayoutModifier.setVietlishAccentSubkeys(vietlish)
        // Read before recomputeActiveTheme, which uses it as the final fallback and when building
        // embedded theme ids.
        user_theme_name = effectiveGlobalTheme(_prefs, vietlish)
        recomputeActiveTheme { name -> getThemeId(resources, name) }
        // The empty edit bumps version and publishes a snapshot holding every value read above.
        edit { }
    }

    /**
     * dipPrefValue gives -1 for unset or unreadable values, so any negative stored value also
     * takes the default; the result is in pixels.
     */
    private fun get_dip_pref(dm: DisplayMetrics, name: String, default: Float) =
        dipPrefValue(_prefs, name).let { pref ->
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                if (pref < 0f) default else pref, dm)
        }

    /**
     * The injected size, when set, replaces both dimensions; otherwise the given width and height
     * are stored.
     */
    internal fun applyScreenSize(width: Int, height: Int) {
        val size = screenSize?.invoke()
        screenHeightPixels = size?.height ?: height
        screenWidthPixels = size?.width ?: width
    }

    private fun get_percent_pref_oriented_height(
        name: String,
        portraitDefault: Int,
        landscapeDefault: Int
    ): Float {
        val pref = orientedPercent(name, portraitDefault, landscapeDefault)
        // Clamped to heightMarginRange, then taken as a percentage of the screen height: 10 % of
        // 2400 px is 240 px.
        return pref.coerceIn(TuningRanges.heightMarginRange) * screenHeightPixels / 100.0f
    }

    private fun get_percent_pref_oriented_width(
        name: String,
        portraitDefault: Int,
        landscapeDefault: Int
    ): Float {
        val pref = orientedPercent(name, portraitDefault, landscapeDefault)
        // Same as the height case against screenWidthPixels and widthMarginRange.
        return pref.coerceIn(TuningRanges.widthMarginRange) * screenWidthPixels / 100.0f
    }

    /** Reads the screen-percentage pref [name] for the current orientation. */
    private fun orientedPercent(
        name: String,
        portraitDefault: Int,
        landscapeDefault: Int
    ): Int = KeyboardHeightPrefs.readHeight(
        MarginKeys.variantName(name, orientation_landscape, false),
        foldable_unfolded,
        if (orientation_landscape) landscapeDefault else portraitDefault,
        _prefs::contains,
        { key, default -> safeGetInt(_prefs, key, default) }
    )

    /** Finds the style id for a theme name. */
    private fun getThemeId(resources: Resources, theme_name: String): Int {
        // Light or dark is decided by the system night mode at the time of the call.
        return builtInThemeStyleId(theme_name, isSystemLight(resources))
    }

    /**
     * Bundles the three resolved languages; recomputeActiveLanguages compares against it.
     */
    fun activeLanguages(): ActiveLanguages = ActiveLanguages(
        primary_language,
        active_secondary_language,
        layout_bound_language,
    )

    @JvmField var add_number_row_unused_guard: Unit = Unit

    /**
     * Read from "pref_enable_multilang" in refresh.
     */
    @JvmField var enable_multilang: Boolean = false
    @JvmField var german_swiss_spelling: Boolean = false
    /** User's configured primary and secondary language tags. */
    private var user_primary_language: String = "en"
    private var user_secondary_language: String = "none"
    @JvmField var auto_detect_language: Boolean = true
    /** Sensitivity for language detection (0.0 = ignore, 1.0 = always switch). */
    @JvmField var language_detection_sensitivity: Float = 0.6f
    /** Weight multiplier for secondary language predictions relative to primary. */
    @JvmField var secondary_prediction_weight: Float = 0.9f
    /**
     * Results of recomputeActiveLanguages, which may differ from the user's choices when the
     * layout binds a language or a language is unavailable.
     */
    @JvmField var primary_language: String = "en"
    @JvmField var active_secondary_language: String? = null

    /**
     * Plain accessors for the private distances. The setters change memory only, do not persist,
     * and do not bump version, so the snapshot shows a new value only after the next edit.
     */
    fun getShort_gesture_max_distance_ZXXHsB0(): Int {
        return short_gesture_max_distance
    }

    fun getShort_gesture_min_distance_ZXXHsB0(): Int {
        return short_gesture_min_distance
    }

    fun setShort_gesture_max_distance_CG8hmBM(distance: Int) {
        short_gesture_max_distance = distance
    }

    fun setShort_gesture_min_distance_CG8hmBM(distance: Int) {
        short_gesture_min_distance = distance
    }

    /**
     * Decided by LanguageUtils.isVietnameseTransition from the three resolved languages and the
     * bilingual switch.
     */
    internal fun isVietlishActive(): Boolean = LanguageUtils.isVietnameseTransition(
        primary_language,
        active_secondary_language,
        layout_bound_language,
        vietlish_bilingual_enabled,
    )

    /**
     * Resolves the active theme for the current layout: an available layout theme,
     * else the layout's embedded theme, else the global theme.
     * @return true if any of the four theme fields changed.
     */
    internal fun recomputeActiveTheme(resolveId: (String) -> Int): Boolean {
        // The four fields are captured so the return value can report a change.
        val prev = listOf(themeName, layout_bound_theme, layout_missing_theme, layout_embedded_theme)
        val embeddedThemes = layout_embedded_themes ?: emptyList()
        val layoutThemes = layout_themes
        var currentLayout = get_current_layout()
        val globalTheme = user_theme_name
        // With no injected check every theme counts as available.
        val isThemeAvailable = themeAvailability ?: { _ -> true }
        // Each embedded spec is turned into an id by EmbeddedThemes.idFor together with
        // user_theme_name; null specs stay null.
        val embeddedIds = embeddedThemes.map { spec -> spec?.let { EmbeddedThemes.idFor(it, user_theme_name) } }
        // An index past the theme list falls back to 0, and the same clamped index picks the
        // embedded id; with three themes and layout 5, index 0 is used.
        if (currentLayout >= layoutThemes.size) currentLayout = 0
        val layoutTheme = layoutThemes.getOrNull(currentLayout)
        // Order: an available layout theme, else the embedded id, else the global theme. Example:
        // layout theme "x" unavailable with an embedded id present gives themeName = that id,
        // missing = "x", embedded = that id, bound = null.
        val active = if (layoutTheme != null && isThemeAvailable(layoutTheme)) {
            ActiveTheme(layoutTheme, layoutTheme, null, null)
        } else {
            val embeddedId = embeddedIds.getOrNull(currentLayout)
            if (embeddedId != null) {
                ActiveTheme(embeddedId, null, layoutTheme, embeddedId)
            } else {
                ActiveTheme(globalTheme, null, layoutTheme, null)
            }
        }

        themeName = active.themeName
        layout_bound_theme = active.boundTheme
        layout_missing_theme = active.missingTheme
        layout_embedded_theme = active.embeddedTheme
        // The resolver turns the chosen name into a style id; refresh passes getThemeId.
        theme = resolveId(themeName)

        val after = listOf(themeName, layout_bound_theme, layout_missing_theme, layout_embedded_theme)
        // Lists compare element by element, so any one of the four fields changing gives true.
        return after != prev
    }

    companion object {
        /** The style id of the theme [name] under [config] (DispatchLambda4 kind 1 hands it a theme name). */
        @JvmStatic
        fun resolve(config: Config, resources: Resources, name: String): Int = config.getThemeId(resources, name)

        /** The int preference [key] of [config]'s preferences, as orientedPercent reads it (DispatchLambda3 kind 2). */
        @JvmStatic
        fun readOrientedPercent(config: Config, key: String, default: Int): Int = safeGetInt(config._prefs, key, default)

        /** The index of [config]'s current layout (get_current_layout). */
        @JvmStatic
        fun currentLayoutUnit(config: Config): Int = config.get_current_layout()

        /** Config version, see [migrate]. */
        private const val CONFIG_VERSION = 7
        /**
         * Compared with the stored "margin_prefs_version"; the margin conversion runs only while
         * the stored value is lower.
         */
        private const val MARGIN_PREFS_VERSION = 1
        /** Width in dp above which a device is treated as a wide screen. */
        const val WIDE_DEVICE_THRESHOLD = 600

        @Volatile private var _globalConfig: Config? = null

        /** The stored value of the setting [key] of [prefs], whatever its type; null when it is not set. */
        @JvmStatic
        fun readValue(prefs: SharedPreferences, key: String): Any? = prefs.all[key]

        /** The string setting [key] of [prefs], or [default] when it is not set. */
        @JvmStatic
        fun readString(prefs: SharedPreferences, key: String, default: String): String = prefs.getString(key, default) ?: default

        /** Injectable theme availability. Null = everything available. */
        @Volatile
        var themeAvailability: ((String) -> Boolean)? = null

        /** Injectable language availability. Null = everything available. */
        @Volatile
        var languageAvailability: ((String) -> Boolean)? = null

        /** Injectable screen size, used instead of the display metrics when set. */
        @Volatile
        var screenSize: (() -> ScreenSize)? = null

        /**
         * Names the theme, language, Vietlish and layout-index settings read by
         * effectiveGlobalTheme(context, prefs), plus "layouts".
         */
        @get:JvmName("getGlobalThemePrefKeys\$LorriTec_release")
        internal val globalThemePrefKeys: Set<String> = setOf(
            "theme",
            "pref_primary_language",
            "pref_secondary_language",
            "pref_enable_multilang",
            "vietlish_bilingual_enabled",
            "layouts",
            "current_layout_portrait",
            "current_layout_landscape"
        )

        /** Returns the shared Config instance. */
        @JvmStatic
        fun globalConfig(): Config =
            _globalConfig
                ?: throw NullPointerException("Config not initialized — initGlobalConfig() must run before globalConfig()")

        /** Returns the shared Config instance or null if not initialized. */
        @JvmStatic
        fun globalConfigOrNull(): Config? = _globalConfig

        /** Convenience: global SharedPreferences. */
        @JvmStatic
        fun globalPrefs(): SharedPreferences = globalConfig()._prefs

        /** The stored value of the setting [key] (null when it is not set), as ContextInvoker's kind 0 reads it. */
        @JvmStatic
        fun valueFor(context: Context, key: String): Any? = DirectBootAwarePreferences.get_shared_preferences(context).all[key]

        /** Initialises the shared Config. */
        @JvmStatic
        fun initGlobalConfig(
            prefs: SharedPreferences,
            res: Resources,
            handler: IKeyEventHandler,
            foldable_unfolded: Boolean?
        ) {
            // Order matters: migrate first, then the margins (which need the metrics), then the
            // vibrate step, all before construction because the constructor's refresh reads the
            // migrated values. apply updates the in-memory preferences at once, so those writes
            // are already visible.
            migrate(prefs)
            // Converts the legacy dp margins to percentages; needs the display metrics.
            migrateMarginPrefs(prefs, res.displayMetrics)
            migrateForcedVibrateCustom(prefs)
            val config = Config(prefs, res, handler, foldable_unfolded)
            // Assigned only after the constructor, and with it the first refresh, has finished;
            // LayoutModifier.init then gets the finished config.
            _globalConfig = config
            LayoutModifier.init(config, res)
        }

        fun ensureLanguageAvailability(context: Context) {
            // Installed once; later calls keep the existing check, including one injected earlier.
            if (languageAvailability != null) return
            // Only the application context is captured by the check.
            val applicationContext = context.applicationContext
            // The gate is looked up and loaded again on every call of the check.
            languageAvailability = { lang ->
                val gate = LanguagePackGate.getInstance(applicationContext)
                gate.load()
                // Without enforcement every language counts as available.
                if (!gate.enforced) true else LanguagePacks.isInstalled(applicationContext, lang)
            }
        }

        /** Whether [lang] may be used: always, unless the language-pack gate is enforced and its pack is missing. */
        fun isLanguageAvailableIn(context: Context, lang: String): Boolean {
            val gate = LanguagePackGate.getInstance(context)
            gate.load()
            // Same rule as the check installed by ensureLanguageAvailability, computed directly
            // instead of being stored.
            return !gate.enforced || LanguagePacks.isInstalled(context, lang)
        }

        fun ensureThemeAvailability(context: Context) {
            if (themeAvailability == null) {
                // Bound to the ThemeProvider instance for this context.
                themeAvailability = ThemeProvider.getInstance(context)::isThemeAvailable
            }
        }

        /** Whether the theme [name] may be used, as the active theme is chosen (every theme while no check is set). */
        @JvmStatic
        fun isThemeAvailable(name: String): Boolean = (themeAvailability ?: { _ -> true })(name)

        /**
         * Only an explicit NIGHT_NO counts as light; night mode on or undefined gives false.
         */
        @JvmStatic
        fun isSystemLight(resources: Resources): Boolean {
            return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
        }

        /**
         * Picks a fixed style id for a theme name, a light/dark flag and an SDK level.
         */
        @JvmStatic
        @JvmOverloads
        fun builtInThemeStyleId(name: String, isLight: Boolean, sdk: Int = Build.VERSION.SDK_INT): Int {
            // Monet names choose between two styles by SDK level 31.
            val monet = sdk >= 31
            val lorriTecDark = 2131886381
            val lorriTecLight = 2131886383
            // decorative_ and custom_ names always take the dark style; look_ and embedded_ names
            // follow isLight.
            if (name.startsWith("decorative_") || name.startsWith("custom_")) return lorriTecDark
            if (name.startsWith("look_") || name.startsWith("embedded_")) {
                return if (isLight) lorriTecLight else lorriTecDark
            }
            // Example: "monet" at SDK 30 on a light system returns the same id as "light". Unknown
            // names, like "", choose by isLight, between the "light" and "dark" ids.
            return when (name) {
                "monetdark" -> if (monet) 2131886407 else 2131886375
                "monetlight" -> if (monet) 2131886408 else 2131886386
                "glidetapdark" -> lorriTecDark
                "glidetaplight" -> lorriTecLight
                "cobalt" -> 2131886374
                "desert" -> 2131886376
                "epaper" -> 2131887259
                "jungle" -> 2131886385
                "epaperblack" -> 2131887260
                "everforestlight" -> 2131886378
                "rosepine" -> 2131886455
                "" -> if (isLight) lorriTecLight else lorriTecDark
                "dark" -> 2131886375
                "pine" -> 2131886409
                "black" -> 2131886370
                "jewel" -> 2131886384
                "light" -> 2131886386
                "monet" -> when {
                    monet && isLight -> 2131886408
                    monet -> 2131886407
                    isLight -> 2131886386
                    else -> 2131886375
                }
                "white" -> 2131886872
                "altblack" -> 2131886082
                else -> if (isLight) 2131886386 else 2131886375
            }
        }

        /**
         * Returns the stored "theme", or "look_lorritec" when none is stored.
         */
        internal fun effectiveGlobalTheme(prefs: SharedPreferences, vietlishActive: Boolean): String {
            return safeGetString(prefs, "theme", "look_lorritec")
        }

        /**
         * Gives the global theme without a Config instance.
         */
        @JvmName("effectiveGlobalTheme\$LorriTec_release")
        internal fun effectiveGlobalTheme(context: Context, prefs: SharedPreferences): String {
            // A stored theme makes the language resolution below unnecessary.
            if (prefs.contains("theme")) {
                return effectiveGlobalTheme(prefs, false)
            }
            val resources = context.resources
            val dm = resources.displayMetrics
            // Width class computed the same way as in refresh.
            val wide = dm.widthPixels / dm.density >= WIDE_DEVICE_THRESHOLD
            val loaded = LayoutsPreference.loadFromPreferences(resources, prefs)
            // The index key is chosen by width class, matching get_current_layout.
            val currentLayout = safeGetInt(prefs, if (wide) "current_layout_landscape" else "current_layout_portrait", 0)
            val primary = safeGetString(prefs, "pref_primary_language", "en")
            val multilang = safeGetBoolean(prefs, "pref_enable_multilang", false)
            val secondary = safeGetString(prefs, "pref_secondary_language", "none")
            // Languages are resolved as in recomputeActiveLanguages, with
            // LanguagePacks.isInstalled as the availability check.
            val languages = LocaleTags.resolveLocale(loaded.languages, currentLayout, primary, multilang, secondary) { lang ->
                LanguagePacks.isInstalled(context, lang)
            }
            val vietlishEnabled = safeGetBoolean(prefs, "vietlish_bilingual_enabled", true)
            return effectiveGlobalTheme(
                prefs,
                LanguageUtils.isVietnameseTransition(languages.primary, languages.secondary, languages.layoutBound, vietlishEnabled)
            )
        }

        /** Clears a vibrate_custom flag that was forced on while the duration stayed at 20 ms; runs once. */
        @JvmStatic
        fun migrateForcedVibrateCustom(prefs: SharedPreferences) {
            // The flag written below turns this into a one-time step.
            if (prefs.getBoolean("vibrate_custom_migration_v1", false)) return
            val wasTrueVibrate = prefs.getBoolean("vibrate_custom", false)
            val leftVibratePredicate = safeGetInt(prefs, "vibrate_duration", 20) == 20
            val e = prefs.edit()
            // Only a set flag together with the 20 ms default duration is cleared; vibrate_custom
            // with 35 ms is kept. The done flag is written in every case.
            if (wasTrueVibrate && leftVibratePredicate) {
                e.putBoolean("vibrate_custom", false)
                Log.i("Config", "Cleared bug-forced vibrate_custom (#154 one-time migration)")
            }
            e.putBoolean("vibrate_custom_migration_v1", true)
            e.apply()
        }

        /** One-time conversion of the margin preferences from dp to screen percentages. */
        @JvmStatic
        private fun migrateMarginPrefs(prefs: SharedPreferences, dm: DisplayMetrics) {
            val current = prefs.getInt("margin_prefs_version", 0)
            if (current >= MARGIN_PREFS_VERSION) return
            Log.i("Config", "Migrating margin preferences from dp to percentage (version $current → $MARGIN_PREFS_VERSION)")

            val editor = prefs.edit()
            // Metrics of the screen at migration time, so the percentages depend on the
            // orientation at that moment.
            val density = dm.density
            val screenWidthPx = dm.widthPixels
            val screenHeightPx = dm.heightPixels

            /** A dp value stored under [key], written as a percentage of [screenPx] to [targets]. */
            data class Conversion(
                val key: String,
                val targets: List<String>,
                val screenPx: Int,
                val range: IntRange,
                val defaultPercent: Int
            )

            // Converts a key into itself. The base name and landscape flag choose the default from
            // MarginKeys.marginSlot. Every key passed in must start with margin_bottom_,
            // margin_left_ or margin_right_, or first throws.
            fun inPlace(key: String, screenPx: Int, range: IntRange): Conversion {
                val targets = listOf(key)
                val base = listOf("margin_bottom", "margin_left", "margin_right").first { key.startsWith("${it}_") }
                return Conversion(key, targets, screenPx, range,
                    MarginKeys.marginSlot(base, key.startsWith("${base}_landscape")))
            }

            // Three groups: allMarginKeys pairs give a source key and its target keys, measured
            // against the width with default 0; bottomKeys use the height; sideKeys use the width.
            val conversions =
                (MarginKeys.allMarginKeys as List<J3.g_2<List<String>, String>>).map { (targets, key) ->
                    Conversion(key, targets, screenWidthPx, TuningRanges.widthMarginRange, 0)
                } +
                    MarginKeys.bottomKeys.map { inPlace(it, screenHeightPx, TuningRanges.heightMarginRange) } +
                    MarginKeys.sideKeys.map { inPlace(it, screenWidthPx, TuningRanges.widthMarginRange) }

            for ((key, targets, screenPx, range, defaultPercent) in conversions) {
                // Keys never stored are skipped, so nothing is written for them.
                if (!prefs.contains(key)) continue
                try {
                    val storedDp = safeGetInt(prefs, key, defaultPercent)
                    // dp to px, then percent of the screen side, truncated and clamped: 16 dp at
                    // density 2.5 on a 1080 px width gives 40 / 1080 * 100 = 3.7, stored as 3.
                    val clamped = (storedDp * density / screenPx * 100).toInt().coerceIn(range)
                    targets.forEach { editor.putInt(it, clamped) }
                    // Drop the old key when it is not one of the targets.
                    if (key !in targets) editor.remove(key)
                    Log.i("Config", "Migrated $key: ${storedDp}dp → $clamped%")
                } catch (e: Exception) {
                    Log.w("Config", "Failed to migrate $key", e)
                }
            }
            // The version is written even if some keys failed, so the conversion runs once.
            editor.putInt("margin_prefs_version", MARGIN_PREFS_VERSION)
            editor.apply()
            Log.i("Config", "Margin preference migration complete")
        }

        /** Old `layout` values -> the layout store. */
        private fun migrate_layout(value: String?): LayoutsPreference.LayoutEntry =
            if (value != null && value != "system") {
                LayoutsPreference.BuiltInEntry(value, null, null, null)
            } else {
                LayoutsPreference.SystemEntry(null, null, null)
            }

        /** Tries each reader in turn; a reader that fails with a ClassCastException passes on to the next. */
        private fun <T> recoverMistyped(key: String, default: T, typeLabel: String, vararg readers: () -> T): T {
            // Readers run in order: a ClassCastException moves on to the next reader, any other
            // exception returns the default at once, and when every reader fails the default is
            // returned with a warning.
            for (reader in readers) {
                try {
                    return reader()
                } catch (e: ClassCastException) {
                    // Stored as yet another type: try the next reader.
                } catch (e: Exception) {
                    Log.w("Config", "Error reading $typeLabel preference $key, using default: $default")
                    return default
                }
            }
            Log.w("Config", "Corrupted $typeLabel preference $key, using default: $default")
            return default
        }

        /** A dimension pref stored as a float; -1 when unset. */
        fun getDipPrefFloat(prefs: SharedPreferences, key: String): Float = prefs.getFloat(key, -1f)

        /** Reads a dimension pref; -1 when unset or unreadable. */
        internal fun dipPrefValue(prefs: SharedPreferences, key: String): Float =
            try {
                // An int is read first; a float and then numeric text are tried through
                // recoverMistyped.
                prefs.getInt(key, -1).toFloat()
            } catch (e: ClassCastException) {
                recoverMistyped(key, -1f, "dimension",
                    { getDipPrefFloat(prefs, key) },
                    {
                        val stored = prefs.getString(key, null)
                        // Unparseable text gives -1 with a warning; no stored text gives -1
                        // without one.
                        stored?.toFloatOrNull() ?: run {
                            if (stored != null) {
                                Log.w("Config", "Unparseable dimension preference $key=\"$stored\", using default")
                            }
                            -1f
                        }
                    }
                )
            }

        /**
         * Reads a boolean; a value stored as text or as an int is accepted in the forms below.
         */
        @JvmStatic
        fun safeGetBoolean(prefs: SharedPreferences, key: String, default: Boolean): Boolean {
            return try {
                prefs.getBoolean(key, default)
            } catch (e: ClassCastException) {
                recoverMistyped(key, default, "boolean",
                    {
                        // Text is matched without case: "1", "yes" and "true" give true, "0", "no"
                        // and "false" give false, and other text gives the default without trying
                        // the int reader.
                        when (prefs.getString(key, null)?.lowercase(Locale.ROOT)) {
                            "1", "yes", "true" -> true
                            "0", "no", "false" -> false
                            else -> default
                        }
                    },
                    {
                        // Only 0 and 1 map to booleans; any other int gives the default.
                        when (prefs.getInt(key, -1)) {
                            0 -> false
                            1 -> true
                            else -> default
                        }
                    }
                )
            }
        }

        /** An int kept as text (a list preference's value); a value stored in another type is read by [safeGetInt]. */
        fun getIntFromString(prefs: SharedPreferences, key: String, default: Int): Int = safeGetInt(prefs, key, default)

        /** An int kept as text, its [default] given as text too. */
        fun getIntAsString(prefs: SharedPreferences, key: String, default: String): Int =
            prefs.getString(key, default)?.toIntOrNull() ?: default.toInt()

        /**
         * Reads an int, accepting a float or numeric text when the value was stored under another
         * type.
         */
        @JvmStatic
        fun safeGetInt(prefs: SharedPreferences, key: String, default: Int): Int {
            return try {
                prefs.getInt(key, default)
            } catch (e: ClassCastException) {
                recoverMistyped(key, default, "int",
                    {
                        // Float.MIN_VALUE marks an absent value; stored floats are truncated
                        // toward zero, so 3.9 becomes 3.
                        val stored = prefs.getFloat(key, Float.MIN_VALUE)
                        if (stored != Float.MIN_VALUE) stored.toInt() else default
                    },
                    { prefs.getString(key, null)?.trim()?.toIntOrNull() ?: default }
                )
            }
        }

        /**
         * Reads a float, accepting an int or numeric text, with a warning when one of those is
         * found.
         */
        @JvmStatic
        fun safeGetFloat(prefs: SharedPreferences, key: String, default: Float): Float {
            return try {
                prefs.getFloat(key, default)
            } catch (e: ClassCastException) {
                recoverMistyped(key, default, "float",
                    {
                        // Int.MIN_VALUE marks an absent value; a stored int such as 2 becomes 2.0.
                        val stored = prefs.getInt(key, Int.MIN_VALUE)
                        if (stored != Int.MIN_VALUE) {
                            Log.w("Config", "Float preference $key was stored as int: $stored")
                            stored.toFloat()
                        } else {
                            default
                        }
                    },
                    {
                        val stored = prefs.getString(key, null)
                        val parsed = stored?.toFloatOrNull()
                        if (parsed != null) {
                            Log.w("Config", "Float preference $key was stored as string: $stored")
                        }
                        parsed ?: default
                    }
                )
            }
        }

        /**
         * Reads a string, turning a stored int, float or boolean into its text form.
         */
        @JvmStatic
        fun safeGetString(prefs: SharedPreferences, key: String, default: String): String {
            return try {
                // A null from getString is replaced by the default.
                prefs.getString(key, default) ?: default
            } catch (e: ClassCastException) {
                recoverMistyped(key, default, "string",
                    {
                        val stored = prefs.getInt(key, Int.MIN_VALUE)
                        if (stored != Int.MIN_VALUE) {
                            Log.w("Config", "String preference $key was stored as int: $stored")
                            stored.toString()
                        } else {
                            default
                        }
                    },
                    {
                        val stored = prefs.getFloat(key, Float.MIN_VALUE)
                        if (stored != Float.MIN_VALUE) {
                            Log.w("Config", "String preference $key was stored as float: $stored")
                            stored.toString()
                        } else {
                            default
                        }
                    },
                    {
                        // Tried last: if the value is not a boolean either, the ClassCastException
                        // ends the chain and the default is returned.
                        val stored = prefs.getBoolean(key, false)
                        Log.w("Config", "String preference $key was stored as boolean: $stored")
                        stored.toString()
                    }
                )
            }
        }

        /** Maps legacy mode names onto the supported ones; unknown values become "smart_auto". */
        @JvmName("normalizeVietlishLiveTelexMode\$LorriTec_release")
        internal fun normalizeVietlishLiveTelexMode(mode: String): String {
            // Input is trimmed and lowercased first, so " Telex " gives "simple" and "VNI" gives
            // "vni".
            val normalized = mode.trim().lowercase(Locale.ROOT)
            return when (normalized) {
                "smart_auto", "simple", "off", "vni" -> normalized
                "full", "telex" -> "simple"
                else -> "smart_auto"
            }
        }

        /** Rewrites float prefs that were stored as int or string; unparseable ones are reset. */
        @JvmStatic
        fun repairCorruptedFloatPreferences(prefs: SharedPreferences) {
            // Each entry pairs a key with its default as text, parsed with toFloat below.
            val floatPrefs = arrayOf(
                arrayOf("character_size", "1.18"),
                arrayOf("secondary_label_size_scale", "1.0"),
                arrayOf("key_vertical_margin", "1.5"),
                arrayOf("key_horizontal_margin", "2.0"),
                arrayOf("custom_border_line_width", "0"),
                arrayOf("prediction_context_boost", "0.5"),
                arrayOf("prediction_frequency_scale", "100.0"),
                arrayOf("personalization_weight", "1.0"),
                arrayOf("autocorrect_char_match_threshold", "0.65"),
            )
            val editor = prefs.edit()
            var repaired = false
            for (entry in floatPrefs) {
                val key = entry[0]
                val default = entry[1].toFloat()
                try {
                    // getFloat succeeds for a missing or float value, so only values stored under
                    // another type reach the rewrite.
                    prefs.getFloat(key, default)
                } catch (e: ClassCastException) {
                    try {
                        // An int is stored back as a float, numeric text is parsed, and anything
                        // else is reset: an int 2 for key_horizontal_margin becomes 2.0, and the
                        // text "abc" becomes the default 2.0.
                        val stored = prefs.getInt(key, default.toInt())
                        val value = stored.toFloat()
                        editor.putFloat(key, value)
                        Log.w("Config", "Repaired corrupted preference $key: int $stored → float $value")
                    } catch (e2: ClassCastException) {
                        try {
                            val stored = prefs.getString(key, default.toString()) ?: default.toString()
                            val value = stored.toFloat()
                            editor.putFloat(key, value)
                            Log.w("Config", "Repaired corrupted preference $key: string \"$stored\" → float $value")
                        } catch (e3: Exception) {
                            editor.putFloat(key, default)
                            Log.w("Config", "Reset corrupted preference $key to default: $default")
                        }
                    }
                    repaired = true
                }
            }
            // The editor is applied only when at least one key was rewritten.
            if (repaired) {
                editor.apply()
                Log.i("Config", "Applied preference repairs")
            }
        }

        /**
         * Migrate preferences to current version.
         *
         * Must be called before Config is constructed, since Config reads these
         * preferences during refresh.
         */
        @JvmStatic
        fun migrate(prefs: SharedPreferences) {
            // A missing "version" key marks a new install; steps gated on hadVersion apply only to
            // upgrades.
            val hadVersion = prefs.contains("version")
            val newInstallDetected = !hadVersion
            val prev_version = prefs.getInt("version", 0)
            Logs.debug_config_migration(prev_version, CONFIG_VERSION)
            // Only an equal version returns early; any other value, a higher one included, runs
            // the steps below and rewrites the version to 7.
            if (prev_version == CONFIG_VERSION) return
            val e = prefs.edit()
            e.putInt("version", CONFIG_VERSION)

            // Upgrades before version 4 with a learning feature on get on-device learning enabled.
            val learningKeyPresent = prefs.contains("on_device_learning_enabled")
            // Each learning flag counts by its stored value when present, else by its default in
            // LearningFlags.defaults.
            val anyLearningFlagOn = LearningFlags.defaults.any { (key, default) ->
                if (prefs.contains(key)) safeGetBoolean(prefs, key, default) else default
            }
            // Upgrades from before version 4 with no stored consent and any learning flag on get
            // consent switched on.
            if (hadVersion && prev_version < 4 && !learningKeyPresent && anyLearningFlagOn) {
                e.putBoolean("on_device_learning_enabled", true)
            }
            if (hadVersion && prev_version < 4) {
                e.putBoolean("selection_history_reset_pending", true)
            }
            val popoverKeyPresent = prefs.contains("subkey_popover_enabled")
            val keyrepeatEnabled = safeGetBoolean(prefs, "keyrepeat_enabled", true)
            val keyrepeatBackspaceOnly = safeGetBoolean(prefs, "keyrepeat_backspace_only", true)
            // Upgrades from before version 5 with no popover setting, and key repeat on for every
            // key rather than backspace only, get the popover turned off.
            if (hadVersion && prev_version < 5 && !popoverKeyPresent && keyrepeatEnabled && !keyrepeatBackspaceOnly) {
                e.putBoolean("subkey_popover_enabled", false)
            }
            // Upgrades before version 6 seed the key border opacity from the key opacity.
            val borderOpacityPresent = prefs.contains("key_border_opacity")
            val keyOpacity = if (prefs.contains("key_opacity")) safeGetInt(prefs, "key_opacity", 100) else null
            // A seed is written only for upgrades from before version 6 with no border opacity and
            // a stored key opacity; key_opacity 70 gives key_border_opacity 70. Otherwise refresh
            // falls back to 100.
            val borderOpacitySeed =
                if (!hadVersion || prev_version >= 6 || borderOpacityPresent) null else keyOpacity
            if (borderOpacitySeed != null) {
                e.putInt("key_border_opacity", borderOpacitySeed)
            }
            // The plan gets the new-install flag, the previous version, the stored profile (null
            // when unset) and a contains check, and returns a profile and seed values.
            val profilePlan = DefaultsProfileMigration.plan(
                newInstallDetected,
                prev_version,
                if (prefs.contains("defaults_profile")) safeGetString(prefs, "defaults_profile", "") else null,
                prefs::contains
            )
            val profile = profilePlan.profile
            if (profile != null) {
                e.putString("defaults_profile", profile)
            }
            for ((key, value) in profilePlan.seeds) {
                when (value) {
                    is Boolean -> e.putBoolean(key, value)
                    is String -> e.putString(key, value)
                    else -> error("DefaultsProfileMigration seeds only Boolean/String values: $key")
                }
            }
            // Version 1: legacy one/two-layout preferences -> the layout store.
            if (prev_version < 1) {
                val l = ArrayList<LayoutsPreference.LayoutEntry>()
                l.add(migrate_layout(safeGetString(prefs, "layout", "system")))
                val snd_layout = safeGetString(prefs, "second_layout", "none")
                if (snd_layout != "none") {
                    l.add(migrate_layout(snd_layout))
                }
                val custom_layout = safeGetString(prefs, "custom_layout", "")
                if (custom_layout.isNotEmpty()) {
                    l.add(LayoutsPreference.CustomEntry.parse(custom_layout, null, null, null, null))
                }
                LayoutsPreference.saveToPreferences(e, l)
            }
            if (prev_version < 2) {
                // The old boolean maps to text: true gives "no_symbols", while false or unset
                // gives "no_number_row".
                e.putString("number_row",
                    if (prefs.getBoolean("number_row", false)) "no_symbols" else "no_number_row")
            }
            if (prev_version < 3 && !prefs.contains("number_entry_layout")) {
                // Written only when absent; pin_entry_enabled, true by default, gives "pin".
                e.putString("number_entry_layout",
                    if (prefs.getBoolean("pin_entry_enabled", true)) "pin" else "number")
            }
            e.apply()
        }
    }

    init {
        // Built first from the property initial values, because the snapshot field has no
        // initializer; refresh's final edit replaces it.
        snapshot = buildSnapshot()
        // Runs before refresh so that refresh reads the rewritten floats, which the in-memory
        // preferences already hold.
        repairCorruptedFloatPreferences(_prefs)
        // Builds all derived state, with foldableUnfolded passed on as refresh's foldable flag.
        refresh(resources, foldableUnfolded)
    }
}
