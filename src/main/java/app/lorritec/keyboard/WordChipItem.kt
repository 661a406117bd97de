package app.lorritec.keyboard

import androidx.compose.foundation.lazy.LazyItemScope

/** The word choice list's callbacks (ExportLambda variant 1). */
typealias WordChipActions = ComposableHolder

/** The word choice list's session (ExportLambda variant 1). */
typealias WordChipState = SessionState

/**
 * The word choice list's item content in compiled form (ExportLambda variant 1): the item scope, the index, the
 * composer and the changed flags; each index shows its [WordChipComposable] row.
 */
@Suppress("UNCHECKED_CAST")
class WordChipItem(
    words: ArrayList<*>,
    actions: WordChipActions,
    currentWord: String,
    state: WordChipState,
    selectedWord: String?,
    ignoredWords: List<*>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    private val row = WordChipComposable(words as ArrayList<String?>, state, currentWord, actions, selectedWord, ignoredWords as List<String>)

    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        row(scope as LazyItemScope, index as Int)
        return Unit
    }
}
