package app.keyboard.fields

/** The kind of a text field, as read from its input type, which decides layout and learning. */
enum class FieldType {
    UNKNOWN, PROSE, SEARCH, INLINE_SEARCH, URL, EMAIL, PASSWORD, PIN, NUMBER, PHONE, DATETIME, TERMINAL
}
