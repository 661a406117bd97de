package app.lorritec.keyboard.theme

/**
 * Paints a look's scene into pixels (what [ScenePainting] holds, before [SceneTrueBlack.apply] darkens it and
 * [SceneMotion.composite] composes it).
 */
object SceneRaster {
    /** The scene's sky colour at the top and ground colour at the bottom, opaque ARGB. */
    private fun colours(scene: SceneKind): Pair<Int, Int> = when (scene) {
        SceneKind.MEADOW -> 0xFF9FD3F0.toInt() to 0xFF5E9E3A.toInt()
        SceneKind.STREAM -> 0xFFA8D8E8.toInt() to 0xFF2F7F8C.toInt()
        SceneKind.RIVER_ROCKS -> 0xFFB8C8D4.toInt() to 0xFF6B6E70.toInt()
        SceneKind.FOREST -> 0xFF7FA88A.toInt() to 0xFF1F4A2A.toInt()
        SceneKind.SNOW -> 0xFFC9DDF0.toInt() to 0xFFF4F8FB.toInt()
        SceneKind.BEACH -> 0xFF8CCBEB.toInt() to 0xFFE8D3A0.toInt()
    }

    /**
     * A [widthPx]×[heightPx] painting of [scene]: its sky blending row by row into its ground, with no alternate
     * colours and no moving layers. An empty size gives an empty painting.
     */
    @Suppress("UNUSED_PARAMETER")
    fun paint(scene: SceneKind, widthPx: Int, heightPx: Int, density: Float): ScenePainting {
        val w = maxOf(0, widthPx)
        val h = maxOf(0, heightPx)
        val (top, bottom) = colours(scene)
        val base = IntArray(w * h)
        for (y in 0 until h) {
            val t = if (h > 1) y.toFloat() / (h - 1) else 0f
            fun ch(shift: Int): Int =
                ((top shr shift and 0xFF) + ((bottom shr shift and 0xFF) - (top shr shift and 0xFF)) * t + 0.5f).toInt()
            val c = (0xFF shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
            base.fill(c, y * w, y * w + w)
        }
        return ScenePainting(w, h, base, null, emptyList())
    }
}
