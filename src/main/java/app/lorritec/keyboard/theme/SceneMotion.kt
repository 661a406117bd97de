package app.lorritec.keyboard.theme

import kotlin.math.*

/**
 * Per-frame motion for [ScenePainting] layers: displacement, opacity and compositing, all derived
 * from a clock in seconds.
 */
object SceneMotion {
    /** Mesh cell size used by [meshColumns] and [meshRows]. */
    const val CELL: Int = 24

    /** Below this level of the roll's sine the layer stays fully hidden. */
    const val ROLL_HIDDEN: Float = 0.05f

    /** Fraction of a wash period spent rising; the remainder falls back. */
    private const val SURGE = 0.38f

    /** 0..1 progress through the layer's period, with its phase offset applied. */
    private fun cycle(
        motion: LayerMotion,
        seconds: Double,
    ): Float {
        val p = seconds / motion.periodS + motion.phase
        // Subtracting the floor keeps the result in 0..1 even when the sum is negative: -0.25
        // gives 0.75.
        return (p - floor(p)).toFloat()
    }

    /** A sum of two sines standing in for wind, travelling along x by the layer's wavelength. */
    private fun gust(
        motion: LayerMotion,
        homeX: Float,
        seconds: Double,
    ): Float {
        // A wavelength of zero or less drops the travel along x instead of dividing by it.
        val x = if (motion.wavelength > 0f) homeX / motion.wavelength else 0f
        val u = seconds / motion.periodS + motion.phase
        val broad = sin(2.0 * PI * (u - x))
        val detail = sin(2.0 * PI * (seconds / (motion.periodS * 1.73) + motion.phase * 1.7 - x * 0.71) + 1.1)
        // The weights sum to 1, so the result stays within bias ± 1.
        return (motion.bias + 0.62 * broad + 0.38 * detail).toFloat()
    }

    /** Opacity of a layer at this instant; only washes and rolls fade. */
    fun alpha(
        motion: LayerMotion,
        seconds: Double,
    ): Float =
        when (motion.kind) {
            LayerMotionKind.WASH -> {
                val t = cycle(motion, seconds)
                // Rises from 1 - fade at the period start to full opacity at SURGE, then falls
                // linearly back, so the wrap has no jump. With fade 0.4, t = 0.19 gives 0.9.
                if (t < SURGE) {
                    val s = 1f - t / SURGE
                    1f - motion.fade * s * s
                } else {
                    1f - ((t - SURGE) / (1f - SURGE)) * motion.fade
                }
            }
            // The sine is 0 at both ends of the period and 1 midway. Values under ROLL_HIDDEN
            // clamp to 0 and the rest rescale so the peak stays 1, which hides the layer where its
            // offset snaps back.
            LayerMotionKind.ROLL -> {
                ((sin(cycle(motion, seconds) * PI).toFloat() - ROLL_HIDDEN) / (1f - ROLL_HIDDEN)).coerceAtLeast(0f).pow(0.8f)
            }
            else -> 1f
        }

    /**
     * The composited [ScenePainting.width]×[ScenePainting.height] opaque pixels at [seconds].
     *
     * [accentMix] blends the base colours toward the painting's alternate colours, when it has them.
     */
    fun composite(
        painting: ScenePainting,
        seconds: Double,
        accentMix: Float = 0f,
    ): IntArray {
        val width = painting.width
        val height = painting.height
        val count = width * height
        val r = FloatArray(count)
        val g = FloatArray(count)
        val b = FloatArray(count)
        val alt = painting.alt
        for (i in 0 until count) {
            val c = painting.base[i]
            var br = (c shr 16 and 0xFF).toFloat()
            var bg = (c shr 8 and 0xFF).toFloat()
            var bb = (c and 0xFF).toFloat()
            if (alt != null && accentMix > 0f) {
                val a = alt[i]
                br = ((a shr 16 and 0xFF) - br) * accentMix + br
                bg = ((a shr 8 and 0xFF) - bg) * accentMix + bg
                bb = ((a and 0xFF) - bb) * accentMix + bb
            }
            r[i] = br
            g[i] = bg
            b[i] = bb
        }
        val uv = FloatArray(2)
        for (layer in painting.layers) {
            val opacity = alpha(layer.motion, seconds)
            if (opacity <= 0f) continue
            // The scanned box grows by the amplitude plus two pixels so texels pulled in from
            // beyond the layer's rectangle are still reached.
            val reach = abs(layer.motion.amplitude) + 2f
            val x0 = max(0, floor(layer.left - reach).toInt())
            val x1 = min(width - 1, (layer.left + layer.width + reach).toInt())
            val y0 = max(0, floor(layer.top - reach).toInt())
            val y1 = min(height - 1, (layer.top + layer.height + reach).toInt())
            val flow = layer.motion.kind == LayerMotionKind.FLOW
            for (py in y0..y1) {
                for (px in x0..x1) {
                    // Samples at pixel centres and subtracts the offset, so content appears moved
                    // by +uv.
                    displace(layer.motion, px + 0.5f, py + 0.5f, seconds, uv)
                    val bitmapX = floor(px + 0.5f - uv[0] - layer.left).toInt()
                    var ty = floor(py + 0.5f - uv[1] - layer.top).toInt()
                    // Flow layers wrap horizontally so the scroll repeats. Other layers, and flow
                    // layers vertically, drop samples that fall outside.
                    val tx = if (flow) Math.floorMod(bitmapX, layer.width) else bitmapX
                    if (tx < 0 || ty < 0 || tx >= layer.width || ty >= layer.height) continue
                    val texel = layer.pixels[ty * layer.width + tx]
                    // Texel alpha is scaled by layer opacity, and layers blend in list order with
                    // later ones on top.
                    val a = (texel ushr 24 and 0xFF) / 255f * opacity
                    if (a <= 0f) continue
                    val i = py * width + px
                    r[i] = ((texel shr 16 and 0xFF) - r[i]) * a + r[i]
                    g[i] = ((texel shr 8 and 0xFF) - g[i]) * a + g[i]
                    b[i] = ((texel and 0xFF) - b[i]) * a + b[i]
                }
            }
        }
        val out = IntArray(count)
        for (i in out.indices) {
            out[i] =
                (0xFF shl 24) or
                (r[i].toInt().coerceIn(0, 255) shl 16) or
                (g[i].toInt().coerceIn(0, 255) shl 8) or
                b[i].toInt().coerceIn(0, 255)
        }
        return out
    }

