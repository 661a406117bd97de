package app.lorritec.keyboard.theme

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt
import app.compose.text.ComposeHelpers

/**
 * Reusable tapered-ribbon trail emitter for canvas hosts.
 *
 * Turns a compact float-buffer polyline (`points[i*2 .. i*2+1]`) into per-segment
 * taper quads with round joins and an end cap, then draws them either as one solid
 * fill ([drawSolidRibbon]) or as a 3-pass outer → core glow stack
 * ([drawFeatheredGlowRibbon]). [drawFeatheredGlowStroke] draws the same glow stack
 * as strokes of a caller-built [Path].
 *
 * The renderer owns three pre-allocated [passPaths] plus scratch buffers, so a draw
 * allocates nothing. Built geometry is cached between calls; pass `fresh = true` or
 * call [invalidateCache] to force a rebuild.
 *
 * The ribbon width at each point follows the point's age when timestamps are given
 * (via [ComposeHelpers.computeFadeAlpha]); otherwise it ramps linearly from 0.3125
 * of the full width at the first point to the full width at the last.
 *
 * @param passPaths Pre-allocated [Path] slots, one per glow pass. Exactly three are
 *   required; a [require] guard rejects any other size at construction time.
 */
internal class TrailCanvasRenderer(
    private val passPaths: Array<Path> = Array(3) { Path() },
) {
    init {
        // Exactly three because the pass indices 0..2 address these slots directly.
        require(passPaths.size == 3) {
            "TrailCanvasRenderer requires 3 pre-allocated Path slots, got ${passPaths.size}"
        }
    }

    // --------------------------------------------------------------------------
    // Scratch buffers — reused across draw calls to avoid per-frame allocation.
    // --------------------------------------------------------------------------

    /**
     * Quad-corner scratch reused across the per-segment build inside
     * [buildTaperedRibbonPath]. Sized to the four `(x, y)` pairs the helper writes
     * per segment.
     */
    private val quadScratch = FloatArray(8)

    /** Per-pass widths written by [computePassWidthsInto]. */
    private val passWidthsScratch = FloatArray(GLOW_PASS_COUNT)

    // Per-pass alphas written by computePassAlphasInto, outer → core.
    private val passAlphasScratch = IntArray(GLOW_PASS_COUNT)

    // The *Built flags say whether passPaths hold geometry for that mode; the has*Geometry flags
    // say whether that build emitted any segment.
    private var solidBuilt: Boolean = false
    private var glowBuilt: Boolean = false
    // The core slot is shared by the solid and glow modes, so building one mode can change the
    // other's flags.
    private var hasSolidGeometry: Boolean = false
    private var hasGlowGeometry: Boolean = false

    /**
     * Filled glow ribbon. Composites three tapered fills (outer halo, mid halo,
     * core) with the 0.14 / 0.28 / 1.00 alpha fractions of the coverage-scaled
     * peak alpha. Requires at least two points. The paint's alpha and style are
     * restored before returning.
     *
     * @param canvas target canvas
     * @param glowPaint host-owned paint for the glow passes
     * @param points compact `(x, y)` polyline samples
     * @param count number of points to consume (clamped to `points.size / 2`)
     * @param width core ribbon width in pixels
     * @param peakAlpha peak alpha, capped at 184
     * @param penCoverage alpha multiplier, clamped to [0, 1]
     * @param times optional per-point timestamps parallel to `points`; used only
     *   when it covers every consumed point
     * @param now current time in the same unit as [times]
     * @param fresh forces a geometry rebuild instead of reusing the cached paths
     * @param widthScale glow radius scale, clamped to
     *   [MIN_GLOW_RADIUS_SCALE]..[MAX_GLOW_RADIUS_SCALE]
     * @return true if anything was emitted.
     */
    fun drawFeatheredGlowRibbon(
        canvas: Canvas,
        glowPaint: Paint,
        points: FloatArray,
        count: Int,
        width: Float,
        peakAlpha: Int,
        penCoverage: Float = 1.0f,
        times: LongArray? = null,
        now: Long = 0L,
        fresh: Boolean = true,
        widthScale: Float = 1.0f,
    ): Boolean {
        // Count is clamped to the available (x, y) pairs, so an odd trailing float is ignored.
        val n = minOf(count, points.size / 2)
        // Fewer than two points form no segment.
        if (n < 2 || width.isInfinite() || width.isNaN() || width <= 0f) return false
        // Glow alpha is capped at 184.
        val glowIntensity =
            (penCoverage.coerceIn(0f, 1f) * minOf(peakAlpha, 184).toFloat())
                .toInt()
                .coerceIn(0, 184)
        // Returning here leaves the cached paths and flags untouched.
        if (glowIntensity <= 0) return false
        // A non-finite outer width or an empty core fails closed rather than emitting invalid paths.
        computePassWidthsInto(width, passWidthsScratch, widthScale)
        // passWidthsScratch[2] is 0 only when computePassWidthsInto zeroed every pass for a bad
        // width.
        val outerWidth = passWidthsScratch[0]
        if (outerWidth.isInfinite() || outerWidth.isNaN() || passWidthsScratch[2] <= 0f) return false
        // E.g. intensity 184 gives 26 / 52 / 184 (184 × 0.14 = 25.76 and 184 × 0.28 = 51.52,
        // rounded).
        computePassAlphasInto(glowIntensity, passAlphasScratch)
        // With fresh = false the cached paths are reused as built, ignoring the current points,
        // width and times.
        if (fresh || !glowBuilt) {
            var anyGlowPass = false
            for (pass in 0 until GLOW_PASS_COUNT) {
                val built =
                    buildTaperedRibbonPath(
                        passPaths[pass],
                        points,
                        n,
                        passWidthsScratch[pass],
                        times,
                        now,
                        quadScratch,
                    )
                // CORE_WIDTH_SCALE is 1, so the core slot holds the same ribbon drawSolidRibbon
                // would build at this width.
                if (pass == CORE_PASS_INDEX) hasSolidGeometry = built
                if (built) anyGlowPass = true
            }
            // Glow counts as present if any pass emitted a segment.
            hasGlowGeometry = anyGlowPass
            glowBuilt = true
            // Only valid because the core slot was rebuilt above at the core width.
            solidBuilt = true
        }
        if (!hasGlowGeometry) return false
        // Saved before mutation; the finally block restores them even if drawPath throws.
        val prevAlpha = glowPaint.alpha
        val prevStyle = glowPaint.style
        try {
            glowPaint.style = Paint.Style.FILL
            var emitted = false
            // Drawn outer → core, so the opaque core lands on top of the wider halos.
            for (pass in 0 until GLOW_PASS_COUNT) {
                val passAlpha = passAlphasScratch[pass]
                // Low intensities can round a halo to 0, e.g. intensity 3 gives 0 / 1 / 3; that
                // pass is skipped.
                if (passAlpha <= 0) continue
                glowPaint.alpha = passAlpha
                canvas.drawPath(passPaths[pass], glowPaint)
                emitted = true
            }
            // The core alpha equals glowIntensity, which is positive here, so this is true once
            // reached.
            return emitted
        } finally {
            // Restore host-owned scalar mutations so the caller's next draw doesn't
            // inherit our final glow-pass state.
            glowPaint.alpha = prevAlpha
            glowPaint.style = prevStyle
        }
    }

    /**
     * Equal-width stroke variant — emits one [Paint.Style.STROKE] call per glow
     * pass with the per-pass stroke width and the [GLOW_PASS_ALPHA_FRACS] alpha
     * attenuation. Requires a precomputed stroke [Path].
     *
     * Restores the paint's stroke width, alpha and style like [drawFeatheredGlowRibbon].
     */
    fun drawFeatheredGlowStroke(
        canvas: Canvas,
        path: Path,
        paint: Paint,
        widthPx: Float,
        peakAlpha: Int,
        penCoverage: Float = 1.0f,
        widthScale: Float = 1.0f,
    ): Boolean {
        // No geometry cache: the caller's path is stroked as given.
        if (widthPx.isInfinite() || widthPx.isNaN() || widthPx <= 0f) return false
        val glowIntensity =
            (penCoverage.coerceIn(0f, 1f) * minOf(peakAlpha, 184).toFloat())
                .toInt()
                .coerceIn(0, 184)
        if (glowIntensity <= 0) return false
        // Same width checks as [drawFeatheredGlowRibbon].
        computePassWidthsInto(widthPx, passWidthsScratch, widthScale)
        // A zero core width means computePassWidthsInto rejected widthPx or the outer width
        // overflowed.
        if (passWidthsScratch[0].isInfinite() || passWidthsScratch[0].isNaN() || passWidthsScratch[2] <= 0f) return false
        computePassAlphasInto(glowIntensity, passAlphasScratch)
        val prevStrokeWidth = paint.strokeWidth
        val prevAlpha = paint.alpha
        val prevStyle = paint.style
        try {
            paint.style = Paint.Style.STROKE
            var emitted = false
            for (pass in 0 until GLOW_PASS_COUNT) {
                val passAlpha = passAlphasScratch[pass]
                if (passAlpha <= 0) continue
                // Every pass strokes the same path; only the stroke width and alpha differ.
                paint.strokeWidth = passWidthsScratch[pass]
                paint.alpha = passAlpha
                canvas.drawPath(path, paint)
                emitted = true
            }
            return emitted
        } finally {
            paint.strokeWidth = prevStrokeWidth
            paint.alpha = prevAlpha
            paint.style = prevStyle
        }
    }

    /**
     * Solid-fill ribbon — single core pass only (no glow stack). Emits one FILL
     * draw call at the coverage-scaled alpha.
     */
    fun drawSolidRibbon(
        canvas: Canvas,
        glowPaint: Paint,
        points: FloatArray,
        count: Int,
        width: Float,
        peakAlpha: Int,
        penCoverage: Float = 1.0f,
        times: LongArray? = null,
        now: Long = 0L,
        fresh: Boolean = true,
    ): Boolean {
        val n = minOf(count, points.size / 2)
        if (n < 2 || width.isInfinite() || width.isNaN() || width <= 0f) return false
        val glowIntensity =
            (penCoverage.coerceIn(0f, 1f) * minOf(peakAlpha, 184).toFloat())
                .toInt()
                .coerceIn(0, 184)
        if (glowIntensity <= 0) return false
        // Only the core slot is rebuilt; the halo slots are left stale, hence glowBuilt = false
        // below.
        if (fresh || !solidBuilt) {
            hasSolidGeometry =
                buildTaperedRibbonPath(
                    passPaths[CORE_PASS_INDEX],
                    points,
                    n,
                    width,
                    times,
                    now,
                    quadScratch,
                )
            solidBuilt = true
            glowBuilt = false
        }
        if (!hasSolidGeometry) return false
        val prevAlpha = glowPaint.alpha
        val prevStyle = glowPaint.style
        try {
            glowPaint.style = Paint.Style.FILL
            // One pass at the full coverage-scaled intensity; no alpha fraction is applied.
            glowPaint.alpha = glowIntensity
            canvas.drawPath(passPaths[CORE_PASS_INDEX], glowPaint)
            return true
        } finally {
            glowPaint.alpha = prevAlpha
            glowPaint.style = prevStyle
        }
    }

    /**
     * Drops the cached solid (core-pass) and glow geometry flags so the next
     * successful emit rebuilds paths from scratch.
     */
    fun invalidateCache() {
        // The paths themselves are kept; the next build rewinds them.
        solidBuilt = false
        glowBuilt = false
        hasSolidGeometry = false
        hasGlowGeometry = false
    }

    companion object {
        // --------------------------------------------------------------------------
        // Width / alpha multipliers per glow pass, ordered outer → core; the core
        // pass is the solid line drawn at full width over the wider halos.
        // --------------------------------------------------------------------------

        const val OUTER_HALO_PASS_INDEX = 0
        const val MID_HALO_PASS_INDEX = 1
        const val CORE_PASS_INDEX = 2

        /** Per-pass width multipliers applied to the base width, outer → core. */
        const val OUTER_HALO_WIDTH_SCALE = 1.80f
        const val MID_HALO_WIDTH_SCALE = 1.35f
        const val CORE_WIDTH_SCALE = 1.00f

        /** Per-pass alpha fractions of the peak alpha, outer → core. */
        const val OUTER_HALO_ALPHA_FRAC = 0.14f
        const val MID_HALO_ALPHA_FRAC = 0.28f
        const val CORE_ALPHA_FRAC = 1.00f

        /**
         * Must match the entries in the per-pass arrays and the size of passPaths.
         */
        const val GLOW_PASS_COUNT = 3

        /** Bounds for the caller-supplied glow radius scale. */
        const val MIN_GLOW_RADIUS_SCALE = 0.35f
        const val MAX_GLOW_RADIUS_SCALE = 2.5f

        /**
         * Ordered by pass index: outer, mid, core.
         */
        val GLOW_PASS_WIDTH_SCALES: FloatArray =
            floatArrayOf(
                OUTER_HALO_WIDTH_SCALE,
                MID_HALO_WIDTH_SCALE,
                CORE_WIDTH_SCALE,
            )

        val GLOW_PASS_ALPHA_FRACS: FloatArray =
            floatArrayOf(
                OUTER_HALO_ALPHA_FRAC,
                MID_HALO_ALPHA_FRAC,
                CORE_ALPHA_FRAC,
            )

        /**
         * Computes the per-pass widths for the glow stack.
         *
         * @param widthPx core line width in pixels
         * @param widthScale glow radius scale; clamped to
         *   [MIN_GLOW_RADIUS_SCALE]..[MAX_GLOW_RADIUS_SCALE], non-finite values count as 1.
         * @return a [GLOW_PASS_COUNT]-size [FloatArray] ordered outer → core; all zero
         *   when the width is not positive and finite.
         */
        fun computePassWidths(widthPx: Float, widthScale: Float = 1.0f): FloatArray = computePassWidthsInto(widthPx, FloatArray(GLOW_PASS_COUNT), widthScale)

        /**
         * Allocation-free variant of [computePassWidths]. Writes the per-pass widths
         * into the caller-owned [out] array (at least [GLOW_PASS_COUNT] long) and
         * returns it.
         */
        fun computePassWidthsInto(
            widthPx: Float,
            out: FloatArray,
            widthScale: Float = 1.0f,
        ): FloatArray {
            // Fails fast before any write into a short array.
            require(out.size >= GLOW_PASS_COUNT) {
                "Expected out.size >= $GLOW_PASS_COUNT, got ${out.size}"
            }
            // All zeros make both callers' core-width check fail, so nothing is drawn.
            if (widthPx.isInfinite() || widthPx.isNaN() || widthPx <= 0f) {
                out[0] = 0f
                out[1] = 0f
                out[2] = 0f
                return out
            }
            // A non-finite scale falls back to 1; otherwise it is clamped to 0.35..2.5.
            val sanitizedScale =
                if (widthScale.isInfinite() || widthScale.isNaN()) {
                    1.0f
                } else {
                    widthScale.coerceIn(MIN_GLOW_RADIUS_SCALE, MAX_GLOW_RADIUS_SCALE)
                }
            // The halo's extra width beyond the core grows with the scale.
            val midWidthScale =
                if (sanitizedScale == 1.0f) {
                    MID_HALO_WIDTH_SCALE
                } else {
                    1.0f + (MID_HALO_WIDTH_SCALE - 1.0f) * sanitizedScale
                }
            // Scale 2 gives an outer factor of 2.60; for widthPx 10 the passes are 26 / 17 / 10.
            val outerWidth =
                (
                    if (sanitizedScale == 1.0f) {
                        OUTER_HALO_WIDTH_SCALE
                    } else {
                        1.0f + (OUTER_HALO_WIDTH_SCALE - 1.0f) * sanitizedScale
                    }
                ) * widthPx
            // The multiply can overflow to infinity for a very large widthPx, since the factor
            // reaches up to 3.0.
            if (outerWidth.isInfinite() || outerWidth.isNaN()) {
                out[0] = 0f
                out[1] = 0f
                out[2] = 0f
                return out
            }
            out[OUTER_HALO_PASS_INDEX] = outerWidth
            out[MID_HALO_PASS_INDEX] = midWidthScale * widthPx
            // The core width always equals widthPx.
            out[CORE_PASS_INDEX] = widthPx * CORE_WIDTH_SCALE
            return out
        }

        /**
         * Alpha envelope: given a peak alpha, returns one integer per pass with the
         * halos attenuated by [OUTER_HALO_ALPHA_FRAC] / [MID_HALO_ALPHA_FRAC] and the
         * core pass holding the peak.
         *
         * @param peakAlpha peak alpha; clamped to `[0, 255]`.
         * @return a [GLOW_PASS_COUNT]-size [IntArray] ordered outer → core.
         */
        fun computePassAlphas(peakAlpha: Int): IntArray = computePassAlphasInto(peakAlpha, IntArray(GLOW_PASS_COUNT))

        /**
         * Allocation-free variant of [computePassAlphas]. Writes per-pass alphas
         * into the caller-owned [out] array (at least [GLOW_PASS_COUNT] long) and
         * returns it.
         */
        fun computePassAlphasInto(
            peakAlpha: Int,
            out: IntArray,
        ): IntArray {
            require(out.size >= GLOW_PASS_COUNT) {
                "Expected out.size >= $GLOW_PASS_COUNT, got ${out.size}"
            }
            // Clamped before scaling, so an out-of-range peak cannot yield alphas outside 0..255.
            val ceil = peakAlpha.coerceIn(0, 255)
            // coerceIn(0, ceil) keeps a halo from ever exceeding the core alpha.
            out[OUTER_HALO_PASS_INDEX] =
                (ceil * OUTER_HALO_ALPHA_FRAC)
                    .roundToInt()
                    .coerceIn(0, ceil)
            out[MID_HALO_PASS_INDEX] =
                (ceil * MID_HALO_ALPHA_FRAC)
                    .roundToInt()
                    .coerceIn(0, ceil)
            out[CORE_PASS_INDEX] = ceil
            return out
        }

        /**
         * Tapered ribbon builder. For every consecutive point pair it extrudes a quad
         * whose width at each end is `widthPx` times that point's taper factor, and
         * writes it as a sub-path on [path]. Round joins are added where the heading
         * turns, and a round cap at the last point.
         *
         * [path] is `rewind()`'d at the start of every call. Writes through [scratch]
         * to avoid per-call FloatArray allocation.
         *
         * @return true if at least one segment was emitted.
         */
        fun buildTaperedRibbonPath(
            path: Path,
            points: FloatArray,
            count: Int,
            widthPx: Float,
            times: LongArray? = null,
            now: Long = 0L,
            scratch: FloatArray = FloatArray(8),
        ): Boolean {
            // The quad corners write indices 0..7.
            require(scratch.size >= 8) { "quadScratch must hold at least 8 floats" }
            val n = minOf(count, points.size / 2)
            // Half width, because the quad extends this far on each side of the centreline.
            val base = widthPx * 0.5f
            // Rewound before the early return, so a rejected build leaves an empty path, not the
            // previous geometry.
            path.rewind()
            // WINDING makes overlapping quads and circles merge; with even-odd rules the overlaps
            // would cancel into holes.
            path.fillType = Path.FillType.WINDING
            if (n < 2 || base.isInfinite() || base.isNaN() || base <= 0f) return false
            // Timestamps are used only when they cover every consumed point; otherwise the linear
            // ramp applies.
            val useTimes = times != null && times.size >= n
            val lastIdx = n - 1
            var prevDx = 0f
            var prevDy = 0f
            var anySegment = false
            var hasPrev = false
            for (i in 0 until lastIdx) {
                val ax = points[i * 2]
                val ay = points[i * 2 + 1]
                val bx = points[(i + 1) * 2]
                val by = points[(i + 1) * 2 + 1]
                // A segment with a non-finite end is skipped without resetting hasPrev, so the
                // next join compares against the last valid direction.
                if (ax.isInfinite() || ax.isNaN() || ay.isInfinite() || ay.isNaN() ||
                    bx.isInfinite() || bx.isNaN() || by.isInfinite() || by.isNaN()
                ) {
                    continue
                }
                val aAlpha =
                    if (useTimes) {
                        // times is non-null whenever useTimes is true; the argument is the point's
                        // age, now minus its timestamp.
                        ComposeHelpers.computeFadeAlpha((now - times!![i]).toFloat())
                    } else if (n > 1) {
                        // Linear taper from 0.3125 to 1.0; with 5 points the factors are 0.3125,
                        // 0.484375, 0.65625, 0.828125, 1.0.
                        val t = (i.toFloat() / lastIdx).coerceIn(0f, 1f)
                        0.3125f + t * 0.6875f
                    } else {
                        1.0f
                    }
                val bAlpha =
                    if (useTimes) {
                        ComposeHelpers.computeFadeAlpha((now - times!![i + 1]).toFloat())
                    } else if (n > 1) {
                        val t = ((i + 1).toFloat() / lastIdx).coerceIn(0f, 1f)
                        0.3125f + t * 0.6875f
                    } else {
                        1.0f
                    }
                val aw = base * aAlpha
                val bw = base * bAlpha
                // Both ends at zero width would add nothing visible.
                if (aw <= 0f && bw <= 0f) continue
                val dx = bx - ax
                val dy = by - ay
                val len2 = dx * dx + dy * dy
                val len = sqrt(len2)
                // Coincident or near-coincident points give no usable direction and would divide
                // by almost zero below.
                if (len < 0.001f) continue
                // Unit normal: the direction rotated 90°.
                val nx = -dy / len
                val ny = dx / len
                val tax = nx * aw
                val tay = ny * aw
                val tbx = nx * bw
                val tby = ny * bw
                // Quad corners: both sides of segment a→b, offset along the unit normal.
                val p0x = ax - tax
                val p0y = ay - tay
                val p1x = bx - tbx
                val p1y = by - tby
                val p2x = bx + tbx
                val p2y = by + tby
                val p3x = ax + tax
                val p3y = ay + tay
                scratch[0] = p0x
                scratch[1] = p0y
                scratch[2] = p1x
                scratch[3] = p1y
                scratch[4] = p2x
                scratch[5] = p2y
                scratch[6] = p3x
                scratch[7] = p3y
                path.moveTo(scratch[0], scratch[1])
                path.lineTo(scratch[2], scratch[3])
                path.lineTo(scratch[4], scratch[5])
                path.lineTo(scratch[6], scratch[7])
                path.close()
                // A zero-width start gets no circle, since the circle's radius is aw.
                if (aw > 0f) {
                    if (hasPrev) {
                        val prevLen = sqrt(prevDx * prevDx + prevDy * prevDy)
                        val curLen = len
                        // Round join only on a reversal (dot < 0) or a turn whose
                        // sine exceeds 0.06; nearly straight joins need none.
                        val dot = prevDx * dx + prevDy * dy
                        val cross = prevDx * dy - prevDy * dx
                        // cross / (prevLen × curLen) is the sine of the turn; 0.06 is about a 3.4°
                        // turn.
                        val needsJoin =
                            !(prevLen < 0.001f) && !(curLen < 0.001f) &&
                                (dot < 0f || abs(cross / (prevLen * curLen)) > 0.06f)
                        if (needsJoin) path.addCircle(ax, ay, aw, Path.Direction.CW)
                    } else {
                        // The first emitted segment gets a round start cap.
                        path.addCircle(ax, ay, aw, Path.Direction.CW)
                    }
                }
                // Updated only for emitted segments, so skipped segments never become the join
                // reference.
                prevDx = dx
                prevDy = dy
                anySegment = true
                hasPrev = true
            }
            val lastAlpha =
                if (useTimes) {
                    ComposeHelpers.computeFadeAlpha((now - times!![lastIdx]).toFloat())
                } else if (n > 1) {
                    // Always 1.0 on the ramp: the newest point gets the full width.
                    val t = (lastIdx.toFloat() / lastIdx).coerceIn(0f, 1f)
                    0.3125f + t * 0.6875f
                } else {
                    1.0f
                }
            val lastWidth = base * lastAlpha
            val lastX = points[lastIdx * 2]
            val lastY = points[lastIdx * 2 + 1]
            // The end cap needs at least one emitted segment and a finite last point.
            if (anySegment && lastWidth > 0f &&
                !lastX.isInfinite() &&
                !lastX.isNaN() &&
                !lastY.isInfinite() &&
                !lastY.isNaN()
            ) {
                path.addCircle(lastX, lastY, lastWidth, Path.Direction.CW)
            }
            return anySegment
        }
    }
}
