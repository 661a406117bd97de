/*
 * Settings for a seeded particle field: density per 100dp square, alpha and radius ranges,
 * optional tints and drift speed.
 */
package app.lorritec.keyboard.theme

data class LookStarfield(
    val perSquare100Dp: Float,
    val seed: Long,
    val color: Int,
    val minAlpha: Int,
    val maxAlpha: Int,
    val minRadiusDp: Float,
    val maxRadiusDp: Float,
    val glintEvery: Int,
    val shape: ParticleShape = ParticleShape.STAR,
    val tints: List<Int> = emptyList(),
    val driftXDpPerS: Float = 0f,
    val driftYDpPerS: Float = 0f,
)
