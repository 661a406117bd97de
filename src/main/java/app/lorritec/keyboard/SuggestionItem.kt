package app.lorritec.keyboard

/** What the app knows of one suggested word: where it came from ([origin]) and the event that made it, if any. */
class SuggestionItem(@JvmField val origin: SuggestionOrigin, @JvmField val source: SuggestionEvent? = null) {
    /** The compiled form with SuggestionMeta's shape (SuggestionTask2): [breakdown] is left out ([defaults] bit 2). */
    constructor(origin: SuggestionOrigin, breakdown: ScoreBreakdown?, source: SuggestionEvent?, defaults: Int) : this(origin, source)
}
