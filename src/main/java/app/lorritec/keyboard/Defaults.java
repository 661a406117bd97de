/*
 * Holds the keyboard's default setting values as public static constants grouped by feature, plus
 * one private set of app package names reached through an instance getter. Every field except
 * INSTANCE and that set is a constant variable: a primitive or string with a constant initializer.
 * Java copies such values into each class that reads them, so code built against an older value
 * keeps it until rebuilt. Several settings come as a pair: a string form and a numeric fallback
 * carrying the same number. The package set is the only value built when the class loads, and the
 * single instance is created before it.
 */
package app.lorritec.keyboard;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Default values for the keyboard settings.
 */
public final class Defaults {
    /**
     * The only instance, since the constructor is private. The only instance member is
     * getPASSWORD_MANAGER_PACKAGES, so this object is the way to reach that set. Static
     * initializers run in text order, so this object is built while PASSWORD_MANAGER_PACKAGES is
     * still unassigned.
     */
    public static final Defaults INSTANCE = new Defaults();

    /**
     * Empty, and it must stay free of reads of PASSWORD_MANAGER_PACKAGES, which is still null
     * while INSTANCE is built. The literal constants are assigned before any static initializer
     * runs, so reading those here would be fine.
     */
    private Defaults() {}

    // -- Theme & Layout ---------------------------------------------------

    public static final String THEME = "look_lorritec";
    public static final int KEY_BORDER_OPACITY = 100;
    public static final int KEYBOARD_HEIGHT_PORTRAIT = 27;
    public static final int KEYBOARD_HEIGHT_LANDSCAPE = 40;
    public static final int KEY_OPACITY = 100;
    public static final int KEY_ACTIVATED_OPACITY = 80;
    /**
     * String form of the setting; CIRCLE_SENSITIVITY_FALLBACK on the next line holds the same
     * number as an int. For example, Integer.parseInt("2") gives 2, so editing one without the
     * other makes the pair disagree.
     */
    public static final String CIRCLE_SENSITIVITY = "2";
    public static final int CIRCLE_SENSITIVITY_FALLBACK = 2;
    /**
     * SUBLABEL_TEXT_SIZE_FACTOR on the next line is about two thirds of this one (0.22 / 0.33 ≈
     * 0.67); changing only one of them changes that ratio.
     */
    public static final float LABEL_TEXT_SIZE_FACTOR = 0.33f;
    public static final float SUBLABEL_TEXT_SIZE_FACTOR = 0.22f;
    /**
     * Upper case here, while TYPING_COMFORT_PROFILE is lower case; String.equals is
     * case-sensitive, so any value compared against this one must use the exact same spelling.
     */
    public static final String LEARNING_AGGRESSION = "BALANCED";

    // -- Input & Behavior -------------------------------------------------

    public static final boolean SWIPE_TYPING_ENABLED = true;
    /**
     * Same pairing as CIRCLE_SENSITIVITY: Float.parseFloat("23") gives 23.0f, which equals
     * SWIPE_DIST_FALLBACK on the next line.
     */
    public static final String SWIPE_DIST = "23";
    public static final float SWIPE_DIST_FALLBACK = 23.0f;
    public static final float SWIPE_NOISE_THRESHOLD = 1.26f;
    public static final String TYPING_COMFORT_PROFILE = "balanced";
    /**
     * SWIPE_MIN_DISTANCE (72) is 4.8 times SWIPE_MIN_KEY_DISTANCE (15). Both are floats, unlike
     * the int short-gesture bounds that follow.
     */
    public static final float SWIPE_MIN_DISTANCE = 72f;
    public static final float SWIPE_MIN_KEY_DISTANCE = 15f;
    public static final boolean SHORT_GESTURES_ENABLED = true;
    /**
     * Lower end of a span whose upper end is SHORT_GESTURE_MAX_DISTANCE (141). With the minimum
     * below the maximum the span is 141 − 28 = 113 wide; raising this past 141 would leave the
     * span empty.
     */
    public static final int SHORT_GESTURE_MIN_DISTANCE = 28;
    public static final int SHORT_GESTURE_MAX_DISTANCE = 141;
    public static final float SLIDER_SENSITIVITY_FALLBACK = 30f;
    /**
     * String twin of SLIDER_SENSITIVITY_FALLBACK (30f) on the line above; Float.parseFloat("30")
     * gives 30.0f, so the two match.
     */
    public static final String SLIDER_SENSITIVITY = "30";
    public static final float SLIDER_SPEED_MAX = 6.0f;
    public static final int VIBRATE_DURATION = 20;
    public static final boolean ENTER_ALWAYS_NEWLINE = false;
    public static final boolean SUBKEY_POPOVER_ENABLED = true;
    public static final boolean WORD_PREDICTION_ENABLED = true;
    public static final boolean AUTO_SPACE_AFTER_SUGGESTION = true;
    public static final boolean AUTO_SPACE_BEFORE_SUGGESTION = true;
    public static final boolean CONTINUOUS_SWIPE_ENABLED = true;

