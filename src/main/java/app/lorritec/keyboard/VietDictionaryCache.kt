package app.lorritec.keyboard

import android.content.Context
import java.lang.ref.SoftReference

/** The one [VietDictionary] in use, with its entry list and count cached. */
object VietDictionaryCache {
    class CountCache(val dictionary: VietDictionary, val count: Int)

    class EntryCache(val dictionary: VietDictionary, val entries: SoftReference<List<VietDictionary.Entry>>)

    @Volatile
    var active: VietDictionary? = null

    @Volatile
    var countCache: CountCache? = null

    @Volatile
    var entryCache: EntryCache? = null

    @Volatile
    private var unavailable = false

    /** The dictionary, read on first use; null when the syllable list has no entries. */
    @JvmStatic
    @Synchronized
    fun dictionaryFor(context: Context): VietDictionary? {
        active?.let { return it }
        if (unavailable) return null
        val entries = VietlishTapDictionary.loadEntries(context)
        if (entries.isEmpty()) {
            unavailable = true
            return null
        }
        return VietDictionary(entries).also { active = it }
    }

    @JvmStatic
    fun isUnavailable(): Boolean = unavailable

    @JvmStatic
    fun loadEntries(context: Context): List<VietDictionary.Entry> = dictionaryFor(context)?.store?.entries(true) ?: emptyList()
}
