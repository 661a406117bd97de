/*
 * Exposes the newest element in a shared flow's ring buffer as the StateFlow value, and emits
 * increments computed from that element while holding the flow's lock.
 */
package app.flow

import kotlinx.coroutines.channels.BufferOverflow
import l4.SharedFlowImpl
import kotlinx.coroutines.flow.StateFlow

internal class CounterStateFlow(
    replayCount: Int,
    bufferCapacity: Int,
    bufferOverflow: BufferOverflow,
) : SharedFlowImpl<Int>(replayCount, bufferCapacity, bufferOverflow), StateFlow<Int> {

    // Last replayed element of the ring buffer
    override val value: Int
        get() = synchronized(this) {
            val buffer = buffer!!
            // replayIndex cancels out, leaving head + bufferSize - 1, which is masked by
            // buffer.size - 1; with head 5, bufferSize 3 and buffer size 8, slot 7 is read.
            buffer[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and (buffer.size - 1)] as Int
        }

    fun addDelta(delta: Int) {
        // Reading and emitting inside one lock keeps another synchronized caller from emitting
        // between the read and the tryEmit.
        synchronized(this) {
            val buffer = buffer!!
            tryEmit(
                (buffer[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and (buffer.size - 1)] as Int) + delta
            )
        }
    }
}