    // -- Short Swipes -----------------------------------------------------

    public static final boolean SHORT_SWIPES_ONLY = false;
    public static final int SWIPE_MIN_DWELL_TIME = 7;

    // -- Autocorrect ------------------------------------------------------

    public static final boolean AUTOCORRECT_ENABLED = true;
    public static final float AUTOCORRECT_BAND_GAP = 0.1f;
    public static final float AUTOCORRECT_TRANSPOSITION_PENALTY = 0.15f;
    public static final int AUTOCORRECT_MAX_LENGTH_DIFF = 2;
    public static final int AUTOCORRECT_MAX_SUBSTITUTIONS = 2;
    public static final float AUTOCORRECT_MIN_EXACT_RATIO = 0.5f;
    public static final int AUTOCORRECT_PREFIX_LENGTH = 0;
    public static final int AUTOCORRECT_MIN_WORD_LENGTH = 2;
    public static final int AUTOCORRECT_MIN_FREQUENCY = 100;
    public static final int AUTOCORRECT_MAX_BEAM_CANDIDATES = 3;
    public static final float AUTOCORRECT_CHAR_MATCH_THRESHOLD = 0.65f;
    public static final String AUTOCORRECT_RANKING = "channel";
    /**
     * Both completion switches start off. AUTOCORRECT_COMPLETE_MIN_LENGTH (5), MAX_GAP (3) and
     * MARGIN (64f) below are set independently of them.
     */
    public static final boolean AUTOCORRECT_COMPLETE_WHEN_UNCORRECTED = false;
    public static final boolean AUTOCORRECT_COMPLETE_OVER_COMPLETION = false;
    public static final int AUTOCORRECT_COMPLETE_MIN_LENGTH = 5;
    public static final int AUTOCORRECT_COMPLETE_MAX_GAP = 3;
    /**
     * The same number 64 appears twice in different types: here as the float 64f, and in
     * AUTOCORRECT_DROPPED_DOUBLE_MARGIN as the int 64. Arithmetic that mixes the two is done in
     * float.
     */
    public static final float AUTOCORRECT_COMPLETE_MARGIN = 64f;
    public static final boolean AUTOCORRECT_INFLECTION_GUARD_ENABLED = true;
    public static final int AUTOCORRECT_INFLECTION_GUARD_MIN_STEM = 4;
    public static final boolean AUTOCORRECT_ELONGATION_COLLAPSE_ENABLED = true;
    public static final boolean AUTOCORRECT_DROPPED_DOUBLE_ENABLED = true;
    public static final int AUTOCORRECT_DROPPED_DOUBLE_MARGIN = 64;
    /**
     * Among the channel costs, inflection and double are 1.0, transposition 1.2, indel and
     * completion 1.5, and distance 2.0. Distance is the highest single cost and is still below the
     * 3.0 in AUTOCORRECT_CHANNEL_MAX_CORRECTION_COST.
     */
    public static final float AUTOCORRECT_CHANNEL_INFLECTION_COST = 1.0f;
    public static final float AUTOCORRECT_CHANNEL_DISTANCE_COST = 2.0f;
    public static final float AUTOCORRECT_CHANNEL_DOUBLE_COST = 1.0f;
    public static final float AUTOCORRECT_CHANNEL_TRANSPOSITION_COST = 1.2f;
    public static final float AUTOCORRECT_CHANNEL_INDEL_COST = 1.5f;
    public static final float AUTOCORRECT_CHANNEL_SHORT_DELETION_COST = 0.5f;
    /**
     * Goes with AUTOCORRECT_CHANNEL_SHORT_DELETION_COST (0.5) on the line above, the lowest
     * channel cost and a third of the 1.5 indel cost; the scope is a plain lower-case string.
     */
    public static final String AUTOCORRECT_CHANNEL_SHORT_DELETION_SCOPE = "hebrew";
    public static final float AUTOCORRECT_CHANNEL_ALIAS_BONUS = 0.25f;
    public static final float AUTOCORRECT_CHANNEL_FREQUENCY_WEIGHT = 0.005f;
    public static final float AUTOCORRECT_CHANNEL_COMPLETION_COST = 1.5f;
    public static final float AUTOCORRECT_CHANNEL_MAX_CORRECTION_COST = 3.0f;
    public static final int AUTOCORRECT_CHANNEL_COMPLETION_MIN_LENGTH = 3;
    public static final float AUTOCORRECT_LENGTH_EDIT_BUDGET = 0.5f;
    public static final boolean BACKSPACE_UNDO_AUTOCORRECT = true;
    public static final boolean BACKSPACE_UNDO_SWIPE = false;
    public static final String AUTOCORRECT_UNFINISHED_WORD_MODE = "keep";

