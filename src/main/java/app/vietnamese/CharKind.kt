package app.vietnamese

/**
 * The language hint of an input token: none (the lexicon decides), a word that only its Vietnamese reading
 * spells, or a word that is correct as typed.
 */
enum class CharKind { UNKNOWN, UNIQUE, CORRECT }
