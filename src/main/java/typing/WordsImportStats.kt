package typing

/** How a planned edit of the field ended: put in, dropped as the field changed, or refused by its last check. */
enum class WordsImportStats { APPLIED, STALE, REJECTED }
