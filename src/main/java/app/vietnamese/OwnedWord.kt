package app.vietnamese

/** A word of the field at [start, end) that the keyboard put there, and how it did. */
data class OwnedWord(val start: Int, val end: Int, val evidence: CompletionType)
