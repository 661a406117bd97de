package app.lorritec.keyboard.theme

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin

/** The skin-aware splash rain: deterministic, time-driven, with organic SHOWERS. */
internal object RainSplashes {
    /**
     * Floats per drop in out: x, y, radius, alpha, progress, hash, age, cubed size. out needs
     * slots × STRIDE floats.
     */
    const val STRIDE = 8
    const val SHOWER_MIN = 0.2F // lowest shower density

    /** Seconds a drop lives after impact. Also the cull horizon. */
    const val LIFETIME_S = 2.2

    /** Number of drop slots for a width × height canvas, capped at 400. */
    fun slots(starfield: LookStarfield, width: Int, height: Int, scale: Float): Int {
        // An empty or degenerate canvas gets no slots, so at writes nothing.
        if (width <= 0 || height <= 0 || scale <= 0f) return 0
        val cellsAcross = width / scale / 100f
        val cellsDown = height / scale / 100f
        // The canvas is measured in 100 dp cells: 1080×400 px at scale 2.5 is 4.32 × 1.6 = 6.912
        // cells, and at 10 per cell that rounds to 69 slots.
        val target = (starfield.perSquare100Dp * (cellsDown * cellsAcross)).roundToInt()
        return target.coerceIn(0, 400)
    }

    /**
     * Shower density at [time], between [SHOWER_MIN] and 1: two slow
     * waves of incommensurate periods (37 and 61), squared so the calm
     * lasts longer than the downpour.
     */
    fun shower(time: Double): Float {
        val phase = time * (2.0 * PI)
        val slow = sin(phase / 37.0) * 0.5 + 0.5
        val wave = ((sin(phase / 61.0 + 2.1) * 0.5 + 0.5) * 0.4 + slow * 0.6).toFloat()
        // wave is in [0, 1], so this spans 0.2 to 1.0.
        return 0.8f * wave * wave + SHOWER_MIN
    }

    fun at(
        starfield: LookStarfield, width: Int, height: Int, scale: Float,
        time: Double, out: FloatArray, intensity: Float = 1f,
    ): Int {
        val slots = slots(starfield, width, height, scale)
        val wet = intensity.coerceIn(0f, 1f)
        var count = 0
        for (i in 0 until slots) {
            // This slot's occurrence cycle, jittered by its own hash and
            // offset by a hashed phase so drops are not born in lockstep.
            val period = LIFETIME_S * (2.0 + unit(starfield.seed, i, 0) * 3.0)
            val pos = time / period + unit(starfield.seed, i, 1)
            val cycle = floor(pos).toLong()
            val age = (pos - cycle) * period // 0 → at impact, growing with time
            // period is 2–5 lifetimes, so each slot is visible 20–50% of the time.
            if (age >= LIFETIME_S) continue // mid-gap: this slot is dry

            // Folding in cycle gives each occurrence a fresh position, size and admission roll.
            val seed = starfield.seed xor (i.toLong() shl 24) xor (cycle * -0x61C8864680B583EBL)
            // A shower: only the windows' wet slots fall this cycle, at a
            // density that climbs with `intensity`.
            if (unit(seed, 0, 5) >= shower(time - age) * wet) continue
            val progress = (age / LIFETIME_S).toFloat()
            // Cubed: most drops are fine, hairlines-wide (that is what rain
            // looks like up close); the odd one reaches the size cap.
            val sizeUnit = unit(seed, 0, 2).toFloat()
            val maxDp = starfield.minRadiusDp +
                (starfield.maxRadiusDp - starfield.minRadiusDp) * sizeUnit * sizeUnit * sizeUnit

            // count only grows for drops written, so results are packed from index 0.
            val base = count * STRIDE
            out[base] = unit(seed, 0, 3).toFloat() * width
            out[base + 1] = unit(seed, 0, 4).toFloat() * height
            // Radius scales with intensity, never below a quarter of the drop's size.
            out[base + 2] = intensity.coerceAtLeast(0.25f) * (maxDp * scale)
            // Fades with age from the drop's own peak weight.
            val alpha = (1f - progress * progress) *
                (0.65f + 0.35f * (0.6f * sizeUnit + 0.4f * unit(seed, 0, 6).toFloat()))
            out[base + 3] = (starfield.maxAlpha / 255f) * alpha
            out[base + 4] = progress
            // Sixteen bits stay exact in a Float.
            out[base + 5] = (seed and 0xFFFFL).toFloat() // per-drop hash
            out[base + 6] = age.toFloat() // seconds since impact
            out[base + 7] = sizeUnit * sizeUnit * sizeUnit
            count++
        }
        return count
    }

    // Hashes (seed, index, channel) to a uniform double in [0, 1).
    private fun unit(seed: Long, index: Int, channel: Int): Double {
        var z = seed + index * 0x632BE59BD9B4E019L + channel * -8306560040656073257L
        z = (z xor (z ushr 33)) * -49064778989728563L
        z = (z xor (z ushr 33)) * -4265267296055464877L
        z = z xor (z ushr 33)
        // The top 53 bits fit a Double exactly, so 1.0 is never returned.
        return (z ushr 11) / (1L shl 53).toDouble()
    }

    // ── Splatter — the instant drop impact ─────────────────────────────
    // Each tuple is (dirX, dirY, speedFactor, radiusFactor, life), written
    // stride-5; the caller owns the float budget.

    /** Splatter droplets per press. */
    const val MAX_BEADS = 6

    /** Floats one droplet writes. */
    const val BEAD_STRIDE = 5

    /** Seconds a splatter set lives. */
    const val SPLATTER_S = 0.30

    /** Seconds the press flash lasts. */
    const val FLASH_S = 0.16

    /** Seconds the ripple lasts. */
    const val RIPPLE_S = 0.90

    /**
     * One deterministic splatter set for press [seed]: up to [MAX_BEADS]
     * droplets fanned around a seeded heading, more with higher
     * [intensity]. Returns the count written.
     */
    fun splatter(seed: Int, intensity: Float, out: FloatArray): Int {
        val base = seed * 0x2545F4914F6CDD1DL
        val lifted = intensity.coerceIn(0f, 1f) * 4.5f
        // At intensity 1 this is 3.9–6.1, giving 3 to 6 beads. At 0 it is −0.6–1.6, truncated to 0
        // or 1.
        val m = (unit(base, 0, 0).toFloat() * 2.2f + lifted - 0.6f).toInt().coerceIn(0, MAX_BEADS)
        val amp = 0.9 + 1.9 * unit(base, 0, 2) // aimed fan … messy spray
        val first = 2 * PI * unit(base, 0, 1) // the whole set's attitude
        for (i in 0 until m) {
            val u = unit(base, i + 1, 3)
            val lag = unit(base, i + 1, 4)
            val theta = (lag - 0.5) * 0.25 + ((u * u - 0.35) * amp + first) // few close, some spray
            val b = i * BEAD_STRIDE
            out[b] = cos(theta).toFloat()
            out[b + 1] = sin(theta).toFloat()
            out[b + 2] = (0.5 + 1.7 * unit(base, i + 1, 5)).toFloat()
            out[b + 3] = (0.35 + 0.65 * unit(base, i + 1, 6)).toFloat()
            out[b + 4] = (0.15 + 0.30 * unit(base, i + 1, 7)).toFloat()
        }
        return m
    }
}
