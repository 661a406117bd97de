// Stand-in for kotlinx.coroutines' SemaphoreImpl (kotlinx.coroutines.sync) under the renamed compiled-form name
// app.sync.Semaphore, as SwitchLambda1 kind 2 calls it: release(owner) lets the holder go. The mutex stand-in app.sync.d_2
// (MutexImpl, a SemaphoreImpl) implements it as unlock(owner).
package app.sync

interface Semaphore {
    fun release(owner: Any?)
}
