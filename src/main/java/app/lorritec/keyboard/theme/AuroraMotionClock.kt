/*
 * Keeps a motion time that only runs while the user is typing. Callers report activity with wake
 * or touch and call advance on each tick. advance clamps the elapsed step, ramps speed up or down,
 * and adds step times speed times rate to motionMs. A touch both wakes the clock and, for holdMs,
 * drives speed toward zero. rest zeroes speed and forgets the last tick.
 */
package app.lorritec.keyboard.theme

import kotlin.math.max

/**
 * Typing-driven motion clock: speed eases up over [easeMs] while the last wake is within
 * [idleMs], eases back down afterwards, and eases toward a stop over holdEaseMs for [holdMs]
 * after a touch.
 */
class AuroraMotionClock(
    /** How long motion keeps running after the last wake. */
    var idleMs: Long = 20_000L,
    private val easeMs: Long = 2_500L,
    /** Largest step a single advance may take. */
    var maxStepMs: Long = DEFAULT_MAX_STEP_MS,
    /** How long a touch holds motion down. */
    var holdMs: Long = 1_000L,
    /** Ease time while held. */
    private val holdEaseMs: Long = 250L,
) {
    /**
     * Accumulated motion time in ms: elapsed time scaled by speed and rate.
     */
    var motionMs = 0.0
        private set
    /** 0 = stopped, 1 = full speed. */
    var speed = 0f
        private set
    /**
     * Multiplier on motion time (1 = normal, 0 = frozen).
     */
    var rate = 1f

    private var lastAdvance = NONE
    private var lastWake = NONE
    private var lastTouch = NONE

    /** Advances the clock to [now]. Returns true while motion should be scheduled. */
    fun advance(now: Long): Boolean {
        // The first advance after construction or rest adds nothing, and a clock that goes
        // backwards adds 0. A 1000 ms gap with maxStepMs 250 counts only 250.
        val delta = if (lastAdvance == NONE) 0L else (now - lastAdvance).coerceIn(0, maxStepMs)
        lastAdvance = now
        val active = lastWake != NONE && now - lastWake < idleMs
        val held = isHeld(now)
        speed = when {
            // Held is checked before active because a touch also sets lastWake. With delta 125 and
            // holdEaseMs 250, speed drops by 0.5 per tick.
            held -> (speed - if (holdEaseMs > 0) delta.toFloat() / holdEaseMs else 1f).coerceAtLeast(0f)
            // With easeMs 2500 and 125 ms ticks, speed rises 0.05 per tick and reaches full after
            // 20 ticks.
            active -> (speed + if (easeMs <= 0) 1f else delta.toFloat() / easeMs).coerceAtMost(1f)
            else -> (speed - if (easeMs <= 0) 1f else delta.toFloat() / easeMs).coerceAtLeast(0f)
        }
        // A negative rate counts as 0, so motionMs never runs backwards.
        motionMs += delta.toDouble() * speed * rate.coerceAtLeast(0f)
        // While held, ticks continue only until speed reaches 0; otherwise they continue while
        // active or while still easing down.
        return if (held) speed > 0f else active || speed > 0f
    }

    fun wake(now: Long) { lastWake = now }

    /** Records a touch, which also counts as a wake. */
    fun touch(now: Long) { lastWake = now; lastTouch = now }

    fun isHeld(now: Long): Boolean = lastTouch != NONE && now - lastTouch < holdMs

    /**
     * Time the current hold ends, or Long.MIN_VALUE when there was no touch.
     */
    val holdEndsAt: Long get() = if (lastTouch == NONE) NONE else lastTouch + holdMs

    /** Stops motion until new wakes arrive. */
    fun rest() { speed = 0f; lastAdvance = NONE }

    companion object {
        const val DEFAULT_MAX_STEP_MS = 250L
        private const val NONE = Long.MIN_VALUE
        /** Step cap for a tick of [tickMs]: two ticks, but at least DEFAULT_MAX_STEP_MS. */
        fun stepCapFor(tickMs: Long): Long = max(DEFAULT_MAX_STEP_MS, 2 * tickMs)
    }
}
