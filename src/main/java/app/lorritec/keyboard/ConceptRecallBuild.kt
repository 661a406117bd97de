/*
 * Builds the clipboard view's concept recall index off the main thread and installs it only if it
 * is still wanted. ConceptRecallBuild is the coroutine body: it does nothing without a lexicon and
 * treats missing timestamps as empty. conceptRecallBuild runs ConceptRecallBuildStep on
 * Dispatchers.Default, then resumes in the caller's context to update the view and the cache.
 */
package app.lorritec.keyboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun conceptRecallBuild(
    view: ClipboardHistoryView,
    cache: GenerationCache,
    key: GenerationCache.CacheKey,
    entries: List<ClipboardEntry>,
    timestamps: Map<Long, Long>,
    lexicon: CompactLexicon
) {
    val index: ConceptRecallIndex = withContext(
        Dispatchers.Default,
        ConceptRecallBuildStep(entries, key, timestamps, lexicon)
    )
    // The job is cleared before the key check, so the reference is dropped even when the result is
    // thrown away.
    view.conceptRecallBuildJob = null
    val currentKey = view.currentConceptRecallKey()
    // A finished build clears its matching previous key whether or not its result is kept.
    if (cache.previous == key) {
        cache.previous = null
    }
    // The wanted key may have changed while the index was being built.
    if (currentKey != key) {
        return
    }
    cache.latest = key
    view.conceptRecallIndex = index
    // The filter reruns only when concept recall is wanted at this moment.
    if (view.conceptRecallWanted()) {
        view.applyFilter(false)
    }
}

/** The pane's concept recall build, run as a coroutine; without a lexicon nothing is built. */
class ConceptRecallBuild(
    private val view: ClipboardHistoryView,
    private val cache: GenerationCache,
    private val key: GenerationCache.CacheKey,
    private val entries: List<ClipboardEntry>,
    private val timestamps: Map<Long, Long>?,
    private val lexicon: CompactLexicon?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (lexicon != null) conceptRecallBuild(view, cache, key, entries, timestamps ?: emptyMap(), lexicon)
    }
}

/** The index build itself, off the main thread. */
internal class ConceptRecallBuildStep(
    private val entries: List<ClipboardEntry>,
    private val key: GenerationCache.CacheKey,
    private val timestamps: Map<Long, Long>,
    private val lexicon: CompactLexicon,
) : suspend (CoroutineScope) -> ConceptRecallIndex {
    override suspend fun invoke(scope: CoroutineScope): ConceptRecallIndex = buildConceptRecall(entries, key, timestamps, lexicon)
}
