package app.lorritec.keyboard

/**
 * Which context signal decided a word's context boost: the learned pairs in the database, the
 * words typed in this session, or neither.
 */
enum class ContextWinner { DB, HISTORY, NONE }
