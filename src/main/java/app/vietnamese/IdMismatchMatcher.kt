package app.vietnamese

/** Matches the cached sentences of any field but the one whose epoch is [fieldEpoch]. */
class IdMismatchMatcher(private val fieldEpoch: Long) : (SentenceCache.SentenceKey) -> Boolean {
    override fun invoke(key: SentenceCache.SentenceKey): Boolean = key.fieldEpoch != fieldEpoch
}
