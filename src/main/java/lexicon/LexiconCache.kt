package lexicon

import decode.WordList
import java.util.concurrent.ConcurrentHashMap

/**
 * What each lexicon bundle was built from, by language ("vi+en" for the Vietlish one), so a
 * bundle is rebuilt only when one of its inputs changed.
 */
class LexiconCache {
    @JvmField
    val entries = ConcurrentHashMap<String, Any>()

    /** The inputs of one language's bundle: its word source, the user's entries and filter, and their hash. */
    class LanguageEntry(
        @JvmField val assetPath: String?,
        @JvmField val path: String?,
        @JvmField val length: Long,
        @JvmField val lastModified: Long,
        @JvmField val customJson: String,
        @JvmField val disabledWords: Set<String>,
        @JvmField var filter: WordList,
        @JvmField val filterFingerprint: Long,
        @JvmField val priorityJson: String,
        @JvmField val variant: String,
        @JvmField val fingerprint: Long,
    )

    /** The inputs of the Vietlish bundle: the base list, both languages' user entries and filters, and their hash. */
    class VietlishEntry(
        @JvmField val asset: String,
        @JvmField val entryCount: Int,
        @JvmField val enCustomJson: String,
        @JvmField val viCustomJson: String,
        @JvmField val enDisabled: Set<String>,
        @JvmField val viDisabled: Set<String>,
        @JvmField var enFilter: WordList,
        @JvmField val enFilterFingerprint: Long,
        @JvmField var viFilter: WordList,
        @JvmField val viFilterFingerprint: Long,
        @JvmField val enPriorityJson: String,
        @JvmField val viPriorityJson: String,
        @JvmField val fingerprint: Long,
    )
}
