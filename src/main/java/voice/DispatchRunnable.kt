/*
 * Bundles several deferred UI and audio tasks into one Runnable: kind picks a branch, and target
 * and payload are cast to the types that branch needs. The largest branch plays a start or stop
 * chime for voice input through a notifier's SoundPool, first checking the device's sound state,
 * then creating the pool and two synthesized tones lazily on the first request and leaving the
 * chime pending while samples load. Every notifier field it touches is read and written under
 * notifier.lock, while pool building and sample loading run outside the lock. Other kinds scroll
 * views, clear a token or pending commit only if it is still current, wrap a task with error
 * reporting, or refresh an input session whose text is unchanged.
 */
package voice

import android.app.NotificationManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.util.Log
import android.widget.HorizontalScrollView
import app.lorritec.keyboard.EmojiGroupButtonsBar
import app.lorritec.keyboard.InputSession
import app.lorritec.keyboard.KeyboardView
import app.lorritec.keyboard.SingleThreadTaskRunner
import app.lorritec.keyboard.ViewHolderState

/**
 * The argument order is target, kind, payload; each kind fixes what types target and payload must
 * have.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val notifier = target as VoiceStatusNotifier
                val channel = payload as VoiceStatusNotifier.Channel
                val context = notifier.context
                // Play only in normal ringer mode with audible system and ring streams,
                // no interruption filter and no call in progress.
                val shouldPlay = runCatching {
                    // Each system service is looked up by name first and then by class; if both
                    // fail the check yields false and no chime plays.
                    val audioManager = runCatching { context.getSystemService("audio") as? AudioManager }.getOrNull()
                        ?: runCatching { context.getSystemService(AudioManager::class.java) }.getOrNull()
                        ?: return@runCatching false
                    val notificationManager =
                        runCatching { context.getSystemService("notification") as? NotificationManager }.getOrNull()
                            ?: runCatching { context.getSystemService(NotificationManager::class.java) }.getOrNull()
                            ?: return@runCatching false
                    // A failed mute query counts as not muted, while a muted stream counts as
                    // volume 0.
                    val systemMuted =
                        runCatching { audioManager.isStreamMute(AudioManager.STREAM_SYSTEM) }.getOrDefault(false)
                    val ringMuted =
                        runCatching { audioManager.isStreamMute(AudioManager.STREAM_RING) }.getOrDefault(false)
                    val ringerMode = audioManager.ringerMode
                    val interruptionFilter = notificationManager.currentInterruptionFilter
                    val systemVolume = if (systemMuted) 0 else audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)
                    val ringVolume = if (ringMuted) 0 else audioManager.getStreamVolume(AudioManager.STREAM_RING)
                    val mode = audioManager.mode
                    // Example: normal ringer, filter ALL, system volume 5 but ring volume 0 gives
                    // false, so the chime is dropped.
                    ringerMode == AudioManager.RINGER_MODE_NORMAL &&
                        interruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALL &&
                        systemVolume > 0 && ringVolume > 0 &&
                        (mode == AudioManager.MODE_NORMAL || mode == AudioManager.MODE_RINGTONE)
                }.getOrDefault(false)
                // Not playing also drops any waiting chime, so a later load does not sound an
                // outdated request.
                if (!shouldPlay) {
                    synchronized(notifier.lock) {
                        notifier.pendingChime = null
                    }
                } else {
                    val needsInit = synchronized(notifier.lock) {
                        // This return leaves run entirely and releases the lock on the way out.
                        if (notifier.released || notifier.disabled) return
                        val readyPool = notifier.soundPool
                        // An id of 0 stands for a sample not yet loaded, so the request falls
                        // through to the pending path.
                        val soundId = when (channel) {
                            VoiceStatusNotifier.Channel.START ->
                                if (notifier.startLoaded) notifier.startSoundId else 0
                            VoiceStatusNotifier.Channel.STOP ->
                                if (notifier.stopLoaded) notifier.stopSoundId else 0
                        }
                        if (readyPool != null && soundId != 0) {
                            notifier.pendingChime = null
                            // Both volumes 1.0, priority 1, no loop, normal rate; a play failure
                            // is swallowed.
                            runCatching { readyPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f) }
                            return
                        }
                        // Remember the request so it can be played once the sounds are loaded.
                        notifier.pendingChime = channel
                        notifier.pendingChimeTime = System.nanoTime()
                        // The initializing flag is set under the lock, so only one request builds
                        // the pool; others leave their channel pending and return.
                        if (!notifier.initializing && readyPool == null) {
                            notifier.initializing = true
                            true
                        } else {
                            false
                        }
                    }
                    if (needsInit) {
                        var pool: SoundPool? = null
                        try {
                            val cacheDir = context.cacheDir
                            // A cache directory that is missing and cannot be created reports
                            // failure with no pool.
                            if (cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdirs())) {
                                notifier.onInitFailed(null)
                                return
                            }
                            val attributes = AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build()
                            // With one stream at most, only one chime sounds at a time.
                            val newPool = SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build()
                            pool = newPool
                            // If the notifier was released or disabled while the pool was being
                            // built, the flag is reset and the new pool is released instead of
                            // published.
                            val shutDown = synchronized(notifier.lock) {
                                if (!notifier.released && !notifier.disabled) {
                                    notifier.pendingPool = newPool
                                    notifier.loadedSampleIds.clear()
                                    false
                                } else {
                                    notifier.initializing = false
                                    true
                                }
                            }
                            if (shutDown) {
                                notifier.releasePool(newPool)
                                return
                            }
                            // The load-complete listener is attached before either sample is
                            // loaded, so no completion arrives unheard.
                            newPool.setOnLoadCompleteListener(SoundPoolListener(0, notifier))
                            // Start and stop use different tone pairs, the start pair ascending
                            // and the stop pair descending in their arguments.
                            val startBytes = VoiceStatusNotifier.ToneSynth.toWav(
                                VoiceStatusNotifier.ToneSynth.toPcm(
                                    VoiceStatusNotifier.ToneSynth.twoTone(1175.0, 1568.0)
                                )
                            )
                            val stopBytes = VoiceStatusNotifier.ToneSynth.toWav(
                                VoiceStatusNotifier.ToneSynth.toPcm(
                                    VoiceStatusNotifier.ToneSynth.twoTone(1318.0, 988.0)
                                )
                            )
                            val startId = VoiceStatusNotifier.loadSample(newPool, cacheDir, "voice_chime_start_", startBytes)
                            val stopId = VoiceStatusNotifier.loadSample(newPool, cacheDir, "voice_chime_stop_", stopBytes)
                            // A zero id from either load counts as failure, so both samples are
                            // needed before the pool is adopted.
                            if (startId != 0 && stopId != 0) {
                                val discard = synchronized(notifier.lock) {
                                    notifier.initializing = false
                                    // pendingPool is cleared only if it still refers to this pool,
                                    // leaving any other pool reference untouched.
                                    if (notifier.pendingPool === newPool) {
                                        notifier.pendingPool = null
                                    }
                                    if (!notifier.released && !notifier.disabled) {
                                        notifier.soundPool = newPool
                                        notifier.startSoundId = startId
                                        notifier.stopSoundId = stopId
                                        // The loaded flags reflect completions recorded before
                                        // this point, and flushPending gets the new pool while the
                                        // lock is still held.
                                        notifier.startLoaded = notifier.loadedSampleIds.contains(startId)
                                        notifier.stopLoaded = notifier.loadedSampleIds.contains(stopId)
                                        notifier.flushPending(newPool)
                                        false
                                    } else {
                                        true
                                    }
                                }
                                // A pool built for a notifier that shut down meanwhile is released
                                // outside the lock.
                                if (discard) {
                                    notifier.releasePool(newPool)
                                }
                                return
                            }
                            notifier.onInitFailed(newPool)
                            return
                        } catch (e: Throwable) {
                            runCatching { Log.w("VoiceChime", "Voice chime SoundPool init failed", e) }
                            notifier.onInitFailed(pool)
                        }
                    }
                }
            }
            1 -> EmojiGroupButtonsBar.scrollToEnd(
                    target as HorizontalScrollView,
                    payload as EmojiGroupButtonsBar,
                )
            2 -> with(target as ViewHolderState) {
                    // Identity comparison means only the token that scheduled this can clear
                    // itself, so a stale task leaves a newer token in place.
                    if (current === payload as ViewHolderState.Token) current = null
                }
            3 -> with(target as Runnable) {
                    // Clear any interrupt flag left on the thread before running the task.
                    Thread.interrupted()
                    // The error handler sees the failure first, then it is rethrown so the caller
                    // of run still gets it.
                    try { run() } catch (t: Throwable) {
                        (payload as SingleThreadTaskRunner).errorHandler(t); throw t
                    }
                }
            4 -> with(target as HorizontalScrollView) {
                // Scrolls to the right end: 1080 keyboard width and 720 view width give x 360, and
                // a wider view clamps to 0.
                scrollTo(((payload as KeyboardView).width - width).coerceAtLeast(0), 0) }
            5 -> with(target as InputSession) {
                    // Identity comparison clears the pending commit only if it is still the one
                    // this task was posted for.
                    if (pendingCommit === payload as InputSession.PendingCommit) clearPendingCommit()
                }
            else -> with(target as InputSession) {
                    // Refreshes and redraws only when the text still equals the posted snapshot
                    // and nothing is composing, so stale posts do nothing.
                    if (textState.text.toString() == payload as String && !isComposing) {
                        refreshAfterEdit()
                        keyboardView?.redraw()
                    }
                }
        }
    }
}
