package util

/** An int range as a slider takes it: the same ends, as floats. */
fun IntRange.toPlainSize(): ClosedFloatingPointRange<Float> = first.toFloat()..last.toFloat()
