/*
 * Runs one of thirteen actions on target, chosen by kind. Kind 0 is the scheduled snapshot save.
 * It reads the snapshot under stateLock, writes it after that lock is released, and records what
 * was written so that later runs and DispatchCallable can skip unchanged data. Kind 1 is the
 * microphone capture loop. It queues chunks into source.chunks until a cap, silence, stop or
 * failure, then closes the source if it is still open and always queues an end or error marker.
 * The other kinds call one method on the target or reset a small piece of view state.
 */
package app.entity

import androidx.appcompat.widget.Toolbar
import app.brain.BrainClient
import app.lorritec.keyboard.DictionaryManagerActivity
import app.lorritec.keyboard.EmojiGridView
import app.lorritec.keyboard.EmojiGroupButtonsBar
import app.lorritec.keyboard.LorriTecService
import app.lorritec.keyboard.Pointers
import app.lorritec.keyboard.brain.BrainProcessService
import callbacks.CallbackHost
import com.google.android.material.sidesheet.SideSheetBehavior
import voice.BufferedMicSource
import kotlin.math.sqrt

class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val storeAsync = target as SnapshotStore

                // Only saves in state 2 while not paused.
                if (storeAsync.state.get() == 2 && !storeAsync.paused) {
                    val gen: Long
                    val existing: EntityMemory
                    val rev: Long
                    val data: ByteArray
                    synchronized(storeAsync.stateLock) {
                        // scheduledSave is cleared even when the save is skipped below.
                        storeAsync.scheduledSave = null
                        gen = storeAsync.generation.get()
                        existing = storeAsync.snapshot
                        rev = synchronized(existing.lock) { existing.revision }

                        // Skip if the snapshot and revision match what was last written.
                        if (existing === storeAsync.cachedSnapshot && rev == storeAsync.lastScheduledTime) {
                            return
                        }

                        data = synchronized(existing.lock) { existing.snapshot(true) }
                    }
                    // The write happens outside stateLock, so other holders of that lock are not
                    // blocked by it. gen is the generation read when the data was taken.
                    val ok = storeAsync.writeSnapshot(data, gen)
                    // Only a successful write updates the record, so after a failed write the next
                    // run does not skip the same data.
                    if (ok) {
                        storeAsync.cachedSnapshot = existing
                        storeAsync.lastScheduledTime = rev
                    }
                }
            }
            1 -> {
                val source = target as BufferedMicSource
                // One buffer serves every read. Each chunk is queued as a copy, so the next read
                // does not overwrite data that is already queued.
                val chunk = FloatArray(source.chunkSize)
                var recordedSamples = 0L
                var consecutiveSilentSamples = 0L
                var completed = false

                try {
                    completed = try {
                        var ended = false
                        while (true) {
                            // Stops when recording is off or when sampleRate samples have been
                            // taken in total.
                            if (!source.recording || recordedSamples >= source.sampleRate) break

                            val read = source.source.read(chunk)

                            // End of stream counts as completed only while recording is still on.
                            // Every other exit from this loop leaves ended false.
                            if (read < 0) {
                                ended = source.recording
                                break
                            }
                            if (read == 0 || source.closed) break

                            // Clips the final read to the cap. For example, sampleRate 16000,
                            // recordedSamples 15800 and a read of 512 give 200.
                            val actualRead = minOf(read.toLong(), source.sampleRate - recordedSamples)

                            // Stops before queuing a chunk that would push bufferedSamples past
                            // bufferCapacity.
                            if (source.bufferedSamples.get() + actualRead > source.bufferCapacity) {
                                break
                            }

                            var sumSq = 0.0
                            for (i in 0 until actualRead.toInt()) {
                                val sample = chunk[i].toDouble()
                                sumSq += sample * sample
                            }
                            // Root mean square of the clipped chunk. For example, samples that are
                            // all ±0.01 give 0.01, which reaches the 0.008 threshold, sets
                            // finished and resets the silence count.
                            val rms = sqrt(sumSq / actualRead)

                            if (rms >= 0.008) {
                                source.finished.set(true)
                                consecutiveSilentSamples = 0L
                            } else {
                                consecutiveSilentSamples += actualRead
                            }

                            source.bufferedSamples.addAndGet(actualRead)
                            source.chunks.put(chunk.copyOf(actualRead.toInt()))
                            recordedSamples += actualRead

                            if (!source.recording) {
                                break
                            }
                            // Keeps reading until the count of consecutive quiet samples reaches
                            // timeoutMs.
                            if (consecutiveSilentSamples < source.timeoutMs) {
                                continue
                            }
                            break
                        }
                        ended
                    } catch (e: Exception) {
                        // On a failure the result is whether recording was still active.
                        source.recording
                    }
                } finally {
                    // Read before recording is cleared, so onEnd fires only when recording was
                    // still on and the source was not closed at this point.
                    val shouldFireEnd = source.recording && !source.closed
                    source.recording = false
                    if (!source.closed) {
                        try {
                            // Errors from close are ignored, so the marker below is still queued.
                            source.source.close()
                        } catch (e: Exception) {
                        }
                    }

                    // completed selects END_MARKER, and any other outcome queues ERROR_MARKER.
                    source.chunks.put(if (completed) BufferedMicSource.END_MARKER else BufferedMicSource.ERROR_MARKER)
                    if (shouldFireEnd) {
                        // Exceptions thrown by onEnd are swallowed.
                        runCatching { source.onEnd?.invoke() }
                    }
                }
            }
            2 -> {
                val transparentDrawable = target as CallbackHost.PendingCall
                transparentDrawable.invoke()
            }
            3 -> {
                val infoText = target as DictionaryManagerActivity
                infoText.runDeferred()
            }
            4 -> {
                val state = target as EmojiGridView
                state.runDeferred()
            }
            5 -> {
                val element = target as EmojiGroupButtonsBar
                element.refreshEndFade()
            }
            6 -> {
                val service = target as LorriTecService
                service.calculateLetterBounds()
            }
            7 -> {
                val variable = target as Pointers
                variable.runDeferred()
            }
            8 -> {
                // Runs the runnable held in f at most once, then sets f to null.
                val executor = target as b.i_2.d_2
                val runnable = executor.f
                if (runnable != null) {
                    runnable.run()
                    executor.f = null
                    return
                }
                return
            }
            9 -> {
                val brainClient = target as BrainClient
                // Unbinds only when no request is pending.
                if (brainClient.pending == null) {
                    brainClient.unbind()
                }
            }
            10 -> {
                val brainProcessService = target as BrainProcessService
                brainProcessService.teardown()
            }
            11 -> {
                val controller = target as Toolbar
                val view = controller.Q
                (view?.f)?.collapseActionView()
                return
            }
            else -> {
                val sheetCollapse = target as SideSheetBehavior.c_2
                sheetCollapse.b = false
                val state = sheetCollapse.`this$0`
                val runnable = state.i
                if (runnable != null && runnable.f()) {
                    sheetCollapse.a(sheetCollapse.a)
                    return
                }
                val state2 = state.h
                if (state2 == 2) {
                    state.s(sheetCollapse.a)
                    return
                }
                return
            }
        }
    }
}
