package app.lexicon

/** Score added to a decoded word the user chose before, by word. */
class LearnedBonuses(@JvmField val bonuses: Map<String, Double> = emptyMap())
