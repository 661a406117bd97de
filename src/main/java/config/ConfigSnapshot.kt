/*
 * Holds one immutable set of keyboard settings covering touch timing, key repeat, gesture
 * distances, margins and text sizes, look and theme, swipe trail, and language and swipe engine
 * choices. As a data class it gets equals, hashCode and copy from its constructor values, so two
 * snapshots are equal only when every one of those values matches. The derived
 * runLegacyAlongsideCtc property lives in the class body, so it takes no part in that comparison
 * or in copy. The hand-written toString replaces the generated one, and a few of its labels keep
 * the camelCase property name, for example longPressTimeout, marginTop and keyPadding.
 */
package config

import app.lorritec.keyboard.theme.SceneMotionTuning

/**
 * activeSecondaryLanguage is the only nullable value, and toString prints it as null when it is
 * absent. The class checks no ranges and no string contents, so themeName, swipeEngineMode,
 * swipeTrailEffect and typingComfortProfile hold whatever text the caller passes.
 * shortGestureMinDistance and shortGestureMaxDistance are plain Ints that toString prints with a
 * trailing percent sign, so a value of 30 appears as 30%. Use copy to change one value, since
 * every property is read-only.
 */
data class ConfigSnapshot(
    val circleSensitivity: Int,
    val tapDurationThreshold: Long,
    val soundOnKeypress: Boolean,
    val hapticKeyRelease: Boolean,
    val doubleTapLockShift: Boolean,
    val keyrepeatEnabled: Boolean,
    val keyrepeatBackspaceOnly: Boolean,
    val longPressTimeout: Long,
    val longPressInterval: Long,
    val selectionDeleteVerticalSpeed: Float,
    val selectionDeleteVerticalThreshold: Int,
    val selectionDeleteFollowFinger: Boolean,
    val selectionDeleteStepPx: Float,
    val shortGesturesEnabled: Boolean,
    val shortGestureMinDistance: Int,
    val shortGestureMaxDistance: Int,
    val shortSwipesOnly: Boolean,
    val subkeyPopoverEnabled: Boolean,
    val subkeyPopoverNeutralWidth: Int,
    val subkeyPopoverNeutralHeight: Int,
    val swipeDistPx: Float,
    val slideStepPx: Float,
    val swipeTypingEnabled: Boolean,
    val sliderSpeedSmoothing: Float,
    val sliderSpeedMax: Float,
    val marginTop: Float,
    val marginBottom: Float,
    val marginLeft: Float,
    val marginRight: Float,
    val keyPadding: Float,
    val labelTextSize: Float,
    val sublabelTextSize: Float,
    val secondaryLabelSizeScale: Float,
    val lookShowHints: Boolean,
    val lookKeyPreview: Boolean,
    val lookSpaceLanguage: Boolean,
    val lookBackdropMotion: Boolean,
    val lookMotionTuning: SceneMotionTuning,
    val characterSize: Float,
    val keyboardOpacity: Int,
    val themeName: String,
    val swipeTrailEnabled: Boolean,
    val swipeTrailEffect: String,
    val swipeTrailColor: Int,
    val swipeTrailWidth: Float,
    val swipeTrailGlowRadius: Float,
    val typingComfortProfile: String,
    val curveSafeOutwardFlicks: Boolean,
    val curveBottomRowFlicks: Boolean,
    val waveNextWordEnabled: Boolean,
    val spacebar2dTrackpadEnabled: Boolean,
    val swipeLivePreviewEnabled: Boolean,
    val customizeKeysViaPopover: Boolean,
    val version: Int,
    val continuousSwipeEnabled: Boolean,
    val primaryLanguage: String,
    val swipeEngineMode: String,
    val activeSecondaryLanguage: String?,
) {
    /**
     * Whether the legacy geometric decoder's layout is prepared beside the CTC one. No setting runs both decoders
     * (swipe_engine_mode is ctc or geometric): the CTC path takes the geometric decoder only as its fallback.
     */
    val runLegacyAlongsideCtc: Boolean get() = false

    // Uses the preference keys as labels; gesture distances are shown as percentages.
    override fun toString(): String =
        "ConfigSnapshot(circle_sensitivity=$circleSensitivity, tap_duration_threshold=$tapDurationThreshold" +
            ", sound_on_keypress=$soundOnKeypress, haptic_key_release=$hapticKeyRelease" +
            ", double_tap_lock_shift=$doubleTapLockShift, keyrepeat_enabled=$keyrepeatEnabled" +
            ", keyrepeat_backspace_only=$keyrepeatBackspaceOnly, longPressTimeout=$longPressTimeout" +
            ", longPressInterval=$longPressInterval, selection_delete_vertical_speed=$selectionDeleteVerticalSpeed" +
            ", selection_delete_vertical_threshold=$selectionDeleteVerticalThreshold" +
            ", selection_delete_follow_finger=$selectionDeleteFollowFinger" +
            ", selection_delete_step_px=$selectionDeleteStepPx, short_gestures_enabled=$shortGesturesEnabled" +
            ", short_gesture_min_distance=$shortGestureMinDistance%" +
            ", short_gesture_max_distance=$shortGestureMaxDistance%" +
            ", short_swipes_only=$shortSwipesOnly, subkey_popover_enabled=$subkeyPopoverEnabled" +
            ", subkey_popover_neutral_width=$subkeyPopoverNeutralWidth" +
            ", subkey_popover_neutral_height=$subkeyPopoverNeutralHeight, swipe_dist_px=$swipeDistPx" +
            ", slide_step_px=$slideStepPx, swipe_typing_enabled=$swipeTypingEnabled" +
            ", slider_speed_smoothing=$sliderSpeedSmoothing, slider_speed_max=$sliderSpeedMax" +
            ", marginTop=$marginTop, margin_bottom=$marginBottom, margin_left=$marginLeft" +
            ", margin_right=$marginRight, keyPadding=$keyPadding, labelTextSize=$labelTextSize" +
            ", sublabelTextSize=$sublabelTextSize, secondary_label_size_scale=$secondaryLabelSizeScale" +
            ", look_show_hints=$lookShowHints, look_key_preview=$lookKeyPreview" +
            ", look_space_language=$lookSpaceLanguage, look_backdrop_motion=$lookBackdropMotion" +
            ", look_motion_tuning=$lookMotionTuning, characterSize=$characterSize" +
            ", keyboardOpacity=$keyboardOpacity, themeName=$themeName, swipe_trail_enabled=$swipeTrailEnabled" +
            ", swipe_trail_effect=$swipeTrailEffect, swipe_trail_color=$swipeTrailColor" +
            ", swipe_trail_width=$swipeTrailWidth, swipe_trail_glow_radius=$swipeTrailGlowRadius" +
            ", typing_comfort_profile=$typingComfortProfile, curve_safe_outward_flicks=$curveSafeOutwardFlicks" +
            ", curve_bottom_row_flicks=$curveBottomRowFlicks, wave_next_word_enabled=$waveNextWordEnabled" +
            ", spacebar_2d_trackpad_enabled=$spacebar2dTrackpadEnabled" +
            ", swipe_live_preview_enabled=$swipeLivePreviewEnabled" +
            ", customize_keys_via_popover=$customizeKeysViaPopover, version=$version" +
            ", continuous_swipe_enabled=$continuousSwipeEnabled, primary_language=$primaryLanguage" +
            ", swipe_engine_mode=$swipeEngineMode, active_secondary_language=$activeSecondaryLanguage)"
}