    // -- Punctuation -------------------------------------------------------

    public static final boolean AUTOCAPITALISATION = true;
    public static final boolean DOUBLE_SPACE_TO_PERIOD = true;
    /**
     * Stored as an int like TAP_DURATION_THRESHOLD (150), which it exceeds six times over (900 /
     * 150 = 6).
     */
    public static final int DOUBLE_SPACE_THRESHOLD = 900;
    public static final boolean AUTOCAPITALIZE_I_WORDS = true;
    public static final boolean CURVE_BOTTOM_ROW_FLICKS = false;
    public static final boolean CURVE_SAFE_OUTWARD_FLICKS = true;

    public static final boolean SMART_PUNCTUATION = true;
    public static final boolean IME_DEFAULT_PROMPT_ENABLED = true;
    public static final boolean SPACE_BEFORE_OPENING_PUNCTUATION = true;
    public static final boolean SWITCH_INPUT_IMMEDIATE = false;
    public static final int TAP_DURATION_THRESHOLD = 150;

    // -- Neural Engine -----------------------------------------------------

    public static final String SWIPE_ENGINE_MODE = "ctc";
    public static final String SWIPE_FUZZY_MATCH_MODE = "edit_distance";
    public static final int CTC_BEAM_WIDTH = 100;
    public static final float PREDICTION_CONTEXT_BOOST = 0.5f;
    public static final float PREDICTION_FREQUENCY_SCALE = 100.0f;
    public static final int SWIPE_PREDICTION_SOURCE = 80;
    public static final float SWIPE_COMMON_WORDS_BOOST = 1.0f;
    public static final float SWIPE_TOP5000_BOOST = 1.0f;
    public static final float SWIPE_RARE_WORDS_PENALTY = 1.0f;
    public static final boolean SWIPE_LIVE_PREVIEW_ENABLED = true;
    public static final int ONNX_XNNPACK_THREADS = 2;

    // -- Trail -------------------------------------------------------------

