package app.clipboard

import android.content.Context
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The key-sound engine (log tag "KeySoundEngine"; callers also name it sound.ClipboardHistoryWatcher,
 * g2.ClipboardHistoryWatcher, clipboard.ClipboardHistoryWatcher and sound.KeySoundPlayer). One state is active at a
 * time, for a context: the key sounds (raw key_style, key_special_style, key_delete_style) are loaded into a SoundPool
 * on the background thread ([app.entity.DeferredTask] kind 2) and handed back through [poster]; the audio recordings
 * are watched ([app.lorritec.keyboard.DispatchRunnable] kind 4, app.settings.backup.SettingsCallback kind 4), and a
 * check ([app.entity.DispatchTask] kind 7) reads whether the device is in a state where feedback may sound and hands
 * the result to [listener].
 */
object ClipboardHistoryWatcher {
    @JvmField
    val executor: Lazy<Executor> = lazy { Executors.newSingleThreadExecutor() }

    /** The main-thread handler that checks are posted to, made on first use. */
    @JvmField
    val handlerLazy: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    /** The state now active; work posted for another one does nothing. */
    @JvmField @Volatile
    var activeState: ClipboardHistoryState? = null

    @JvmField
    var clock: () -> Long = System::currentTimeMillis

    @JvmField
    var sdkVersion: () -> Int = { Build.VERSION.SDK_INT }

    /** Takes each check's result: the state keeps whether its sounds may play. */
    @JvmField
    var listener: (ClipboardHistoryEvent) -> Unit = { event -> event.state.audible = event.sensitive }

    /** Hands work back to the main thread (the loaded sounds, a failed load, a recording that ended). */
    @JvmField
    var poster: (Runnable) -> Unit = { task -> handlerLazy.value.post(task) }

    /** Frees a pool; a pool that fails to release is dropped all the same. */
    @JvmStatic
    fun release(pool: SoundPool) {
        runCatching { pool.release() }
    }

    /**
     * Starts the watch for [context], ending the one before: the key sounds load on the background thread; the check
     * of the ringer, volume, do-not-disturb and recordings runs, and the recordings are watched, on the main thread.
     */
    @JvmStatic
    fun start(context: Context): ClipboardHistoryState {
        stop()
        val state = ClipboardHistoryState(context)
        activeState = state
        executor.value.execute(app.entity.DeferredTask(2, state))
        val handler = handlerLazy.value
        handler.post(app.entity.DispatchTask(7, state))
        handler.post(app.lorritec.keyboard.DispatchRunnable(state, 4, handler))
        return state
    }

    /** A recording ended while [state] watched (app.listeners.PostRunnable kind 1): its sounds may play as [audible] says. */
    @JvmStatic
    fun complete(state: ClipboardHistoryState, audible: Boolean) {
        state.audible = audible
    }

    /** Ends the active watch: its recording callback is unregistered and its sounds released. */
    @JvmStatic
    fun stop() {
        val state = activeState ?: return
        activeState = null
        synchronized(state) {
            state.cancelled = true
            val callback = state.recordingCallback
            if (callback != null) runCatching { state.audioManager?.unregisterAudioRecordingCallback(callback) }
            state.recordingCallback = null
        }
        state.sounds?.let { release(it.pool) }
        state.sounds = null
    }

    /**
     * Plays the key sound [sound] (0 a key, 1 another key, 2 delete) of [context]'s keyboard, starting the watch
     * first if it runs for another context: only a loaded sound, while the device may sound and nothing records.
     */
    @JvmStatic
    fun play(context: Context, sound: Int) {
        val state = activeState?.takeIf { it.context === context } ?: start(context)
        val sounds = state.sounds ?: return
        if (!state.audible || state.recordingActive.get()) return
        val id = when (sound) {
            0 -> sounds.key
            1 -> sounds.special
            else -> sounds.delete
        }
        if (id in state.loadedIds) runCatching { sounds.pool.play(id, 1f, 1f, 1, 0, 1f) }
    }

    /** One watch, for a context, until cancelled. */
    class ClipboardHistoryState(@JvmField val context: Context) {
        @JvmField @Volatile
        var cancelled = false

        /** The loaded key sounds, once they are handed back. */
        @JvmField @Volatile
        var sounds: Sounds? = null

        /** The sample ids whose load completed. */
        @JvmField
        val loadedIds: MutableSet<Int> = java.util.Collections.synchronizedSet(HashSet())

        /** Whether feedback may sound: until a check ([app.entity.DispatchTask] kind 7) finds otherwise. */
        @JvmField @Volatile
        var audible = true

        /** Set once the recording callback has reported; from then on it alone says whether a recording runs. */
        @JvmField
        val callbackReported = AtomicBoolean(false)

        @JvmField
        val recordingActive = AtomicBoolean(false)

        @JvmField
        var audioManager: AudioManager? = null

        @JvmField
        var recordingCallback: AudioManager.AudioRecordingCallback? = null
    }

    /** The loaded sounds: the pool and the ids of the key, special-key and delete sounds. */
    class Sounds(@JvmField val pool: SoundPool, @JvmField val key: Int, @JvmField val special: Int, @JvmField val delete: Int)

    /** Hands each change of the active recordings to [callback]. */
    class AudioRecordingListener(private val callback: (List<AudioRecordingConfiguration>?) -> Any?) :
        AudioManager.AudioRecordingCallback() {
        override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>?) {
            callback(configs)
        }
    }
}

/** One check's result: when it ran and whether the device was in a state where feedback may sound. */
class ClipboardHistoryEvent(
    @JvmField val state: ClipboardHistoryWatcher.ClipboardHistoryState,
    @JvmField val timestampMillis: Long,
    @JvmField val sensitive: Boolean,
)
