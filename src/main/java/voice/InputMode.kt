package voice

/**
 * How dictated text reaches the field: TEXT edits through the connection with composing text,
 * COMPOSE (terminals) commits settled text only, INLINE goes to an inline field of the keyboard,
 * DIRECT (passwords) takes no edits.
 */
enum class InputMode {
    TEXT,
    COMPOSE,
    INLINE,
    DIRECT,
}
