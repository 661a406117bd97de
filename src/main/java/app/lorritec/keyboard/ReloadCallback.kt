package app.lorritec.keyboard

import kotlin.jvm.internal.Ref

/**
 * The undo of a user-word toast ([SuggestionRefreshTask]): the removed user words that [entries] holds go back into
 * the dictionary, the added words it holds come out again, and the suggestions are made again.
 */
class ReloadCallback(
    @JvmField val session: InputSession,
    @JvmField val strip: CandidateView,
    @JvmField val entries: Ref.ObjectRef<out List<*>>,
    @JvmField val changed: Ref.BooleanRef,
    @JvmField val dictionaryManager: DictionaryManager?,
    @JvmField val store: CallbackHandler,
    @JvmField val typedWord: String,
    @JvmField val word: String,
) : () -> Unit {
    override fun invoke() {
        val held = entries.element ?: emptyList<Any?>()
        val removed = held.filterIsInstance<DictionaryManager.RemovedUserWordEntry>()
        if (removed.isNotEmpty()) dictionaryManager?.restoreUserWordEntries(removed)
        val added = held.filterIsInstance<String>().toSet()
        if (added.isNotEmpty()) dictionaryManager?.removeUserWordsWithBackup(added, store.language)
        session.refreshSuggestions()
    }
}
