package decode

/** The word-list cache is the SpreadBuilder made without a size: its items are a BoundedLruMap by language. */
typealias DictionaryCache = SpreadBuilder
