package settings

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter

/**
 * A settings row's change callback; [index] picks the setting: 0 the sixth accessibility option,
 * 9 the tiles-per-row override, 18 the swipe trail colour (the value is its index in the colour
 * list). The state changes first, then the preference is written, which the keyboard follows.
 */
class SettingsToggleCallback(@JvmField val activity: SettingsActivity, @JvmField val index: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (index) {
            0 -> {
                activity.sixthAccessibilityOption.value = value as Boolean
                PreferenceWriter.write(activity, "accessibility_option_6", value)
            }
            9 -> {
                activity.tilesPerRowOverride.value = value as Boolean
                PreferenceWriter.write(activity, "tiles_per_row_override", value)
            }
            else -> {
                val argb = TRAIL_COLORS[(value as Int).coerceIn(0, TRAIL_COLORS.size - 1)]
                activity.swipeTrailColorState.intValue = argb
                PreferenceWriter.write(activity, "swipe_trail_color", argb)
            }
        }
        return Unit
    }

    companion object {
        /** The trail colours in the order the swipe trail section lists them. */
        @JvmField val TRAIL_COLORS = intArrayOf(
            0xFF2196F3.toInt(), 0xFF3498DB.toInt(), 0xFF2ECC71.toInt(), 0xFFF39C12.toInt(),
            0xFFE74C3C.toInt(), 0xFFC0C0C0.toInt(), 0xFFFFD700.toInt(),
        )
    }
}
