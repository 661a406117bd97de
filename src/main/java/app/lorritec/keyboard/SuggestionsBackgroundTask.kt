package app.lorritec.keyboard

import kotlin.jvm.internal.Ref

/**
 * The background half of [SuggestionsTask]: on the session's executor it adds [words] to the user's words of
 * [store]'s language and, when [reenable] is set, takes [query] off that language's switched-off words; then it
 * posts a [RefreshTask] to the main thread with the words actually added and the request-time state it was given,
 * so that the "added" toast (with its undo) shows only if nothing changed meanwhile.
 */
internal class SuggestionsBackgroundTask(
    private val words: List<String>?,
    private val dictionaryManager: DictionaryManager,
    private val reenable: Boolean,
    private val store: CallbackHandler,
    private val query: String,
    private val host: InputSession,
    private val wordsHolder: Ref.ObjectRef<List<String>>,
    private val reenabledHolder: Ref.BooleanRef,
    private val strip: CandidateView,
    private val token: Long,
    private val snapshot: InputSession.InputSnapshot,
    private val requestId: Int,
    private val currentSuggestions: List<String>,
    private val typedWord: String,
) : Runnable {
    override fun run() {
        // Only the words that were not there yet are kept, so the undo takes out no word the user had before.
        val added = ArrayList<Any?>()
        for (word in words.orEmpty()) {
            if (dictionaryManager.addUserWord(word, store.language)) added += word
        }
        // The switched-off set is edited on a copy (a set from getStringSet must not be changed) and committed here.
        var reenabled = false
        if (reenable) {
            synchronized(DictionaryAssets.DEFAULT) {
                val disabled = store.prefs.getStringSet(store.key(), null)
                val lower = query.lowercase(java.util.Locale.ROOT)
                if (disabled != null && lower in disabled) {
                    reenabled = store.prefs.edit().putStringSet(store.key(), disabled.toMutableSet().apply { remove(lower) }).commit()
                }
            }
        }
        // The holders say what was done: the words added and whether a switched-off word came back.
        @Suppress("UNCHECKED_CAST")
        wordsHolder.element = added as List<String>
        reenabledHolder.element = reenabled
        // A word just added starts again at normal swipe priority, if the same app is still in front.
        val onDone = ActionDispatcher(host, host.currentPackageName() ?: "", dictionaryManager, query, 4)
        host.handler.post(
            RefreshTask(
                added,
                host,
                reenabledHolder,
                onDone,
                strip,
                token,
                snapshot,
                requestId,
                currentSuggestions,
                query,
                dictionaryManager,
                store,
                typedWord,
            ),
        )
    }
}

/** The strip's request count and words as [SuggestionsTask] reads them ([CandidateView.suggestionRequestId], [CandidateView.getCurrentSuggestions]). */
internal val CandidateView.selectedIndex: Int get() = suggestionRequestId
internal val CandidateView.currentSuggestions: List<String> get() = getCurrentSuggestions()
