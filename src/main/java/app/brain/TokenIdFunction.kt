package app.brain

/** Gives a word's token id, or null when the vocabulary has none. */
typealias TokenIdFunction = (String) -> Int?
