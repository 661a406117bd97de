package screens

import kotlin.math.roundToInt

/** The ranges of the clipboard sliders and the autocorrect tuning's stepped values. */
class SettingRanges {

    /** A slider's range with its step; [snap] puts a value on the nearest step inside the range. */
    class Stepped(@JvmField val min: Float, @JvmField val max: Float, @JvmField val step: Float) {
        fun snap(value: Float): Float {
            val steps = ((value.coerceIn(min, max) - min) / step).roundToInt()
            return (min + steps * step).coerceIn(min, max)
        }

        fun snapToInt(value: Float): Int = snap(value).roundToInt()

        val range: ClosedFloatingPointRange<Float> get() = min..max
    }

    companion object {
        @JvmField val historyCountRange = 0..500
        @JvmField val percentRange = 5..100
        @JvmField val entrySizeKbRange = 16..4096
        @JvmField val maxMinutesRange = 1..240

        @JvmField val weight = Stepped(0f, 2f, 0.05f)
        @JvmField val bias = Stepped(-1f, 1f, 0.05f)
        @JvmField val cutoff = Stepped(0f, 1f, 0.05f)
        @JvmField val level = Stepped(0f, 3f, 1f)
        @JvmField val limit = Stepped(1f, 10f, 1f)
    }
}
