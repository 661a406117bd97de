package app.lorritec.keyboard.theme

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Darkens a scene for true-black mode.
 *
 * Each pixel keeps a share of its colour, at most [PEAK], taken from the
 * strongest of three cues: its light above the scene's cutoff, its contrast
 * with a blurred neighbourhood, and its saturation. The rest goes black.
 */
object SceneTrueBlack {

    /** Contrast with the neighbourhood at which detail starts to be kept. */
    const val DETAIL_FROM = 0.03f

    /** Radius of the neighbourhood, in dp. */
    const val DETAIL_RADIUS_DP = 1.5f

    /** Contrast with the neighbourhood at which detail is fully kept. */
    const val DETAIL_TO = 0.15f

    /**
     * Exponent on the share of light above the cutoff in [light]. Above 1, it keeps less of light
     * just over the cutoff.
     */
    private const val LIGHT_GAMMA = 1.1f

    private const val OPAQUE_BLACK = 0xFF000000.toInt()

    /** The largest share of a pixel's colour that is kept. */
    const val PEAK = 0.85f

    /** Per scene kind. */
    class Params(
        /** The luma quantile of the scene above which light is kept. */
        val lightQuantile: Float,
        /** Weight of the saturation cue; zero turns it off. */
        val colourWeight: Float = 0f,
        val colourFrom: Float = 0.25f,
        val colourTo: Float = 0.50f,
    )

    /** Working buffers, reused across [darken] calls. */
    class Scratch(size: Int) {
        /**
         * Holds luma times coverage, then is blurred in place by [darken].
         */
        val luma = FloatArray(size)
        /**
         * Coverage from 0 to 1, blurred only when some pixel is not fully opaque.
         */
        val alpha = FloatArray(size)

        /** The intermediate pass of [boxBlur]. */
        val pass = FloatArray(size)
    }

    fun apply(
        painting: ScenePainting,
        kind: SceneKind,
        density: Float,
        /** Whether each image may be overwritten instead of copied. */
        inPlace: Boolean = false,
    ): ScenePainting {
        // An empty base returns the same painting, with no scratch allocated.
        if (painting.base.isEmpty()) return painting
        val params = paramsFor(kind)
        // The cutoff is read before any darkening. With inPlace, a later read would see pixels
        // already darkened.
        val cutoff = cutoffOf(painting, params)
        // The radius is at least one pixel. Example: density 2.75 gives 1.5 * 2.75 = 4.125, so 4;
        // density 0.5 gives 0, raised to 1.
        val radius = max(1, (DETAIL_RADIUS_DP * density).toInt())
        val width = painting.width
        val height = painting.height

        // One set of scratch, sized for the biggest buffer, serves every pass.
        val scratch = Scratch(
            max(
                painting.base.size,
                painting.layers.maxOfOrNull { it.pixels.size } ?: 0,
            ),
        )

        // With inPlace the source array is also the output, so the returned painting shares it.
        fun dark(pixels: IntArray, w: Int, h: Int): IntArray =
            darken(pixels, w, h, radius, cutoff, params, scratch, if (inPlace) pixels else IntArray(w * h))

        val base = dark(painting.base, width, height)
        val alt = painting.alt?.let { dark(it, width, height) }
        val layers = painting.layers.map { layer ->
            SceneLayer(
                layer.left,
                layer.top,
                layer.width,
                layer.height,
                dark(layer.pixels, layer.width, layer.height),
                layer.motion,
            )
        }
        // surface is passed through undarkened.
        return ScenePainting(width, height, base, alt, layers, painting.surface)
    }

