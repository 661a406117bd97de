package app.lorritec.keyboard.theme

/**
 * A painted scene: what [SceneRaster.paint] returns and [SceneTrueBlack.apply]
 * darkens.
 */
class ScenePainting(
    val width: Int,
    val height: Int,
    val base: IntArray,
    val alt: IntArray?,
    val layers: List<SceneLayer>,
    val surface: SurfaceMask? = null,
) {
    /**
     * A missing alt counts as 0. Example: a 100x50 base and alt plus one 10x10 layer give 5000 +
     * 5000 + 100 = 10100.
     */
    val pixelCount: Int get() = base.size + (alt?.size ?: 0) + layers.sumOf { it.pixels.size }
}
