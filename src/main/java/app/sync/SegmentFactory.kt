package app.sync

import kotlinx.coroutines.sync.SemaphoreSegment

/**
 * Lambda building a SemaphoreSegment from the given id and predecessor, with 0.
 */
private val SegmentFactory = { id: Long, prev: SemaphoreSegment? ->
    SemaphoreSegment(id, prev, 0)
}
