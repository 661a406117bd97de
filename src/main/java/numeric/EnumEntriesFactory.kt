package numeric

import kotlin.math.exp

/** Numeric curves of the drawing code. */
object EnumEntriesFactory {
    /** The bell falloff e^(−x²): 1 at 0, falling towards 0 on both sides. */
    @JvmStatic
    fun logistic(x: Double): Double = exp(-x * x)
}