    /** Two-pass box blur of [src]; [out] may be [src] itself. */
    internal fun boxBlur(
        src: FloatArray,
        width: Int,
        height: Int,
        radius: Int,
        pass: FloatArray = FloatArray(width * height),
        out: FloatArray = FloatArray(width * height),
    ): FloatArray {
        // This is a horizontal pass into pass, then a vertical pass from pass into out. pass must
        // be neither src nor out, since each pass writes while still reading later entries.
        for (y in 0 until height) {
            val row = y * width
            var sum = 0f
            var count = 0
            for (x in 0 until min(radius, width)) {
                sum += src[row + x]
                count++
            }
            // The window runs from x - radius to x + radius, clipped to the row. count follows the
            // clipping, so edges average fewer pixels instead of padding. Example: with radius 1
            // and width 5, x 0 averages 0..1 and x 2 averages 1..3.
            for (x in 0 until width) {
                if (x + radius < width) {
                    sum += src[row + x + radius]
                    count++
                }
                if (x - radius - 1 >= 0) {
                    sum -= src[row + x - radius - 1]
                    count--
                }
                pass[row + x] = sum / count
            }
        }
        for (x in 0 until width) {
            var sum = 0f
            var count = 0
            for (y in 0 until min(radius, height)) {
                sum += pass[y * width + x]
                count++
            }
            for (y in 0 until height) {
                val below = y + radius
                if (below < height) {
                    sum += pass[below * width + x]
                    count++
                }
                val above = y - radius - 1
                if (above >= 0) {
                    sum -= pass[above * width + x]
                    count--
                }
                out[y * width + x] = sum / count
            }
        }
        return out
    }

    /** Writes [pixels] darkened into [out], which may be [pixels] itself. */
    internal fun darken(
        pixels: IntArray,
        width: Int,
        height: Int,
        radius: Int,
        cutoff: Float,
        params: Params,
        scratch: Scratch = Scratch(width * height),
        out: IntArray = IntArray(width * height),
    ): IntArray {
        val size = width * height
        // Scratch may be larger than the image, never smaller.
        require(scratch.luma.size >= size) { "scratch for ${scratch.luma.size} px, image has $size" }
        val luma = scratch.luma
        val alpha = scratch.alpha
        // This stays true only if every pixel has alpha 255. Then the alpha blur and the division
        // by coverage are skipped.
        var opaque = true
        for (i in 0 until size) {
            val c = pixels[i]
            val a = c ushr 24
            if (a != 255) opaque = false
            val cover = a / 255f
            alpha[i] = cover
            // Weighting by coverage keeps colour under transparent pixels out of the blurred
            // neighbourhood.
            luma[i] = luma(c) * cover
        }
        boxBlur(luma, width, height, radius, scratch.pass, luma)
        if (!opaque) boxBlur(alpha, width, height, radius, scratch.pass, alpha)
        require(out.size >= size) { "output for ${out.size} px, image has $size" }
        // Each step reads pixels[i] before writing out[i] at the same index, so out may be pixels.
        for (i in 0 until size) {
            val c = pixels[i]
            val a = c ushr 24
            // Fully transparent pixels become 0, whatever colour they held.
            if (a == 0) {
                out[i] = 0
            } else {
                // Example: a visible neighbour at luma 0.8 and a transparent one blur to luma 0.4
                // and coverage 0.5, so around is 0.8.
                val own = luma(c)
                val cover = if (opaque) 1f else alpha[i]
                // The neighbourhood's luma, un-premultiplied.
                val around = if (cover > 0f) luma[i] / cover else own
                // The strongest cue wins, scaled by PEAK, so at most 85% of a channel survives:
                // 200 becomes 170.
                val keep = max(
                    light(own, cutoff),
                    max(smoothstep(DETAIL_FROM, DETAIL_TO, abs(own - around)), colour(c, params)),
                ) * PEAK
                // When nothing is kept, the pixel becomes black with its own alpha.
                out[i] = if (keep <= 0f) a shl 24 else scaled(c, keep)
            }
        }
        return out
    }

