package app.lorritec.keyboard

/** Where a suggestion on the strip came from; [SuggestionMeta] carries it with each word. */
enum class SuggestionOrigin { NEXT_WORD, TYPO_CORRECTION, DICTIONARY_PREFIX, USER_SELECTED }
