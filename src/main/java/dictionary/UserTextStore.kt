package dictionary

import android.content.Context
import app.lorritec.keyboard.DirectBootAwarePreferences
import org.json.JSONObject

/**
 * The user's own entries of every language (the `custom_words_<lang>` frequency maps of the preferences) that
 * [accepts] keeps, read again on [reload]; [revision] counts the reads, so that work built on an older read sees it
 * is stale.
 */
abstract class UserTextStore(context: Context) {
    private val appContext = context.applicationContext ?: context

    /** The entries as last read. */
    @Volatile var entries: Set<String> = emptySet()
        private set

    @Volatile var revision = 0L
        private set

    /** The entries at one read. */
    class Snapshot(@JvmField val entries: Set<String>)

    protected abstract fun accepts(entry: String): Boolean

    @Synchronized
    fun reload() {
        val prefs = DirectBootAwarePreferences.get_shared_preferences(appContext)
        entries = prefs.all.filterKeys { it.startsWith("custom_words_") }.values.flatMap { json ->
            runCatching { JSONObject(json as String).keys().asSequence().toList() }.getOrDefault(emptyList())
        }.filter { accepts(it) }.toSet()
        revision++
    }

    fun snapshot(): Snapshot = Snapshot(entries)

    /** Whether the entries are still those of [snapshot]. */
    fun matches(snapshot: Snapshot): Boolean = snapshot.entries == entries
}
