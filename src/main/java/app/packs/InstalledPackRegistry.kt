package app.packs

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/** The language tags of the installed language packs that the swipe engine may serve; off after a failed discovery. */
object InstalledPackRegistry {
    @JvmField
    val enabled = AtomicBoolean(true)

    private val tags: MutableSet<String> = ConcurrentHashMap.newKeySet()

    @JvmStatic
    fun register(tag: String) {
        tags.add(tag)
    }

    @JvmStatic
    fun isRegistered(tag: String): Boolean = enabled.get() && tag in tags
}
