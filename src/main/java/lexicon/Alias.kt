package lexicon

/** Another spelling of a lexicon word, offered beside it with its own log frequency [prior]. */
class Alias(@JvmField val word: String, @JvmField val prior: Double)
