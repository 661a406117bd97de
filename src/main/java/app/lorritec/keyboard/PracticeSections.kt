package app.lorritec.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

// The calibration screen's parts under the names that PracticeSectionsContent's section stack
// calls them: the banner, the two threshold sliders, the drag pad and the info card.

/** What a gesture tried on the drag pad was taken for: tap, short or long swipe (null before any). */
typealias PreviewResult = GestureType?

@Composable
fun TuningHeader() = BannerCard()

@Composable
fun TuningFooter() = InfoCard()

/** The threshold sliders of the lower (tap) and upper (short swipe) bound. */
@Composable
fun RangeControls(lower: Float, upper: Float, onLowerChange: (Float) -> Unit, onUpperChange: (Float) -> Unit) =
    ThresholdSliders(lower, upper, onLowerChange, onUpperChange)

/** The drag pad with both bounds marked; [onRelease] gets the length of a drag when it ends. */
@Composable
fun PreviewSection(
    lower: Float,
    upper: Float,
    width: Float,
    label: String,
    tint: Long,
    value: Float,
    onRelease: (Float) -> Unit,
) = GestureStatsPanel(lower, upper, width, label, Color(tint.toULong()), value, onRelease)

/**
 * A drag tried on the pad: its length is kept and counted, and it is taken for a tap, a short or a
 * long swipe by its share of the pad's [width] (the bounds are percentages of it).
 */
class PreviewChangeHandler(
    private val width: Float,
    private val value: MutableFloatState,
    private val counter: MutableIntState,
    private val lower: MutableFloatState,
    private val upper: MutableFloatState,
    private val result: MutableState<PreviewResult>,
) : (Float) -> Unit {
    override fun invoke(length: Float) {
        value.floatValue = length
        counter.intValue += 1
        val percent = if (width > 0f) length / width * 100f else 0f
        result.value = when {
            percent < lower.floatValue -> GestureType.TAP
            percent < upper.floatValue -> GestureType.SHORT
            else -> GestureType.LONG
        }
    }
}
