/*
 * Splits one gesture's pointer samples into word segments and hands each to segmentListener.
 * Samples are recorded only from events where isTouching is false. Events where isTouching is true
 * form a phase that adds no samples; in compact mode it tracks the lowest point reached and a hold
 * timer. Leaving that phase emits a segment when the path dropped at least a row below its start
 * and rose back, and a 280 ms compact hold also emits one. emitSegment may trim a segment's ends
 * back to path turns found by Ramer-Douglas-Peucker simplification, then clears the buffers; a
 * finished flag, set by overflow or reset, stops all later processing.
 */
package app.wave.ui

import app.lorritec.keyboard.KeyboardData
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Per-gesture state machine.
 *
 * Instead of waiting for the finger to lift, segments are emitted eagerly:
 *  - when a touch ends after the path dipped down past a row and back up
 *  - when a touch is held for 280 ms
 *
 * The gesture is abandoned through [onOverflow] after 32 segments or
 * 2048 samples.
 */
internal class GestureTracker(
    private val segmentListener: (Segment) -> Unit,
    private val keyWidth: Float,
    private val minSpaceY: Float,
    private val keyHeight: Float,
    private val onOverflow: () -> Unit,
) {
    /**
     * An emitted unit: its keys with consecutive repeats collapsed, the samples behind them
     * (possibly trimmed), and the flags passed to emitSegment. Every call in this class passes
     * endedBySpace true and lift null.
     */
    data class Segment(
        val keys: List<KeyboardData.Key>,
        val samples: List<Sample>,
        val endedBySpace: Boolean,
        val lift: Sample?,
    )
    data class Sample(val x: Float, val y: Float, val timestamp: Long)

    /**
     * Parallel to samples, one entry per recorded sample and null when that sample lay over no
     * key; trimming in emitSegment relies on the indices matching.
     */
    private val keys = ArrayList<KeyboardData.Key?>()
    private val samples = ArrayList<Sample>()
    /**
     * Keys in order with only consecutive repeats collapsed, so A, B, A stays three entries; while
     * it is empty no segment can be emitted.
     */
    private val distinctKeys = ArrayList<KeyboardData.Key>()
    /**
     * The last recorded sample at the moment the touching phase began, or null if there was none
     * or it lay over no key; the row-crossing test measures from here.
     */
    private var startSample: Sample? = null
    /**
     * The sample with the largest y seen during the touching phase, recorded only in compact mode;
     * larger y counts as lower.
     */
    private var lowestSample: Sample? = null
    private var segmentCount = 0
    /**
     * Set after the first emission and not cleared by reset, so lead-in trimming can apply to
     * every segment except the first.
     */
    private var hasEmitted = false

    // leadInDistance: distance from the previous position to a segment's first sample
    private var lastX = Float.NaN
    private var lastY = Float.NaN
    private var leadInDistance = Float.POSITIVE_INFINITY
    /**
     * Distance from the last recorded sample to where the touching phase began; it goes back to
     * infinity whenever a sample is added, so only a phase right before emission can enable tail
     * trimming.
     */
    private var tailDistance = Float.POSITIVE_INFINITY

    private var touching = false
    /**
     * Time of the first compact touching event in the current phase, or null while no hold is
     * being timed.
     */
    private var holdStartTime: Long? = null
    /**
     * Prevents a second hold emission, and the row-crossing emission, within the same phase.
     */
    private var holdFired = false
    private var finished = false

    /**
     * Emission is skipped silently when no keys or samples are buffered. The overflow check runs
     * before anything is built, so a 33rd emission attempt ends the gesture instead of emitting.
     */
    private fun emitSegment(endedBySpace: Boolean, lift: Sample?, endedAtTail: Boolean) {
        if (distinctKeys.isEmpty() || samples.isEmpty()) return
        if (segmentCount >= 32) {
            finished = true
            onOverflow()
            return
        }

        // Copies are needed because the buffers are cleared before the listener runs.
        var segment = Segment(distinctKeys.toList(), samples.toList(), endedBySpace, lift)
        if (keyWidth > 0f && keyWidth.isFinite()) {
            val edgeGuardPx = keyWidth * 1.0f
            // Lead-in trimming needs an earlier segment and a new start within one key width of
            // the previous position.
            val trimLeadIn = hasEmitted && leadInDistance <= edgeGuardPx
            val trimTail = endedAtTail && tailDistance <= edgeGuardPx

            // With fewer than three samples there can be no interior turn, so the full range is
            // kept.
            val range = if (!trimLeadIn && !trimTail || samples.size < 3 || keyWidth <= 0f) {
                0..samples.lastIndex
            } else {
                // Simplify the path (Ramer-Douglas-Peucker) to find its turning
                // points, then cut the lead-in and/or tail back to the nearest turn.
                val keep = BooleanArray(samples.size)
                // Both endpoints are always kept, so simplifiedHull has at least two entries.
                keep[0] = true
                keep[samples.lastIndex] = true
                val stack = ArrayDeque<Pair<Int, Int>>()
                stack.addLast(0 to samples.lastIndex)
                val maxDeviation = keyWidth * 0.3f
                while (stack.isNotEmpty()) {
                    val (start, end) = stack.removeLast()
                    // A range with no interior points has nothing left to split.
                    if (end - start < 2) continue
                    var bestIndex = -1
                    // Starting at maxDeviation means only points more than 0.3 key widths from the
                    // chord become turns: with keyWidth 100, a point 30 px off is dropped and one
                    // 31 px off is kept.
                    var bestDist = maxDeviation
                    for (i in start + 1 until end) {
                        val px = samples[i].x
                        val py = samples[i].y
                        val ax = samples[start].x
                        val ay = samples[start].y
                        val bx = samples[end].x
                        val by = samples[end].y
                        val dx = bx - ax
                        val dy = by - ay
                        val lenSq = dx * dx + dy * dy
                        // When the start and end coincide, the distance is measured to that single
                        // point.
                        val dist = if (lenSq <= 0f) {
                            hypot(px - ax, py - ay)
                        } else {
                            // Clamping t measures distance to the nearest point on the chord
                            // itself, not on the infinite line through it.
                            val t = (((px - ax) * dx + (py - ay) * dy) / lenSq)
                                .coerceIn(0f, 1f)
                            hypot((px - (ax + t * dx)), (py - (ay + t * dy)))
                        }
                        if (dist > bestDist) {
                            bestDist = dist
                            bestIndex = i
                        }
                    }
                    // The farthest point splits the range, and both halves are pushed to be
                    // examined again.
                    if (bestIndex >= 0) {
                        keep[bestIndex] = true
                        stack.addLast(start to bestIndex)
                        stack.addLast(bestIndex to end)
                    }
                }
                // Kept indices in ascending order: entry 1 is the first turn after the start and
                // entry size-2 the last turn before the end, or the opposite endpoint when there
                // is no turn.
                val simplifiedHull = keep.indices.filter { keep[it] }.toIntArray()
                val windowGuardTolerance = keyWidth * 0.5f

                val resolvedLeadIn = if (trimLeadIn) simplifiedHull[1] else 0
                val resolvedTail = if (trimTail) {
                    simplifiedHull[simplifiedHull.size - 2]
                } else {
                    samples.lastIndex
                }
                // With hull [0, 5, 9], trimming only the lead-in gives 5..9 and only the tail
                // gives 0..5; trimming both gives 5 and 5, which falls through to the window
                // below.
                if (resolvedLeadIn < resolvedTail) {
                    resolvedLeadIn..resolvedTail
                } else {
                    // Nothing left between the cuts: keep the samples around
                    // the turn, within windowGuardTolerance of it.
                    val turn = if (trimLeadIn) {
                        simplifiedHull[1]
                    } else {
                        simplifiedHull[simplifiedHull.size - 2]
                    }
                    // The turn is at distance zero from itself, so both searches always find an
                    // index and first..last always contains the turn.
                    val first = (0..turn).first { i ->
                        hypot(
                            samples[i].x - samples[turn].x,
                            samples[i].y - samples[turn].y,
                        ) <= windowGuardTolerance
                    }
                    val last = (samples.lastIndex downTo turn).first { i ->
                        hypot(
                            samples[i].x - samples[turn].x,
                            samples[i].y - samples[turn].y,
                        ) <= windowGuardTolerance
                    }
                    first..last
                }
            }
            // Keys are recomputed only when the range actually shrank.
            if (range.first != 0 || range.last != samples.lastIndex) {
                val trimmedKeys = ArrayList<KeyboardData.Key>()
                for (i in range.first..range.last) {
                    // Null keys are skipped and consecutive repeats collapsed, matching how
                    // distinctKeys is built.
                    val key = keys[i] ?: continue
                    if (trimmedKeys.lastOrNull() != key) {
                        trimmedKeys.add(key)
                    }
                }
                // If the trimmed range covers no key, the untrimmed segment is emitted.
                if (trimmedKeys.isNotEmpty()) {
                    segment = Segment(
                        trimmedKeys,
                        samples.subList(range.first, range.last + 1).toList(),
                        endedBySpace,
                        lift,
                    )
                }
            }
        }
        samples.clear()
        keys.clear()
        distinctKeys.clear()
        // The count and flag change before the listener runs, so hasSegments already returns true
        // inside it.
        segmentCount++
        hasEmitted = true
        segmentListener(segment)
    }

    fun hasSegments(): Boolean = segmentCount > 0

    fun reset() {
        // finished is set rather than cleared, so onTouchEvent ignores every later event;
        // hasEmitted and the last position are kept.
        finished = true
        segmentCount = 0
        startSample = null
        lowestSample = null
        holdStartTime = null
        holdFired = false
        samples.clear()
        keys.clear()
        distinctKeys.clear()
    }

    /**
     * Whether [sample] lies far enough below (startX, startY) — half the
     * smaller key dimension — and steeply enough to count as a row crossing.
     */
    private fun isRowCrossing(startX: Float, startY: Float, sample: Sample): Boolean {
        val dropY = sample.y - startY
        // A non-finite or non-positive key height falls back to the key width alone.
        val minSafeWidth = if (keyHeight.isFinite() && keyHeight > 0f) {
            minOf(keyWidth, keyHeight)
        } else {
            keyWidth
        }
        val minDeepDy = minSafeWidth * 0.5f
        val horizontalDx = abs(sample.x - startX)
        // With keyWidth 100 and keyHeight 150 the minimum drop is 50: a drop of 60 with 100
        // sideways passes (60 ≥ 35), but with 200 sideways it fails (60 < 70).
        return dropY >= minDeepDy && dropY >= horizontalDx * 0.35f
    }

    private fun checkLongPress(now: Long) {
        val hold = holdStartTime ?: return
        if (finished) return
        if (holdFired) return
        if (distinctKeys.isEmpty()) return
        // Emits only while keys are buffered, and holdFired limits this to once per phase.
        if (now - hold >= 280L) {
            holdFired = true
            emitSegment(endedBySpace = true, lift = null, endedAtTail = true)
        }
    }

    fun onTouchEvent(
        x: Float,
        y: Float,
        timestamp: Long,
        now: Long,
        currentKey: KeyboardData.Key?,
        isTouching: Boolean,
        compact: Boolean,
    ) {
        // After an overflow or reset, every event is ignored.
        if (finished) return

        val wasTouching = touching
        val prevX = lastX
        val prevY = lastY
        // Non-finite coordinates leave the last position unchanged, but touching is still updated.
        if (x.isFinite() && y.isFinite()) {
            lastX = x
            lastY = y
        }
        touching = isTouching

        val localKeys = keys
        val localSamples = samples

        // Touching events record no samples; they only update the start, the lowest point and the
        // hold timer, then return.
        if (isTouching) {
            if (!wasTouching) {
                // startSample is captured only at the first event of the phase.
                startSample = localSamples.lastOrNull()?.takeIf { localKeys.lastOrNull() != null }
                lowestSample = null
            }
            if (!wasTouching && localSamples.isNotEmpty() && x.isFinite() && y.isFinite()) {
                // Distance from the last sample to where this phase began, read by tail trimming.
                tailDistance = hypot(x - localSamples.last().x, y - localSamples.last().y)
            }

            if (compact) {
                // The lowest point is tracked only when a start exists and the key width is
                // positive.
                if (startSample != null && keyWidth > 0f && x.isFinite() && y.isFinite()) {
                    val lowest = lowestSample
                    if (lowest == null || y > lowest.y) {
                        lowestSample = Sample(x, y, timestamp)
                    }
                }
                // The timer starts at the first compact event of the phase and is not restarted by
                // later ones.
                if (holdStartTime == null) holdStartTime = now
                checkLongPress(now) // emits once held for 280 ms
            } else {
                // A non-compact event can still fire a pending hold, and then stops the timing.
                checkLongPress(now)
                holdStartTime = null
            }
            return
        }

        // --- Touch ended ---
        if (wasTouching) {
            checkLongPress(now)
            val start = startSample
            val lowest = lowestSample
            // Requires the start, lowest point and lift to be strictly ordered in time, the lowest
            // point at or below minSpaceY when that is finite, and a row-sized drop both from the
            // start to the lowest point and from the lift point to it.
            if (!holdFired &&
                currentKey != null &&
                start != null &&
                lowest != null &&
                start.timestamp < lowest.timestamp &&
                lowest.timestamp < timestamp &&
                (!minSpaceY.isFinite() || lowest.y >= minSpaceY) &&
                isRowCrossing(start.x, start.y, lowest) &&
                isRowCrossing(x, y, lowest)
            ) {
                emitSegment(endedBySpace = true, lift = null, endedAtTail = true)
            }
            startSample = null
            lowestSample = null
            // Returns here when the emission above overflowed.
            if (finished) return
        }
        // Hold state is cleared on every non-touching event.
        holdStartTime = null
        holdFired = false

        // A segment starts only on a sample over a key; once samples exist, off-key samples are
        // kept with a null key.
        if (localSamples.isEmpty() && currentKey == null) return

        if (x.isFinite() && y.isFinite()) {
            // The limit is checked before adding, so at most 2048 samples are buffered.
            if (localSamples.size >= 2048) {
                finished = true
                onOverflow()
                return
            }
            val last = localSamples.lastOrNull()
            // Timestamps must strictly increase; a repeated or out-of-order event is dropped,
            // although the last position was already updated.
            if (last != null && timestamp <= last.timestamp) {
                return
            }
            if (localSamples.isEmpty()) {
                // For the first sample of a segment, leadInDistance is measured from the previous
                // event's position, which may come from a touching event.
                leadInDistance = if (prevX.isFinite()) {
                    hypot(x - prevX, y - prevY)
                } else {
                    Float.POSITIVE_INFINITY
                }
            }
            tailDistance = Float.POSITIVE_INFINITY
            localSamples.add(Sample(x, y, timestamp))
            localKeys.add(currentKey)
            if (currentKey != null) {
                val last = distinctKeys.lastOrNull()
                if (last != currentKey) {
                    distinctKeys.add(currentKey)
                }
            }
        }
    }
}
