package app.lorritec.keyboard

import android.content.Context
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The callbacks registered for an app's context (a screen's refresh while it is shown). */
class ContextHub {
    private val callbacks = CopyOnWriteArrayList<() -> Any?>()

    fun register(callback: () -> Any?) {
        callbacks.add(callback)
    }

    fun unregister(callback: () -> Any?) {
        callbacks.remove(callback)
    }

    companion object {
        private val hubs = WeakHashMap<Context, ContextHub>()

        /** The one hub of [context]'s application. */
        @JvmStatic
        fun forContext(context: Context): ContextHub =
            synchronized(hubs) { hubs.getOrPut(context.applicationContext) { ContextHub() } }
    }
}
