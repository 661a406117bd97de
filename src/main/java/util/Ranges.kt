package util

import kotlin.math.roundToInt

/** An int range as a slider takes it: the same ends, as floats. */
fun ClosedRange<Int>.toPlainSize(): ClosedFloatingPointRange<Float> = start.toFloat()..endInclusive.toFloat()

/** The stops between a slider's ends for the given increment; none when the increment is as wide as the range. */
fun sliderSteps(increment: Float, valueRange: ClosedFloatingPointRange<Float>): Int =
    (((valueRange.endInclusive - valueRange.start) / increment).roundToInt() - 1).coerceAtLeast(0)
