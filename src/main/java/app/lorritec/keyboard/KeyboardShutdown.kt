/*
 * Tears down keyboard-wide resources in one pass: layout tracking, the clipboard history
 * singleton, the background loader, the clipboard panel, the prediction controller's engines, the
 * input session's state and executors, the prediction coordinator and the debug broadcast
 * receiver. Each collaborator passed in may be null and is then skipped. The clipboard history and
 * background loader are reached through their static state instead. Within each step, pending work
 * is cancelled before references are cleared. Exceptions thrown while unregistering receivers or
 * the clip listener are caught, so the remaining steps still run.
 */
package app.lorritec.keyboard

import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class KeyboardShutdown(
    val service: LorriTecService,
    val inputController: InputController?,
    val suggestionEngine: ClipboardPanelController?,
    val coordinator: PredictionCoordinator?,
    val broadcastRegistrar: DebugLogBroadcaster?,
    val inputHandler: PredictionController?,
    val session: InputSession?
) {
    /**
     * The released flag on the prediction controller and the receiver fields nulled below make
     * those steps do nothing when shutdown runs a second time.
     */
    fun shutdown() {
        val controller = inputController
        if (controller != null) {
            val watcher = controller.layoutWatcher
            // The watcher's host and listener references are dropped before its collection job is
            // cancelled.
            watcher.host = null
            watcher.listener = null
            val consumer = watcher.consumer
            val tracker = watcher.tracker
            // Detach the window layout consumer and cancel the job collecting for it
            val callbackAdapter = tracker.f as K0.m_2
            val lock = callbackAdapter.a as ReentrantLock
            // The lock is held from the map lookup through the removal and is released in the
            // finally block. This makes the lookup, cancel and remove one step for any other
            // holder of the same lock.
            lock.lock()
            @Suppress("UNCHECKED_CAST")
            val jobs = callbackAdapter.b as LinkedHashMap<Any?, Any?>
            try {
                val job = jobs[consumer] as kotlinx.coroutines.Job?
                if (job != null) {
                    job.cancel(null)
                }
                // The entry is removed even when no job was mapped, so no stale key remains for
                // this consumer.
                jobs.remove(consumer)
            } finally {
                lock.unlock()
            }
        }

        val history = ClipboardHistory.instance
        if (history != null) {
            history.cancelPendingWork()
            val systemReceiver = history.systemReceiver
            val context = history.context
            if (systemReceiver != null) {
                // The field is nulled before unregistering. runCatching absorbs the exception
                // Context.unregisterReceiver throws for a receiver that is not registered.
                history.systemReceiver = null
                runCatching { context.unregisterReceiver(systemReceiver) }
            }
            if (history.sanitizationReceiverRegistered) {
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(history.sanitizationReceiver)
                } catch (e: Exception) {
                    Log.w("ClipboardHistory", "Error unregistering sanitization receiver", e)
                }
                // The flag is reset even if unregistering threw, so a later call does not try
                // again.
                history.sanitizationReceiverRegistered = false
            }
            // Unlike the sanitization flag, listenerRegistered stays true if removal throws,
            // because the resets sit inside the try.
            if (history.listenerRegistered) {
                try {
                    val clipListener = history.clipListener
                    if (clipListener != null) {
                        history.clipboardManager.removePrimaryClipChangedListener(clipListener)
                    }
                    history.clipListener = null
                    history.listenerRegistered = false
                    Log.i("ClipboardHistory", "Clipboard listener unregistered")
                } catch (e: Exception) {
                    Log.e("ClipboardHistory", "Error cleaning up clipboard listener", e)
                }
            }
        }
        ClipboardHistory.historyObserver = null
        synchronized(ClipboardHistory) {
            if (ClipboardHistory.instance != null) {
            }
        }
        synchronized(ClipboardHistory) {
            // Under the ClipboardHistory monitor, both the listener waiting to be attached and the
            // listener on the live instance are cleared.
            ClipboardHistory.pendingListener = null
            val current = ClipboardHistory.instance
            if (current != null) {
                current.listener = null
            }
        }

        synchronized(BackgroundLoader.lock) {
            // The generation is incremented, the job cancelled and the pending queue emptied
            // within one lock, so no other holder of the lock sees a half-cleared loader.
            BackgroundLoader.generation += 1L
            val job = BackgroundLoader.job
            if (job != null) {
                job.cancel(null)
            }
            BackgroundLoader.job = null
            BackgroundLoader.pending.clear()
        }

        suggestionEngine?.dismissClipboard()

        val predictions = inputHandler
        if (predictions != null) {
            predictions.cancelPending()
            // The released flag limits this block to one run per controller, and it is set before
            // any resource is dropped. TaskRunnable's kind 2 checks the same flag.
            if (!predictions.released) {
                predictions.released = true
                val pendingTask = predictions.pendingTask
                if (pendingTask != null) {
                    predictions.handler.removeCallbacks(pendingTask)
                }
                predictions.pendingTask = null
                val wordPredictor = predictions.wordPredictor
                val swipeDecoder = predictions.swipeDecoder
                // The engines are moved into locals and their fields nulled before shutdown, so
                // the controller holds no engine while they are being stopped.
                predictions.wordPredictor = null
                predictions.swipeDecoder = null
                predictions.lastRequest = null
                predictions.lastCallback = null
                if (wordPredictor != null) {
                    val executor = wordPredictor.executor
                    // Each executor is drained the same way: the queue is cleared, the running
                    // future is cancelled with interruption, and then the service is shut down
                    // immediately.
                    executor.clearQueue()
                    executor.currentFuture?.cancel(true)
                    executor.service.shutdownNow()
                }
                if (swipeDecoder != null) {
                    swipeDecoder.cancelled = true
                    // The generation is incremented both before taking the lock and again inside
                    // it, after the executor stops. Any value captured before either point no
                    // longer matches the current one.
                    swipeDecoder.generation.incrementAndGet()
                    synchronized(swipeDecoder.lock) {
                        val activeTask = swipeDecoder.activeTask
                        if (activeTask != null) {
                            activeTask.future?.cancel(true)
                        }
                        swipeDecoder.activeTask = null
                        val executor = swipeDecoder.executor
                        executor.clearQueue()
                        executor.currentFuture?.cancel(true)
                        executor.service.shutdownNow()
                        swipeDecoder.generation.incrementAndGet()
                    }
                    val executor = swipeDecoder.executor
                    val terminated = try {
                        // Waits up to 250 ms for the decoder threads to end. An interrupt restores
                        // the thread's interrupt flag and counts as not terminated.
                        executor.service.awaitTermination(250L, TimeUnit.MILLISECONDS)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        false
                    }
                    // Only release the model once no decode can still be running on it
                    if (terminated) {
                        swipeDecoder.releaseModel()
                    }
                }
            }
        }

        val session = session
        if (session != null) {
            // Pending commits and lookups are cancelled and the composing text cleared before
            // views are detached and overlays removed.
            session.cancelPendingCommit()
            session.cancelPendingLookups()
            session.clearComposing(true)
            session.stopTimers()
            session.detachViews()
            session.clearOverlays()
            session.cancelAnimations()

            val backgroundExecutor = session.backgroundExecutor
            backgroundExecutor.clearQueue()
            backgroundExecutor.currentFuture?.cancel(true)
            backgroundExecutor.service.shutdownNow()
            session.pendingTask = null
            // The lookup state returns to the idle constant, and the lookup executor and task
            // references are dropped after the executor is shut down.
            session.lookupState = InputSession.IDLE_STATE
            session.ioExecutor?.shutdown()
            session.lookupExecutor?.shutdown()
            session.lookupExecutor = null
            session.lookupTask = null

            // Unregister only while this session is still the active instance
            synchronized(InputSession.instanceLock) {
                // The "entity_memory" provider is removed together with the active-instance
                // reference, so a newer session keeps both.
                if (InputSession.activeInstance?.get() === session) {
                    InputSession.activeInstance = null
                    MemoryRegistry.providers.remove("entity_memory")
                }
            }

            // Handler-owned delayed callbacks
            session.handler.removeCallbacksAndMessages(null)

            val cancelSignal = session.cancelSignal
            cancelSignal.b = true
            cancelSignal.a = null
            session.releaseHandlers()
            session.pendingSnapshot = null
            session.inputConnectionRef = null
            session.editorInfoRef = null
            session.lastEditor = null
            session.clearCaches()
            session.clearHistory()
            session.releaseDictionaries()
            session.clearState()

            // These fields hold the last typed word, correction and swipe data. hasDecodedResult
            // is reset with decodedResultInfo, the pair PredictionResultHandler sets together.
            session.lastTypedWord = null
            session.lastTypedContext = null
            session.pendingCorrection = null
            session.pendingCorrectionSource = null
            session.swipeTrace = null
            session.swipeKeys = null
            session.swipeCandidates = null
            session.swipeStart = null
            session.swipeEnd = null
            session.swipePath = null
            session.swipeLayout = null
            session.swipeResult = null
            session.hasDecodedResult = false
            session.decodedResultInfo = null
        }

        coordinator?.shutdown()

        val registrar = broadcastRegistrar
        if (registrar != null) {
            // The service is the Context used to unregister. The receiver field is nulled whether
            // or not unregistering threw.
            val context = service
            val receiver = registrar.receiver
            if (receiver != null) {
                try {
                    context.unregisterReceiver(receiver)
                } catch (e: Exception) {
                }
                registrar.receiver = null
            }
        }
    }
}
