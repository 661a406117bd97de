package R2

import androidx.compose.runtime.MutableFloatState
import kotlin.math.roundToInt

/**
 * PracticeSectionsContent's lower-bound slider: [lower] takes the value, the upper bound is raised
 * to it, and both are saved through [store], rounded.
 */
class LowerBoundChange(
    private val store: settings.ShortSwipeCalibrationAction,
    private val lower: MutableFloatState,
    private val upper: MutableFloatState,
    @Suppress("unused") private val kind: Int,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        lower.floatValue = value
        if (upper.floatValue < value) upper.floatValue = value
        store.invoke(lower.floatValue.roundToInt(), upper.floatValue.roundToInt())
    }
}
