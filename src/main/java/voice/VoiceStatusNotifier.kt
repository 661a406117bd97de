package voice

import android.content.Context
import java.io.Closeable

/**
 * The start and stop chimes of dictation. A chime asked for is remembered with its time;
 * DispatchRunnable (kind 0) plays it once the notifier's sound pool is loaded.
 */
class VoiceStatusNotifier(val context: Context) : Closeable {
    enum class Channel { START, STOP }

    val lock = Any()
    var released = false
    var pendingChime: Channel? = null
    var pendingChimeTime = 0L

    fun notify(channel: Channel) {
        synchronized(lock) {
            if (released) return
            pendingChime = channel
            pendingChimeTime = System.nanoTime()
        }
    }

    override fun close() {
        synchronized(lock) {
            released = true
            pendingChime = null
        }
    }
}
