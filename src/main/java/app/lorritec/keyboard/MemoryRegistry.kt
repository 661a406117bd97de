package app.lorritec.keyboard

import java.util.concurrent.ConcurrentHashMap

/**
 * The stores the keyboard serves by name while a session is active ("entity_memory": the entity memory); the
 * keyboard's teardown (KeyboardShutdown) takes the session's entry out when that session stops.
 */
object MemoryRegistry {
    @JvmField val providers: MutableMap<String, Any> = ConcurrentHashMap()
}
