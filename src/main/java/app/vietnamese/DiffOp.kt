package app.vietnamese

/** What a diff span does to the original text. */
enum class DiffOp { UNCHANGED, REMOVED, ADDED }
