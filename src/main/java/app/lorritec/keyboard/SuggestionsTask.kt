/*
 * Reads the host's request id and suggestion state, the candidate view's selection and
 * suggestions, and the current contents of both Ref holders on the calling thread. It then queues
 * a background task that receives those values together with the holders and collaborators.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.Ref

internal class SuggestionsTask(
    private val host: InputSession,
    private val suggestionSource: CandidateView,
    private val flagHolder: Ref.ObjectRef<List<String>>,
    private val stateHolder: Ref.BooleanRef,
    private val dictionaryManager: DictionaryManager,
    private val session: CallbackHandler,
    private val query: String,
    private val text: String,
) : () -> Unit {
    override fun invoke() {
        val requestId = host.suggestionRequestId
        val suggestionState = host.suggestionState
        val selectedIndex = suggestionSource.selectedIndex
        // toList gives the background task its own list, so later changes to the view's
        // suggestions do not show up in it.
        val currentSuggestions = suggestionSource.currentSuggestions.toList()
        // The current contents are passed as values, and the holders themselves are passed as
        // well.
        val words = flagHolder.element
        val flag = stateHolder.element
        // Hands the values read here to a task on the host's executor.
        host.suggestionExecutor.execute(
            SuggestionsBackgroundTask(
                words,
                dictionaryManager,
                flag,
                session,
                query,
                host,
                flagHolder,
                stateHolder,
                suggestionSource,
                requestId,
                suggestionState,
                selectedIndex,
                currentSuggestions,
                text,
            ),
        )
    }
}
