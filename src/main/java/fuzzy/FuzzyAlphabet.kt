package fuzzy

/** The fuzzy matcher's alphabet builder under the name the prefix index code uses. */
typealias FuzzyAlphabet = autocorrect.FuzzyMatcher
