/*
 * Holds the default values for the keyboard's preferences and a set of engine-related keys.
 * createDefaults builds a new map on each call, keyed by preference name, with each value boxed as
 * the type it is stored as: Integer, Float, Boolean or String. The reset listener uses both. It
 * passes engineKeys to the filterNot step of its removal pass and writes these defaults back by
 * type. No default here is a Long, so the reset's putLong branch is never reached by these
 * entries.
 */
package app.lorritec.settings;

import builders.MutableMap;

import kotlin.collections.SetsKt;

import java.util.Set;

public final class DefaultSettings {

    /**
     * None of these keys appears in the defaults map. The reset listener refers to them only
     * through its filterNot predicate.
     */
    public static final Set<String> engineKeys = SetsKt.setOf(new String[]{"swipe_engine_mode", "ctc_beam_width", "geo_max_results", "geo_frequency_weight", "geo_endpoint_inset_kw"});

    public static MutableMap createDefaults() {
        MutableMap defaults = new MutableMap<>();
        // Sizes, margins, opacities and brightness are plain Integers, written back with putInt.
        // The unit each one uses is decided by the code that reads it.
        defaults.put("keyboard_height", 27);
        defaults.put("keyboard_height_landscape", 40);
        defaults.put("label_brightness", 100);
        defaults.put("keyboard_opacity", 100);
        defaults.put("key_opacity", 100);
        defaults.put("key_border_opacity", 100);
        // This is the only Float default, so the reset writes it with putFloat. Reading it with
        // getInt later would fail because the stored type differs.
        defaults.put("character_size", Float.valueOf(1.18f));
        defaults.put("margin_bottom_portrait", 0);
        defaults.put("margin_bottom_landscape", 0);
        defaults.put("margin_left_portrait", 1);
        defaults.put("margin_left_landscape", 5);
        defaults.put("margin_right_portrait", 1);
        defaults.put("margin_right_landscape", 5);
        defaults.put("short_gestures_enabled", true);
        defaults.put("short_gesture_min_distance", 28);
        defaults.put("short_gesture_max_distance", 141);
        defaults.put("short_swipes_only", false);
        defaults.put("subkey_popover_enabled", true);
        defaults.put("subkey_popover_neutral_width", 60);
        defaults.put("subkey_popover_neutral_height", 60);
        defaults.put("swipe_smoothing_window", 3);
        defaults.put("onnx_xnnpack_threads", 2);
        defaults.put("vibrate_custom", false);
        defaults.put("vibrate_duration", 20);
        defaults.put("longpress_timeout", 380);
        defaults.put("keyrepeat_enabled", true);
        defaults.put("autocapitalisation", true);
        defaults.put("autocapitalize_i_words", true);
        defaults.put("double_space_to_period", true);
        defaults.put("smart_punctuation", true);
        defaults.put("space_before_opening_punctuation", true);
        defaults.put("tap_duration_threshold", 150);
        defaults.put("haptic_key_press", true);
        defaults.put("haptic_key_release", false);
        defaults.put("haptic_prediction_tap", true);
        defaults.put("haptic_trackpoint_activate", true);
        defaults.put("haptic_long_press", true);
        defaults.put("haptic_swipe_complete", true);
        defaults.put("swipe_typing_enabled", true);
        defaults.put("word_prediction_enabled", true);
        defaults.put("suggestion_bar_opacity", 80);
        defaults.put("context_aware_predictions_enabled", true);
        defaults.put("personalized_learning_enabled", true);
        defaults.put("autocorrect_enabled", true);
        defaults.put("swipe_final_autocorrect_enabled", true);
        defaults.put("swipe_trail_enabled", true);
        defaults.put("swipe_trail_effect", "solid");
        defaults.put("clipboard_history_enabled", true);
        defaults.put("clipboard_pane_height_percent", 30);
        // The history limit is stored as the Integer 0, and the history duration as the String
        // "-1". The reset therefore writes the duration with putString, not putInt.
        defaults.put("clipboard_history_limit", 0);
        defaults.put("clipboard_history_duration", "-1");
        defaults.put("clipboard_max_item_size_kb", 512);
        defaults.put("clipboard_limit_type", "count");
        defaults.put("clipboard_size_limit_mb", 5);
        defaults.put("clipboard_exclude_password_managers", true);
        defaults.put("clipboard_respect_sensitive_flag", true);
        defaults.put("clipboard_text_only", false);
        defaults.put("clipboard_pinned_enabled", true);
        defaults.put("clipboard_todo_enabled", true);
        defaults.put("clipboard_swipe_delete_enabled", true);
        defaults.put("debug_enabled", false);
        // An empty String is still written by the reset, so this key exists in the preferences
        // afterwards.
        defaults.put("custom_terminal_packages", "");
        // Each call starts from a new builder, so entries added during one call never reach
        // another call's result.
        return defaults.build();
    }
}
