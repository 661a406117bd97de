package app.sync

import kotlinx.coroutines.sync.SemaphoreSegment

/**
 * Same construction as SegmentFactory: id, predecessor and 0 into SemaphoreSegment.
 */
private val SegmentFactoryAlt = { id: Long, prev: SemaphoreSegment? ->
    SemaphoreSegment(id, prev, 0)
}
