package app.lorritec.keyboard.theme

import androidx.annotation.ColorInt

/**
 * One ribbon of an aurora: its wave shape ([edgeY], [amplitude], [waves], [phase],
 * [slope], [height]), its edge and top colours, its rays and the horizontal span
 * [xStart]..[xEnd] it covers.
 *
 * When [edgeColorEnd]/[topColorEnd] are non-null, the edge and top colours blend
 * toward them along the ribbon. [convergence] pulls the ribbon toward [radiantX];
 * at the default of 0 it changes nothing.
 */
data class AuroraRibbon(
    val edgeY: Float,
    val amplitude: Float,
    val waves: Float,
    val phase: Float,
    val slope: Float,
    val height: Float,
    @ColorInt val edgeColor: Int,
    @ColorInt val topColor: Int,
    val raysPer100Dp: Float,
    val rayContrast: Float,
    val seed: Long,
    val xStart: Float = 0f,
    val xEnd: Float = 1f,
    @ColorInt val edgeColorEnd: Int? = null,
    @ColorInt val topColorEnd: Int? = null,
    val convergence: Float = 0f,
    val radiantX: Float = 0.5f,
)
