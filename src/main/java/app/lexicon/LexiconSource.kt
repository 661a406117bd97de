package app.lexicon

/** The lexicon's shared source, held by callers that ask it about a word; it keeps no state. */
object LexiconSource
