package decode

/** The word-list cache is the SpreadBuilder made without a size: its items are a BoundedLruMap by language. */
typealias DictionaryCache = SpreadBuilder

/** The word lists by lowercased language, as GeometricDecodeTask looks them up. */
@Suppress("UNCHECKED_CAST")
val DictionaryCache.cache: Map<String, GeometricEngineAdapter.CachedDictionary>
    get() = items as Map<String, GeometricEngineAdapter.CachedDictionary>