    public static final boolean SWIPE_TRAIL_ENABLED = true;
    /**
     * A hex int literal whose top bit is set, so Java reads 0xFFC0C0C0 as a negative int; a sign
     * or greater-than-zero check on this value would treat it as below zero.
     */
    public static final int SWIPE_TRAIL_COLOR = 0xFFC0C0C0; // Silver
    public static final float SWIPE_TRAIL_WIDTH = 8f;
    public static final String SWIPE_TRAIL_EFFECT = "solid";
    public static final float SWIPE_TRAIL_GLOW_RADIUS = 6f;
    public static final float SWIPE_HIGH_VELOCITY_THRESHOLD = 1000f;

    // -- Performance -------------------------------------------------------

    public static final int KEYBOARD_OPACITY = 100;

    // -- Language & Input --------------------------------------------------

    public static final String PRIMARY_LANGUAGE = "en";
    public static final String PRIMARY_LANGUAGE_ALT = "es";
    /**
     * An absent language is written as the string "none" rather than null, so these language
     * fields are never null.
     */
    public static final String SECONDARY_LANGUAGE = "none";
    public static final String SECONDARY_LANGUAGE_ALT = "none";
    public static final boolean ENABLE_MULTILANG = false;
    public static final boolean WAVE_NEXT_WORD_ENABLED = false;
    public static final boolean SHOW_EXACT_TYPED_WORD = true;
    public static final int SWIPE_SMOOTHING_WINDOW = 3;
    public static final float GEO_ENDPOINT_INSET_KW = 0.3f;
    public static final float SLIDER_SPEED_SMOOTHING = 0.6f;
    public static final boolean SWIPE_FINAL_AUTOCORRECT_ENABLED = true;
    public static final boolean COMPLETIONS_USE_LEARNED = true;
    /**
     * Both the completion and the next-word settings have a learned-words flag that starts on and
     * an incognito variant that starts off; each of the four is a separate constant.
     */
    public static final boolean COMPLETIONS_USE_LEARNED_INCOGNITO = false;
    public static final boolean NEXT_WORD_PREDICTION_ENABLED = true;
    public static final boolean NEXT_WORD_USE_LEARNED = true;
    public static final boolean NEXT_WORD_USE_LEARNED_INCOGNITO = false;
    public static final boolean PERSONALIZED_LEARNING_ENABLED = true;
    public static final int PERSONALIZATION_MAX_WORDS = 5000;
    public static final float PERSONALIZATION_WEIGHT = 1.0f;
    public static final boolean ON_DEVICE_LEARNING_ENABLED = false;

    // -- Vietlish Input -----------------------------------------------------

    public static final String VIETLISH_PRIMARY_LANGUAGE_BIAS = "auto";
    public static final String VIETLISH_LIVE_TELEX_MODE = "smart_auto";
    public static final boolean VIETLISH_USER_SHORTCUTS_ENABLED = true;
    public static final boolean VIETLISH_ENHANCED_TELEX = false;
    public static final boolean VIETLISH_BILINGUAL_ENABLED = true;
    public static final boolean VIETLISH_TENDENCY_LEARNING = true;
    public static final boolean VIETLISH_RETROACTIVE_AUTOCORRECT = true;
    public static final String VIETLISH_TONE_STYLE = "model";
    public static final int GEO_MAX_RESULTS = 10;
    public static final float GEO_FREQUENCY_WEIGHT = 0.12f;
    public static final float SECONDARY_PREDICTION_WEIGHT = 0.9f;
    public static final float LANGUAGE_DETECTION_SENSITIVITY = 0.6f;
    public static final boolean AUTO_DETECT_LANGUAGE = true;

    // -- Visual Settings (Look) --------------------------------------------

    public static final boolean LOOK_SCENE_CRISP = false;
    public static final boolean LOOK_SCENE_TRUE_BLACK = false;
    public static final boolean LOOK_SCENE_OVERLAY = true;
    public static final int LOOK_MOTION_INTENSITY = 100;
    public static final int LOOK_MOTION_SPEED = 100;
    public static final boolean LOOK_BACKDROP_MOTION = true;
    public static final boolean LOOK_KEY_PREVIEW = true;
    public static final boolean LOOK_SPACE_LANGUAGE = true;
    public static final boolean LOOK_SHOW_HINTS = false;

