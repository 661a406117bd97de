// Stands in for kotlinx.coroutines.sync.MutexImpl (internal in kotlinx-coroutines) under its short name app.sync.d_2:
// a Mutex that hands on to the real one (Mutex(locked)) and keeps its holder in owner; g is owner's field updater,
// a(owner) is unlock(owner), a_2 the waiter type (CancellableContinuationWithOwner); as a Semaphore (SemaphoreImpl)
// release(owner) is unlock(owner). Members only as the callers use them.
package app.sync

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.sync.Mutex

class d_2(locked: Boolean) : Mutex, Semaphore {
    private val mutex = Mutex(locked)

    @Volatile @JvmField var owner: Any? = null

    override val isLocked: Boolean get() = mutex.isLocked
    override val onLock get() = mutex.onLock
    override fun holdsLock(owner: Any): Boolean = mutex.holdsLock(owner)
    override fun tryLock(owner: Any?): Boolean = mutex.tryLock(owner).also { if (it) this.owner = owner }
    override suspend fun lock(owner: Any?) { mutex.lock(owner); this.owner = owner }
    override fun unlock(owner: Any?) { this.owner = null; mutex.unlock(owner) }

    fun a(owner: Any?) = unlock(owner)

    override fun release(owner: Any?) = unlock(owner)

    class a_2(@JvmField val owner: Any?)

    companion object {
        @JvmField val g: AtomicReferenceFieldUpdater<d_2, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(d_2::class.java, Any::class.java, "owner")
    }
}
