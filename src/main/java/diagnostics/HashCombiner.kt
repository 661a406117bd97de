package diagnostics

/** The app's warning log (log.Log2: a message, its detail, a tag) under the name the clipboard merge imports. */
typealias HashCombiner = log.Log2
