package decode

/** Holds the loaded word lists of the latest languages, keyed by lowercased language code. */
class BoundedCache {
    /** The two most recently used entries. */
    @JvmField val items = BoundedLruMap(this, 4)
}

typealias DictionaryCache = BoundedCache
