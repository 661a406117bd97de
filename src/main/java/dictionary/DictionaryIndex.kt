package dictionary

/** The lookup index built over the user's words and phrases; [generation] counts its rebuilds. */
class DictionaryIndex(@JvmField val wordStore: WordStore, @JvmField val phraseStore: PhraseStore?) {
    @Volatile @JvmField var generation = 0L

    /** One build of [index], with the stores' revisions and contents it started from. */
    class BuildTask(
        @JvmField val index: DictionaryIndex,
        @JvmField val generation: Long,
        @JvmField val wordRevision: Long,
        @JvmField val phraseRevision: Long?,
        @JvmField val wordSnapshot: UserTextStore.Snapshot?,
        @JvmField val phraseSnapshot: UserTextStore.Snapshot?,
    ) {
        @Volatile @JvmField var cancelled = false
    }
}
