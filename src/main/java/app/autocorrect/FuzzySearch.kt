package app.autocorrect

import autocorrect.FuzzyMatcher

/** Whether, and how far, a prefix may be searched fuzzily. */
object FuzzySearch {
    /** The edit budget for a prefix of this length; 0 means no fuzzy search. */
    fun editBudget(length: Int): Float = FuzzyMatcher.maxEditsFor(length)
}
