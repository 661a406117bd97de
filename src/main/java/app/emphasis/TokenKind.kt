package app.emphasis

/** What a run of text reads as, so that a rewrite keeps it whole; a fact must not be lost or added. */
enum class TokenKind(val isFact: Boolean) {
    NUMBER(true), TIME(true), DATE(true), PHONE(true), PERCENT(true), AMOUNT(true), ALPHANUMERIC(false), VERSION(true), LINK(true)
}
