// Stands in for kotlinx.coroutines.flow.SharedFlowImpl (internal in kotlinx-coroutines) under the name
// l4.SharedFlowImpl: a MutableSharedFlow made by MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow).
// Subclasses read the newest replayed value through buffer, head, bufferSize and replayIndex; here these lay the
// flow's replay cache out as a ring buffer (power-of-two size) that starts at slot 0.
package l4

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

open class SharedFlowImpl<T>(replay: Int, extraBufferCapacity: Int, onBufferOverflow: BufferOverflow) :
    MutableSharedFlow<T> by MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow) {

    protected val buffer: Array<Any?>?
        get() = replayCache.takeIf { it.isNotEmpty() }?.let { cache ->
            arrayOfNulls<Any?>(Integer.highestOneBit(cache.size * 2 - 1)).also { cache.forEachIndexed { i, v -> it[i] = v } }
        }
    protected val head: Long get() = 0L
    protected val replayIndex: Long get() = 0L
    protected val bufferSize: Int get() = replayCache.size
}
