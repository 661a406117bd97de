/*
 * Runs one of six actions on target, chosen by kind, and returns its result. Kind 0 clears the
 * store's snapshot through BytesCallback, and when the callback ran or the snapshot ended up fully
 * empty it marks that state as already saved. Kind 5 writes every queued bigram locale to storage.
 * The other kinds set a flag to false, add one to a counter, call applyOverlayOnDraw, or start a
 * brain process and then unbind.
 */
package app.entity

import app.bigram.BigramStore
import app.brain.BrainClient
import app.lorritec.keyboard.theme.BackdropDrawable
import kotlin.jvm.internal.Ref

class DispatchCallable(@JvmField val kind: Int, @JvmField val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {

                val storeAsync = target as SnapshotStore

                // Everything below holds stateLock, so it cannot interleave with the part of
                // DispatchRunnable kind 0 that reads the snapshot and clears scheduledSave.
                return synchronized(storeAsync.stateLock) {
                    if (storeAsync.paused) return@synchronized false

                    val gen = storeAsync.generation.get()

                    // Filled in by the callback while the snapshot is cleared.
                    val rev = Ref.LongRef()
                    // Long.MIN_VALUE stays only if the callback never runs, and in that case
                    // didCancel stays false and this value is never read.
                    rev.element = Long.MIN_VALUE
                    val didCancel = Ref.BooleanRef()

                    val committed = storeAsync.snapshot.clearFeedback(BytesCallback(didCancel, rev, storeAsync, gen))

                    if (!committed) return@synchronized false

                    // If the callback ran, this is the revision it read plus one; otherwise it is
                    // the revision read now.
                    val capturedRev = if (didCancel.element) rev.element
                        else synchronized(storeAsync.snapshot.lock) { storeAsync.snapshot.revision }

                    val emptyStats = storeAsync.snapshot.stats()
                    val s = if (!didCancel.element &&
                        emptyStats.entityCount == 0 && emptyStats.predecessorCount == 0 &&
                        emptyStats.appSlotCount == 0 && emptyStats.feedbackCount == 0) {
                        // The snapshot is empty; only go on while the generation is unchanged.
                        if (!storeAsync.isGeneration(gen)) return@synchronized false
                        true
                    } else false

                    if (didCancel.element || s) {
                        val currentRev = synchronized(storeAsync.snapshot.lock) { storeAsync.snapshot.revision }
                        // The pending save is cancelled only if the revision now equals the
                        // captured value. For example, the callback reads 7 and records 8, and the
                        // store is now at 8.
                        if (currentRev == capturedRev) {
                            storeAsync.scheduledSave?.cancel(false)
                            storeAsync.scheduledSave = null
                        }
                        // Remember what was written so a later save of the same data is skipped.
                        storeAsync.cachedSnapshot = storeAsync.snapshot
                        storeAsync.lastScheduledTime = capturedRev
                    }

                    true
                }
            }
            1 -> {
                (target as P.c0_2<Boolean>).value = false
                return Unit
            }
            2 -> {
                val count = target as P.a0_2
                count.t(count.h() + 1)
                return Unit
            }
            3 -> {
                return (target as BackdropDrawable).applyOverlayOnDraw()
            }
            4 -> {
                val restartCount = target as BrainClient
                restartCount.startProcess()
                restartCount.unbind()
                return Unit
            }
            else -> {
                val localManager = target as BigramStore

                // The loop works on a copy of the queue, so adding to pendingLocales during the
                // loop does not change what is iterated.
                val pending = localManager.pendingLocales.toList()
                localManager.pendingLocales.removeAll(pending.toSet())

                var lastSaveError: Exception? = null
                for (locale in pending) {
                    // A locale with no cache is removed from the queue and is not saved.
                    val bigramCache = localManager.caches[locale] ?: continue
                    try {
                        // Hold the store's monitor while reading the cache.
                        synchronized(localManager) {
                            // An empty cache deletes its stored entry instead of writing an empty
                            // one.
                            if (bigramCache.bigrams.isEmpty()) {
                                localManager.storage.remove("bigrams_json_" + BigramStore.Factory.bigramsPrefsKey(locale))
                            } else {
                                val serialized = BigramStore.serialize(bigramCache)
                                localManager.storage.put("bigrams_json_" + BigramStore.Factory.bigramsPrefsKey(locale), serialized)
                            }
                        }
                    } catch (e: Exception) {
                        lastSaveError = e
                        // Re-queue the locale for a later save.
                        localManager.pendingLocales.add(locale)
                    }
                }
                // Every locale is tried before anything is thrown. Failed locales are already
                // queued again, and only the last error is rethrown.
                lastSaveError?.let { throw it }
                return Unit
            }
        }
    }
}
