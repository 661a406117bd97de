package S2

import androidx.compose.runtime.MutableFloatState
import kotlin.math.roundToInt

/**
 * PracticeSectionsContent's upper-bound slider: [upper] takes the value, and both bounds (lower
 * first) are saved through [store], rounded.
 */
class D0_2(
    private val store: settings.ShortSwipeCalibrationAction,
    private val upper: MutableFloatState,
    private val lower: MutableFloatState,
    @Suppress("unused") private val kind: Int,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        upper.floatValue = value
        store.invoke(lower.floatValue.roundToInt(), upper.floatValue.roundToInt())
    }
}
