package app.emphasis

/** What a run of text reads as, so that a rewrite keeps it whole. */
enum class TokenKind { NUMBER, TIME, DATE, PHONE, PERCENT, AMOUNT, ALPHANUMERIC, VERSION }
