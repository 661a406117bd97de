package app.emphasis

/** What a span candidate (SpanRung, EmphasisParser.addSpan) covers: a word, a clause or a sentence around the caret. */
enum class SpanKind { WORD, CLAUSE, SENTENCE }
