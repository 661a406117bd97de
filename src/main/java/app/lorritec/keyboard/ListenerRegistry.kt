package app.lorritec.keyboard

import voice.VoiceListener

/**
 * Listeners told of a change. Whatever changes or walks [listeners] holds its monitor (ListenerDisposable2 removes
 * one under it).
 */
open class ListenerRegistry {
    @JvmField val listeners: MutableList<VoiceListener> = ArrayList()

    fun addListener(listener: VoiceListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    /** Tells each listener, walking a copy taken under the monitor. */
    fun notifyListeners() {
        val current = synchronized(listeners) { listeners.toList() }
        for (listener in current) listener.onChanged()
    }
}
