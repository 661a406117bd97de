package app.lorritec.keyboard

/**
 * Which context signal decided a word's context boost: the static bigram tables (DB), what the
 * user's own typing taught (HISTORY), or neither.
 */
enum class ContextWinner { DB, HISTORY, NONE }
