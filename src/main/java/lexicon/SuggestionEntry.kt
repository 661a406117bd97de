package lexicon

import app.lexicon.ScoredWord

/** One word offered after a two-language swipe decode; [promoted] when a secondary word was raised past its rank. */
class SuggestionEntry(@JvmField val scored: ScoredWord, @JvmField val promoted: Boolean)
