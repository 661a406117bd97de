package app.textfield

import app.font.FontCache
import app.font.FontResult
import app.font.GgufHeader

/**
 * A merged lambda of the font code. Kind 2 is the completion a font load is handed: a result that arrives later is
 * stored in [cache] under [key], under the cache's lock, when it succeeded; failures are not stored.
 */
class LoadRequest(private val cache: FontCache, private val kind: Int, private val key: GgufHeader) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = when (kind) {
        2 -> {
            val loaded = result as FontResult
            synchronized(cache.lock) {
                if (loaded.isSuccess) cache.cache.put(key, loaded)
            }
            Unit
        }
        else -> throw UnsupportedOperationException("LoadRequest kind $kind is not written yet")
    }
}
