package app.lorritec.keyboard.theme

/**
 * The keyboard background: glows, ribbons, an optional scene and an
 * optional starfield.
 *
 * @property glows glow layers.
 * @property ribbons aurora ribbons.
 * @property scene optional scene; null for none.
 * @property stars optional starfield; null for none.
 * @property topFade depth of the fade at the top edge.
 */
data class LookBackdrop(
    val glows: List<AuroraGlow>,
    val ribbons: List<AuroraRibbon> = emptyList(),
    val scene: SceneKind? = null,
    val stars: LookStarfield? = null,
    val topFade: Float = 0.20f,
)
