@file:JvmName("SliderRanges")

package layout

import kotlin.math.roundToInt

// The slider helpers of AppUtilsKt (toFloatRange, getSliderSteps) as the calibration screen calls them; AppUtilsKt
// itself waits for Compose's focus classes.

/** An int range as a slider's float range. */
fun d4.i_2.toFloatRange(): d4.d_2 = d4.d_2(e.toFloat(), f.toFloat())

/** The stops between the ends for the given increment; none when the increment is wider than the range. */
fun sliderSteps(increment: Float, valueRange: ClosedFloatingPointRange<Float>): Int =
    (((valueRange.endInclusive - valueRange.start) / increment).roundToInt() - 1).coerceAtLeast(0)
