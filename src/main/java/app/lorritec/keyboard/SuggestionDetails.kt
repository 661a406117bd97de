package app.lorritec.keyboard

/** What the strip knows of one of its words: where it came from. */
class SuggestionDetails(@JvmField val origin: SuggestionOrigin)
