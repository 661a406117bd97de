package app.vietnamese

/** What a rewrite broke in the text it was given. */
enum class IssueKind { MISSING_SPAN, ADDED_FACT, POLARITY_CHANGED }
