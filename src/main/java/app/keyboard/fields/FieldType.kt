package app.keyboard.fields

/**
 * The kind of a text field, as read from its input type, which decides layout and learning. The
 * smart clipboard matches kinds by ordinal (0 prose, 1 email, 2 URL, 4 number, 5 phone, 6 date,
 * 8 search), so the order stays.
 */
enum class FieldType {
    PROSE, EMAIL, URL, PASSWORD, NUMBER, PHONE, DATETIME, PIN, SEARCH, INLINE_SEARCH, TERMINAL, UNKNOWN
}