    // -- Border, Margins & Composition ------------------------------------

    public static final boolean BORDER_CONFIG = false;
    public static final int CUSTOM_BORDER_RADIUS = 0;
    public static final int CUSTOM_BORDER_LINE_WIDTH = 0;
    public static final int MARGIN_LEFT_PORTRAIT = 1;
    public static final int MARGIN_RIGHT_PORTRAIT = 1;
    public static final int MARGIN_LEFT_LANDSCAPE = 5;
    public static final int MARGIN_RIGHT_LANDSCAPE = 5;
    public static final int MARGIN_BOTTOM_PORTRAIT = 0;
    public static final int MARGIN_BOTTOM_LANDSCAPE = 0;
    public static final float KEY_HORIZONTAL_MARGIN = 2f;
    public static final float KEY_VERTICAL_MARGIN = 1.5f;

    // -- Debug & Terminals -------------------------------------------------

    public static final boolean DEBUG_ENABLED = false;
    public static final String CUSTOM_TERMINAL_PACKAGES = "";

    // -- Voice / Input -----------------------------------------------------

    public static final boolean VOICE_INPUT_ENABLED = false;
    public static final boolean VOICE_GUIDANCE_ENABLED = false;

    // -- Feedback ----------------------------------------------------------

    public static final boolean SOUND_ON_KEYPRESS = false;
    public static final boolean HAPTIC_KEY_PRESS = true;
    public static final boolean HAPTIC_KEY_RELEASE = false;
    public static final boolean HAPTIC_LONG_PRESS = true;
    public static final boolean HAPTIC_SWIPE_COMPLETE = true;
    public static final boolean HAPTIC_PREDICTION_TAP = true;
    public static final boolean HAPTIC_TRACKPOINT_ACTIVATE = true;
    public static final float CHARACTER_SIZE = 1.18f;
    public static final float SECONDARY_LABEL_SIZE_SCALE = 1.0f;
    public static final int LABEL_BRIGHTNESS = 100;
    public static final int SUGGESTION_BAR_OPACITY = 80;
    /**
     * HORIZONTAL_MARGIN_PORTRAIT (3) and HORIZONTAL_MARGIN_LANDSCAPE (28) are separate from the
     * MARGIN_LEFT and MARGIN_RIGHT pairs above (1 and 5); nothing in this class ties them
     * together.
     */
    public static final int HORIZONTAL_MARGIN_PORTRAIT = 3;
    public static final int HORIZONTAL_MARGIN_LANDSCAPE = 28;
    public static final boolean CUSTOMIZE_KEYS_VIA_POPOVER = false;

    // -- Clipboard ----------------------------------------------------------

    public static final String CLIPBOARD_HISTORY_LIMIT = "0";
    public static final int CLIPBOARD_HISTORY_LIMIT_FALLBACK = 0;
    /**
     * The value is negative in both forms: Integer.parseInt("-1") gives -1, which matches
     * CLIPBOARD_HISTORY_DURATION_FALLBACK on the next line.
     */
    public static final String CLIPBOARD_HISTORY_DURATION = "-1";
    public static final int CLIPBOARD_HISTORY_DURATION_FALLBACK = -1;
    /**
     * Going by their suffixes, these limits use different units. CLIPBOARD_SIZE_LIMIT_MB (5) and
     * CLIPBOARD_MAX_MEDIA_SIZE_MB (10) are in megabytes, while CLIPBOARD_MAX_ITEM_SIZE_KB (512) is
     * in kilobytes, half of one megabyte at 1024 KB each.
     */
    public static final String CLIPBOARD_SIZE_LIMIT_MB = "5";
    public static final int CLIPBOARD_SIZE_LIMIT_MB_FALLBACK = 5;

    // -- Number Row & Layout -----------------------------------------------

