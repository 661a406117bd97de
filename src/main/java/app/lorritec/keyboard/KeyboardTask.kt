/*
 * One Runnable whose taskId chooses the job and how target and argument are cast: 0 shows an IME
 * status message, 1 prepares swipe decoding for a PredictionController, and any other id shows a
 * failure toast in SwipeDebugActivity. Each call site must pair the id with matching target and
 * argument types, or the cast throws ClassCastException. For id 1 the decode kind chosen by
 * DecodeKind.resolve leads either to a plain prewarm on the prediction executor or to CTC model
 * work on the dictionary loader. That CTC work replaces the loader's warmupTask under warmupLock,
 * so at most one warm-up is recorded at a time.
 */
package app.lorritec.keyboard

import android.content.Context
import android.widget.Toast
import decode.Engine
import decode.CtcPreloadTask
import decode.CtcWarmUpTask
import decoder.DecodeKind
import app.lexicon.LanguageCodes
import java.io.Serializable
import java.util.concurrent.RejectedExecutionException

// Runnable shared by several call sites; [taskId] selects the job to run.
internal class KeyboardTask(private val target: Any, private val argument: Serializable, private val taskId: Int) :
    Runnable {
    override fun run() {
        when (taskId) {
            0 -> IMEStatusHelper.showStatus(
                target as Context, argument as String
            )

            1 -> {
                val keyboardView = target as PredictionController
                val t = argument as DecodeKind.Target
                // A released controller gets no work; the run ends before any state is touched.
                if (keyboardView.released) {
                    return
                }
                val keyboard = keyboardView.getKeyboardView().keyboard ?: return
                val grid2D = keyboardView.getKeyboardView().geometryParams() ?: return

                val swipeWidth = keyboardView.getKeyboardView().width.toFloat()
                val swipeHeight = keyboardView.getKeyboardView().height.toFloat()
                if (swipeWidth <= 0f || swipeHeight <= 0f) {
                    return
                }

                // Any pending swipe is cancelled only after the keyboard, geometry and a non-zero
                // size are confirmed, so runs that return early leave it alone.
                keyboardView.cancelPendingSwipe()

                val dictionaryManager = keyboardView.predictionCoordinator.dictionaryManager
                // With no dictionary manager, the configured primary language is used; for a
                // Vietlish candidate it is then passed through LanguageUtils.normalizeLanguage.
                val preferredLanguage =
                    dictionaryManager?.currentLanguage ?: keyboardView.config.primary_language
                val vietlishCandidate = keyboardView.isVietlishCandidate(
                    preferredLanguage, keyboardView.config.active_secondary_language
                )
                val language = when {
                    vietlishCandidate -> LanguageUtils.normalizeLanguage(preferredLanguage)
                    else -> preferredLanguage
                }

                // Ordinal 0 prewarms only the prediction executor, ordinal 1 takes the CTC path
                // below, and any other ordinal throws.
                when (DecodeKind.resolve(keyboard, t).ordinal) {
                    0 -> keyboardView.getPredictionExecutor().prewarm(
                        keyboard, grid2D, swipeWidth, swipeHeight, language
                    )

                    1 -> {
                        val dictionaryLoader = keyboardView.getDictionaryLoader()
                        val ok = when {
                            // The Vietlish model counts as usable unless its key is in
                            // failedModels and its recorded state also equals
                            // modelStateOf(language).
                            vietlishCandidate -> !dictionaryLoader.failedModels.contains(
                                "models/vietlish_ctc_int8.onnx#cpu"
                            ) || dictionaryLoader.modelStates["models/vietlish_ctc_int8.onnx#cpu"] != dictionaryLoader.modelStateOf(
                                language
                            )

                            else -> !dictionaryLoader.isModelFailed(language)
                        }
                        // ok2 is true only when the model is usable, the language is supported, a
                        // CTC engine exists for it and layoutFor returns a layout.
                        var ok2 = false
                        if (ok && LanguageCodes.isSupported(language) && dictionaryLoader.hasCtcEngine(
                                language
                            )
                        ) {
                            ok2 = swipeWidth > 0f && swipeHeight > 0f && dictionaryLoader.layoutFor(
                                keyboard, grid2D, swipeWidth, swipeHeight, language
                            ) != null
                        }
                        // With runLegacyAlongsideCtc set in the config snapshot, the prediction
                        // executor is prewarmed as well as the CTC work that follows.
                        if (ok2 && keyboardView.config.getSnapshot().runLegacyAlongsideCtc) {
                            keyboardView.getPredictionExecutor().prewarm(
                                keyboard, grid2D, swipeWidth, swipeHeight, language
                            )
                        }
                        if (ok2 && vietlishCandidate) {
                            if (!dictionaryLoader.closed && swipeWidth > 0f && swipeHeight > 0f && LanguageCodes.isSupported("en")) {
                                val warmupKey = dictionaryLoader.buildWarmupKey()
                                // Both CTC branches take warmupLock, so reading, cancelling and
                                // replacing dictionaryLoader.warmupTask happens as one step for
                                // every holder of that lock; closed is checked again inside it so
                                // a close seen only after the outer check still stops the work.
                                synchronized(dictionaryLoader.warmupLock) {
                                    if (!dictionaryLoader.closed && !dictionaryLoader.modelExecutor.service.isShutdown) {
                                        val runningTask = dictionaryLoader.warmupTask
                                        val runningFuture = runningTask?.task
                                        // A warm-up that is still running with the same non-null
                                        // key is kept and this run ends; a null or different key
                                        // cancels it with interruption and clears the field.
                                        if (runningTask != null && runningFuture != null && !runningFuture.isDone) {
                                            if (warmupKey == null || runningTask.key != warmupKey) {
                                                runningFuture.cancel(true)
                                                dictionaryLoader.warmupTask = null
                                            } else {
                                                return
                                            }
                                        }
                                        // Any pending future on the model executor is also
                                        // cancelled before the new warm-up is submitted.
                                        dictionaryLoader.modelExecutor.pendingFuture?.cancel(true)
                                        val warmupTask = Engine.WarmupTask(warmupKey)
                                        // If the executor rejects the task, future is null and
                                        // nothing new is recorded, so warmupTask keeps the value
                                        // it had after the check above.
                                        val future = try {
                                            dictionaryLoader.executor.submit(
                                                CtcWarmUpTask(
                                                    dictionaryLoader,
                                                    keyboard,
                                                    grid2D,
                                                    swipeWidth,
                                                    swipeHeight,
                                                    warmupTask
                                                )
                                            )
                                        } catch (e: RejectedExecutionException) {
                                            null
                                        }
                                        if (future != null) {
                                            // The future is set on the task before the task is
                                            // stored, so any later run that finds it in warmupTask
                                            // also finds its future.
                                            warmupTask.task = future
                                            dictionaryLoader.warmupTask = warmupTask
                                        }
                                    }
                                }
                            }
                        } else if (ok2) {
                            val activeSecondaryLanguage =
                                keyboardView.config.active_secondary_language
                            if (!dictionaryLoader.closed && swipeWidth > 0f && swipeHeight > 0f && LanguageCodes.isSupported(language)) {
                                synchronized(dictionaryLoader.warmupLock) {
                                    if (!dictionaryLoader.closed) {
                                        // For a non-Vietlish language any warm-up is cancelled and
                                        // cleared before a preload for the primary and active
                                        // secondary languages is posted.
                                        dictionaryLoader.warmupTask?.task?.cancel(
                                            true
                                        )
                                        dictionaryLoader.warmupTask = null
                                        dictionaryLoader.modelExecutor.post(
                                            CtcPreloadTask(
                                                dictionaryLoader,
                                                keyboard,
                                                grid2D,
                                                swipeWidth,
                                                swipeHeight,
                                                language,
                                                activeSecondaryLanguage
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // When the CTC path is not usable, decoding falls back to prewarming
                            // the prediction executor.
                            keyboardView.getPredictionExecutor().prewarm(
                                keyboard, grid2D, swipeWidth, swipeHeight, language
                            )
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // Any taskId other than 0 or 1 lands here; an exception with no message shows the
                // unknown-error string inside the failure text.
                val exc = argument as Exception
                val swipeDebugActivity =
                    target as SwipeDebugActivity
                val message = exc.message
                Toast.makeText(
                    swipeDebugActivity, swipeDebugActivity.getString(
                        R.string.swipe_debug_failed, message ?: swipeDebugActivity.getString(R.string.swipe_debug_unknown_error)
                    ), Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
