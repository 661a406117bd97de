package app.lorritec.keyboard.theme

/**
 * A still image of a look's backdrop.
 */
object ScenePreview {

    /**
     * @return null when the size is empty or the backdrop has neither a scene
     * nor ribbons.
     */
    fun pixels(
        backdrop: LookBackdrop,
        accent: Int,
        widthPx: Int,
        heightPx: Int,
        density: Float,
        trueBlack: Boolean,
    ): IntArray? {
        // An empty size returns before any painting is done.
        if (widthPx <= 0 || heightPx <= 0) return null
        // A scene wins, and ribbons are ignored whenever one is set.
        backdrop.scene?.let { scene ->
            val pixels = SceneRaster.paint(scene, widthPx, heightPx, density)
            val shown = if (trueBlack) {
                SceneTrueBlack.apply(pixels, scene, density)
            } else {
                pixels
            }
            // The still shows the motion as it stands at time 0.0.
            return SceneMotion.composite(shown, 0.0)
        }
        if (backdrop.ribbons.isEmpty()) return null
        // Opaque accent, or plain black in true-black mode.
        val tint = if (trueBlack) 0xFF000000.toInt() else 0xFF000000.toInt() or accent
        return AuroraRaster.INSTANCE.render(tint, backdrop.ribbons, widthPx, heightPx, density)
    }
}
