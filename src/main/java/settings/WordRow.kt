package settings

/** One learned word of the learning-data lists, with how often it was used. */
data class WordRow(@JvmField val word: String, @JvmField val usageCount: Int)
