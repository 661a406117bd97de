/*
 * Records that a snapshot clear called back and the current revision plus one, then writes the
 * bytes or zero-fills them.
 */
package app.entity

import kotlin.jvm.internal.Ref

// Receives the serialized snapshot while it is cleared and writes or wipes it.
class BytesCallback(@JvmField val flag: Ref.BooleanRef, @JvmField val holder: Ref.LongRef, @JvmField val owner: SnapshotStore, @JvmField val stamp: Long) : (ByteArray) -> Boolean {
    override fun invoke(bytes: ByteArray): Boolean {
        flag.element = true
        holder.element = synchronized(owner.snapshot.lock) { owner.snapshot.revision } + 1
        val s = owner.snapshot.stats()
        // With no entities and no predecessors nothing is written, and the result is only whether
        // stamp is still the current generation.
        return if (s.entityCount == 0 && s.predecessorCount == 0) {
            bytes.fill(0)
            owner.isGeneration(stamp)
        } else {
            owner.writeSnapshot(bytes, stamp)
        }
    }
}
