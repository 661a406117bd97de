package app.lorritec.keyboard

/** The Vietnamese and mixed-language lexicon, as the suggestion fusion names it: the [Dictionary]. */
typealias VietnameseDictionary = Dictionary
