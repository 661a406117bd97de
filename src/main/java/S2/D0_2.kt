package S2

import androidx.compose.runtime.MutableFloatState
import kotlin.math.roundToInt

/**
 * A merged lambda class of the compiled form (S2.D0_2). Kind 4 is PracticeSectionsContent's upper-bound slider:
 * [upper] takes the value, and both bounds (lower first) are saved through [store], rounded. The layout options
 * sheet's row tap (LayoutOptionsList) hands its D0_2 a row index: another kind, whose job no file here holds.
 */
class D0_2(
    private val store: settings.ShortSwipeCalibrationAction,
    private val upper: MutableFloatState,
    private val lower: MutableFloatState,
    private val kind: Int,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        if (kind != 4) throw UnsupportedOperationException("S2.D0_2 kind $kind is not written yet")
        upper.floatValue = value
        store.invoke(lower.floatValue.roundToInt(), upper.floatValue.roundToInt())
    }
}
