package decode

import java.util.concurrent.ConcurrentHashMap

/** The lexicon bundles the engine built, by language ("vi+en" for the Vietlish one). */
class FileStore {
    @JvmField
    val bundles = ConcurrentHashMap<String, Any>()
}