    /** The backward-mapping offset for one point, written to `out[offset]` (x) and `out[offset + 1]` (y). */
    fun displace(
        motion: LayerMotion,
        homeX: Float,
        homeY: Float,
        seconds: Double,
        out: FloatArray,
        offset: Int = 0,
    ) {
        var dx = 0f
        var dy = 0f
        when (motion.kind) {
            LayerMotionKind.ROLL -> {
                // The offset grows with the cycle and snaps back to 0 each period. Roll alpha is 0
                // at both ends, which hides the snap.
                dy = motion.amplitude * cycle(motion, seconds)
            }
            LayerMotionKind.FLOW -> {
                dx = motion.amplitude * cycle(motion, seconds)
            }
            LayerMotionKind.WASH -> {
                dy = motion.amplitude * surge(motion, seconds)
            }
            LayerMotionKind.RIPPLE -> {
                val wavelength = motion.wavelength.takeIf { it > 0f } ?: 1f
                val base = seconds / motion.periodS + motion.phase
                dx = motion.amplitude * sin(2.0 * PI * (base + homeY / wavelength)).toFloat()
                dy = motion.amplitude * 0.7f * sin(2.0 * PI * (seconds / (motion.periodS * 1.31) + motion.phase + homeX / (wavelength * 1.17)) + 0.7).toFloat()
            }
            LayerMotionKind.SWAY_UP, LayerMotionKind.SWAY_DOWN -> {
                val head =
                    if (motion.kind == LayerMotionKind.SWAY_UP) {
                        motion.anchorY - homeY
                    } else {
                        homeY - motion.anchorY
                    }
                // Reach counts as at least 1 to avoid dividing by zero. Points past the anchor get
                // weight 0 and stay put.
                val tip = (head / max(1f, motion.reach)).coerceIn(0f, 1f)
                // Eases the sway weight from 0 at the anchor to 1 at full reach.
                val smoothed = (tip * 0.65f + 0.35f) * tip
                // At half reach the weight is 0.3375, and at full reach 1.
                dx = motion.amplitude * gust(motion, homeX, seconds) * smoothed
                // A lift of 12% of the horizontal swing, signed to pull the tip back toward the
                // anchor as it bends.
                dy = abs(dx) * ((if (motion.kind == LayerMotionKind.SWAY_UP) 1f else -1f) * 0.12f) * smoothed
            }
            LayerMotionKind.STILL -> {
                Unit
            }
        }
        out[offset] = dx
        out[offset + 1] = dy
    }

    /** The displaced mesh vertices of [layer]'s placement, written to [out] as x, y pairs. */
    fun mesh(
        layer: SceneLayer,
        motionTime: Double,
        entryT: Float,
        out: FloatArray,
        reshape: Float = 1f,
    ) = mesh(layer.placement, motionTime, entryT, out, reshape, FloatArray(2))

    /** Mesh cells across a width of [width]; at least one. */
    fun meshColumns(width: Int): Int = max(1, (width + CELL - 1) / CELL)

    /** Mesh cells down a height of [height]; at least one. */
    fun meshRows(height: Int): Int = max(1, (height + CELL - 1) / CELL)

    /** The wash envelope in [0, 1]: a quick rise over [SURGE] of the period, then a smooth fall. */
    fun surge(
        motion: LayerMotion,
        seconds: Double,
    ): Float {
        val t = cycle(motion, seconds)
        // Starts at 0 when t = 0, eases out to 1 at SURGE, then falls by smoothstep to 0 at t = 1,
        // so it joins the next period without a jump.
        return if (t < SURGE) {
            val s = 1f - t / SURGE
            1f - s * s
        } else {
            val k = (t - SURGE) / (1f - SURGE)
            1f - k * k * (3f - 2f * k)
        }
    }

    /**
     * The full vertex lattice of [placement], each vertex displaced by [displace] scaled by [reshape],
     * then scaled by [entryT]; [uv] is scratch space for the displacement.
     */
    fun mesh(
        placement: LayerPlacement,
        motionTime: Double,
        entryT: Float,
        out: FloatArray,
        reshape: Float,
        uv: FloatArray,
    ) {
        // Cells split the size evenly rather than being exactly CELL: a width of 50 gives 3
        // columns of about 16.7. The lattice has (columns + 1) × (rows + 1) vertices, so out needs
        // twice that many floats.
        val columns = meshColumns(placement.width)
        val rows = meshRows(placement.height)
        for (y in 0..rows) {
            val py = placement.top + placement.height * y.toFloat() / rows
            for (x in 0..columns) {
                val px = placement.left + placement.width * x.toFloat() / columns
                displace(placement.motion, px, py, motionTime, uv)
                val i = (y * (columns + 1) + x) * 2
                // entryT scales the absolute position, pulling vertices toward the origin rather
                // than the layer's centre.
                out[i] = (reshape * uv[0] + px) * entryT
                out[i + 1] = (reshape * uv[1] + py) * entryT
            }
        }
    }
}