    public static final String NUMBER_ROW = "no_number_row";
    public static final boolean VIBRATE_CUSTOM = false;
    public static final String NUMPAD_LAYOUT = "default";
    public static final String NUMBER_ENTRY_LAYOUT = "pin";
    public static final String SHOW_NUMPAD = "never";
    public static final boolean SCALE_NUMPAD_HEIGHT = true;
    public static final boolean SWIPE_DEBUG_DETAILED_LOGGING = false;
    public static final boolean SWIPE_SHOW_DEBUG_SCORES = false;

    // -- Clipboard history & privacy ----------------------------------------

    public static final boolean CLIPBOARD_HISTORY_ENABLED = true;
    public static final boolean CLIPBOARD_RESPECT_SENSITIVE_FLAG = true;
    public static final boolean CLIPBOARD_EXCLUDE_PASSWORD_MANAGERS = true;
    /**
     * A LinkedHashSet iterates in the order the names are listed and collapses any repeated entry
     * into one. The set is built once when the class loads, and it is the one static field not set
     * from a literal, so it is still null while INSTANCE is being constructed.
     */
    private static final Set<String> PASSWORD_MANAGER_PACKAGES = new LinkedHashSet<>(Arrays.asList(
        "com.x8bit.bitwarden",
        "com.onepassword.android", "com.agilebits.onepassword",
        "com.lastpass.lpandroid",
        "com.dashlane",
        "keepass2android.keepass2android", "keepass2android.keepass2android_nonet",
        "com.kunzisoft.keepass.free", "com.kunzisoft.keepass.pro", "com.kunzisoft.keepass.libre",
        "de.slackspace.openkeepass",
        "io.enpass.app",
        "com.nordpass.android.app.password.manager",
        "com.siber.roboform",
        "com.callpod.android_apps.keeper",
        "proton.android.pass",
        "com.safeincloud", "com.msecure", "com.zoho.vault",
        "com.stickypassword.android",
        "com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.chrome.canary",
        "com.microsoft.emmx",
        "com.samsung.android.samsungpass",
        "org.mozilla.firefox", "org.mozilla.firefox_beta", "org.mozilla.fenix"));
    public static final int CLIPBOARD_MAX_MEDIA_SIZE_MB = 10;
    public static final boolean CLIPBOARD_MEDIA_ENABLED = true;
    public static final boolean CLIPBOARD_PINNED_ENABLED = true;
    public static final boolean CLIPBOARD_PRIVATE_COPY_TOAST_ENABLED = true;
    public static final boolean CLIPBOARD_PRIVATE_COPY_TOOLBAR_ENABLED = false;
    public static final boolean CLIPBOARD_TODO_ENABLED = true;
    public static final boolean CLIPBOARD_SWIPE_DELETE_ENABLED = true;

    // -- Clipboard pane layout ---------------------------------------------

    public static final int CLIPBOARD_PANE_HEIGHT_PERCENT = 30;

    // -- Clipboard items & sanitizing ---------------------------------------

    public static final String CLIPBOARD_MAX_ITEM_SIZE_KB = "512";
    /**
     * Int twin of CLIPBOARD_MAX_ITEM_SIZE_KB above: Integer.parseInt("512") gives 512.
     */
    public static final int CLIPBOARD_MAX_ITEM_SIZE_KB_FALLBACK = 512;
    public static final boolean CLIPBOARD_EMBED_ENRICH_ENABLED = false;
    public static final boolean CLIPBOARD_SANITIZE_LINKS_ENABLED = false;
    public static final boolean CLIPBOARD_SANITIZE_SYSTEM_CLIPBOARD = true;
    public static final boolean CLIPBOARD_TEXT_ONLY = false;
    public static final boolean CLIPBOARD_CUSTOM_RULES_ENABLED = false;

    // -- Suggestion strip, editing & key repeat -----------------------------

