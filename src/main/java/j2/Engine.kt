package j2

/** One imported key (or theme record, by its path) that a settings import skips, with why. */
data class Engine(val key: String, val reason: String, val type: ImportIssueType)
