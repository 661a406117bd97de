package frequency

/** A word that lost its lookup bucket to another spelling, with its weight as a natural log. */
class FreqDuplicate(val word: String, val logFrequency: Double)