    public static final boolean STRIP_WHISPERS_ENABLED = true;
    public static final boolean STRIP_RECENT_CLIPBOARD_CHIP = true;
    public static final boolean DELETE_WORD_URL_PAIRS = true;
    public static final boolean SPACEBAR_2D_TRACKPAD_ENABLED = true;
    public static final float SELECTION_DELETE_VERTICAL_SPEED = 0.4f;
    /**
     * The two mode names defined here; SELECTION_DELETE_MODE two lines down picks one of them.
     */
    public static final String SELECTION_DELETE_MODE_SPEED = "speed";
    public static final String SELECTION_DELETE_MODE_FOLLOW = "follow";
    /**
     * Initialised from SELECTION_DELETE_MODE_FOLLOW, so the default is "follow" and it is still a
     * constant variable. To change the default, point it at SELECTION_DELETE_MODE_SPEED instead of
     * retyping the string.
     */
    public static final String SELECTION_DELETE_MODE = SELECTION_DELETE_MODE_FOLLOW;
    public static final int SELECTION_DELETE_VERTICAL_THRESHOLD = 40;
    public static final int SELECTION_DELETE_STEP_DP = 12;
    public static final boolean KEYREPEAT_ENABLED = true;
    public static final boolean KEYREPEAT_BACKSPACE_ONLY = true;
    public static final int LONGPRESS_TIMEOUT = 380;
    public static final int LONGPRESS_INTERVAL = 25;
    public static final boolean HAPTIC_ENABLED = true;

    // -- Context ------------------------------------------------------------

    public static final String CONTEXT_SOURCE = "both";

    // -- Privacy ------------------------------------------------------------

    public static final boolean PRIVACY_COLLECT_PERFORMANCE = false;
    public static final boolean PRIVACY_COLLECT_SWIPE = false;
    public static final boolean PRIVACY_COLLECT_ERRORS = false;

    // -- Feedback & Compat --------------------------------------------------
    public static final boolean CONTEXT_AWARE_PREDICTIONS_ENABLED = true;
    public static final boolean SWIPE_CONTEXT_RESCORING = false;
    public static final boolean SUGGESTION_PROVENANCE_MARKERS = false;
    public static final boolean DOUBLE_TAP_LOCK_SHIFT = true;

    public static final boolean STICKY_KEYS_ENABLED = false;
    public static final int STICKY_KEYS_TIMEOUT = 5000;
    public static final boolean SWIPE_ON_PASSWORD_FIELDS = false;
    public static final int GIF_THUMBNAIL_COLUMNS = 3;
    public static final boolean GIF_ENABLED = false;
    public static final String CLIPBOARD_LIMIT_TYPE = "count";
    public static final int LOOK_MOTION_TWINKLE = 55;

    // -- Locale-specific spelling
    // ----------------------------------------------------------

    public static final boolean GERMAN_SWISS_SPELLING = false;

    // -- Popover, layout & motion ------------------------------------------

    public static final int SUBKEY_POPOVER_NEUTRAL_WIDTH = 60;
    /**
     * Width and height both sit at 60, inside the 20 to 150 span set by SUBKEY_POPOVER_NEUTRAL_MIN
     * and SUBKEY_POPOVER_NEUTRAL_MAX. A default outside that span breaks the order MIN ≤ default ≤
     * MAX.
     */
    public static final int SUBKEY_POPOVER_NEUTRAL_HEIGHT = 60;
    public static final int SUBKEY_POPOVER_NEUTRAL_MIN = 20;
    public static final int SUBKEY_POPOVER_NEUTRAL_MAX = 150;
    public static final int FINGER_OCCLUSION_OFFSET = 0;
    public static final int LOOK_MOTION_FPS = 0;
    public static final int LOOK_MOTION_IDLE_S = 20;
    public static final int LOOK_MOTION_RESUME_MS = 1000;

    /**
     * An instance method, so it is called through INSTANCE. It hands back the same set object on
     * every call rather than a copy, and changes a caller makes to it show up in later calls. Once
     * Defaults has finished loading, the field is assigned and the result is not null.
     */
    public final Set<String> getPASSWORD_MANAGER_PACKAGES() {
        return PASSWORD_MANAGER_PACKAGES;
    }

}
