package app.lorritec.keyboard

import android.graphics.PointF

/**
 * A complete raw swiped path: [points] paired with [timestamps] (milliseconds).
 *
 * Use [Builder] to construct one; it returns null for an empty or ragged trace.
 */
class RawSwipeTrace(
    val points: ArrayList<PointF>,
    val timestamps: ArrayList<Long>
) {
    /**
     * Every trace has at least one sample, and the two lists have equal length.
     */
    init {
        require(points.isNotEmpty()) { "a raw swipe trace needs at least one sample" }
        require(points.size == timestamps.size) {
            "points/timestamps must be parallel (${points.size}/${timestamps.size})"
        }
    }

    override fun toString(): String = "RawSwipeTrace(n=${points.size})"

    /**
     * Builds a [RawSwipeTrace] from the trail's point/timestamp buffers, optionally appending a
     * held-finger tail at the live finger's position when its timestamp is past the last recorded
     * sample. The tail timestamp is capped at 500 ms after the last sample.
     */
    class Builder {
        companion object {
            /**
             * Returns null for empty or ragged input, so the constructor's checks never throw from
             * here.
             */
            internal fun build(points: List<PointF>, timestamps: List<Long>, heldTail: app.wave.ui.GestureTracker.Sample?): RawSwipeTrace? {
                if (points.isEmpty() || points.size != timestamps.size) {
                    return null
                }
                // The tail is added only for finite coordinates and a timestamp strictly after the
                // last sample, so the tail never goes back in time.
                val synthTail = heldTail != null &&
                    !java.lang.Float.isInfinite(heldTail.x) &&
                    !java.lang.Float.isNaN(heldTail.x) &&
                    !java.lang.Float.isInfinite(heldTail.y) &&
                    !java.lang.Float.isNaN(heldTail.y) &&
                    heldTail.timestamp > timestamps.last()
                val additionalSize = points.size + (if (synthTail) 1 else 0)
                val outPoints = ArrayList<PointF>(additionalSize)
                for (p in points) {
                    // Each point is copied, so later changes to the trail's mutable PointF objects
                    // do not alter this trace.
                    outPoints.add(PointF(p.x, p.y))
                }
                val outTimestamps = ArrayList<Long>(additionalSize)
                outTimestamps.addAll(timestamps)
                if (synthTail && heldTail != null) {
                    val lastRealTimestamp = timestamps.last()
                    var synthTime = heldTail.timestamp
                    // With the last sample at 1000 ms and the held finger at 1800 ms, the tail is
                    // stamped at 1500 ms.
                    if (synthTime - lastRealTimestamp > 500L) {
                        synthTime = lastRealTimestamp + 500L
                    }
                    outPoints.add(PointF(heldTail.x, heldTail.y))
                    outTimestamps.add(synthTime)
                }
                return RawSwipeTrace(outPoints, outTimestamps)
            }
        }
    }
}
