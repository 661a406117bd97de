package components

import app.lorritec.keyboard.R

/** The gesture presets: a long-hold time (ms) and the main and corner swipe distances (px); CUSTOM is any other mix. */
enum class GesturePreset(val labelRes: Int, val longHoldTime: Int, val mainDistance: Float, val cornerDistance: Float) {
    RELAXED(R.string.gesture_preset_relaxed, 30, 80.0f, 60.0f),
    BALANCED(R.string.gesture_preset_balanced, 7, 72.0f, 15.0f),
    QUICK(R.string.gesture_preset_quick, 5, 30.0f, 15.0f),
    CUSTOM(R.string.gesture_preset_custom, 0, 0.0f, 0.0f),
}

/** The three values a preset sets, to tell which preset the current settings match. */
data class GesturePresetValues(val longHoldTime: Int, val mainDistance: Float, val cornerDistance: Float)