    /** The luma below which the share [quantile] of the visible pixels lies. */
    internal fun lumaQuantile(pixels: IntArray, quantile: Float): Float {
        // There are 256 bins, so the result moves in 1/255 steps. Pixels with alpha 0 are not
        // counted.
        val histogram = IntArray(256)
        var count = 0
        for (c in pixels) {
            if (c ushr 24 != 0) {
                histogram[(luma(c) * 255f + 0.5f).toInt().coerceIn(0, 255)]++
                count++
            }
        }
        // No visible pixel gives 1, with which [light] keeps nothing.
        if (count == 0) return 1f
        // Example: 101 visible pixels at quantile 0.92 give target 92, and the bin holding the
        // 93rd darkest pixel is returned.
        val target = (quantile.coerceIn(0f, 1f) * (count - 1)).toLong()
        var seen = 0L
        for (i in 0 until 256) {
            seen += histogram[i]
            if (seen > target) return i / 255f
        }
        return 1f
    }

    /**
     * With no else branch, a new SceneKind does not compile until it is given params.
     */
    fun paramsFor(kind: SceneKind): Params = when (kind) {
        SceneKind.BEACH -> Params(0.92f, 0.9f, 0.34f, 0.5f)
        SceneKind.SNOW -> Params(0.92f, 0.9f, 0.2f, 0.45f)
        // A colourWeight of 0 turns the saturation cue off for these kinds.
        SceneKind.MEADOW,
        SceneKind.STREAM,
        SceneKind.RIVER_ROCKS,
        SceneKind.FOREST -> Params(0.65f)
    }

    internal fun luma(c: Int): Float {
        val r = c shr 16 and 0xFF
        val g = c shr 8 and 0xFF
        val b = c and 0xFF
        // Rec. 709 weights on the 0..255 channels give 0 to 1. The alpha byte is masked off.
        return (0.2126f * r + 0.7152f * g + 0.0722f * b) / 255f
    }

    private fun colour(c: Int, params: Params): Float {
        if (params.colourWeight <= 0f) return 0f
        val r = c shr 16 and 0xFF
        val g = c shr 8 and 0xFF
        val b = c and 0xFF
        // Example: (255, 128, 0) gives chroma 1, so the cue is the full colourWeight.
        val chroma = (max(r, max(g, b)) - min(r, min(g, b))) / 255f
        return params.colourWeight * smoothstep(params.colourFrom, params.colourTo, chroma)
    }

    /**
     * With layers, the quantile covers the composite at time 0.0 so layer pixels count. alt is
     * never counted.
     */
    private fun cutoffOf(painting: ScenePainting, params: Params): Float = lumaQuantile(
        if (painting.layers.isEmpty()) painting.base else SceneMotion.composite(painting, 0.0),
        params.lightQuantile,
    )

    private fun light(luma: Float, cutoff: Float): Float {
        // This also guards the divisions by luma and by 1 - cutoff.
        if (luma <= cutoff || luma <= 0f || cutoff >= 1f) return 0f
        // Dividing by luma makes the scaled pixel's luma, before PEAK, follow the curve. Example:
        // cutoff 0.5 and luma 0.75 give 0.5^1.1 ≈ 0.467, and / 0.75 ≈ 0.62.
        return min(1f, ((luma - cutoff) / (1f - cutoff)).pow(LIGHT_GAMMA) / luma)
    }

    private fun scaled(c: Int, factor: Float): Int {
        fun ch(shift: Int): Int = ((c shr shift and 0xFF) * factor + 0.5f).toInt().coerceIn(0, 255)
        // The mask keeps the alpha byte, and each channel is rounded and clamped.
        return (0xFFFFFF.inv() and c) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }

    private fun smoothstep(from: Float, to: Float, x: Float): Float {
        // This gives 0 at or below from and 1 at or above to. Example: a contrast of 0.09 between
        // DETAIL_FROM and DETAIL_TO gives t 0.5 and a result of 0.5.
        val t = ((x - from) / (to - from)).coerceIn(0f, 1f)
        return t * t * (3f - 2f * t)
    }
}
