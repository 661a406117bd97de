package app.lexicon

import java.util.Locale

/**
 * Immutable configuration for the search algorithm, produced by
 * [ConfigFactory.create] from raw lexicon data.
 */
class SearchConfig(
  val skipWords: Set<String>,
  val weights: HashMap<String, Int>,
  val threshold: Double,
  val synonyms: Map<String, String>,
) {

  companion object ConfigFactory {
    /**
     * Builds a SearchConfig from the raw vocabulary data.
     *
     * Weights come from the word list, keeping the highest rank seen
     * for each lower-cased word. Skip words that also have a weight
     * are dropped, and synonyms are keyed by their lower-cased value.
     */
    fun create(
      words: List<Pair<String, Int>>,
      skipWords: Set<String>,
      threshold: Double,
      synonyms: LinkedHashMap<String, String>,
    ): SearchConfig {
      val weights = HashMap<String, Int>()
      for ((w, rank) in words) {
        if (w.isBlank()) continue
        val key = w.lowercase(Locale.ROOT)
        val existing = weights[key]
        // Keeps the highest rank per lower-cased word, and on a tie the first seen stays;
        // ("Cat",3),("cat",5) gives cat=5.
        if (existing != null && rank <= existing) continue
        weights[key] = rank
      }

      val skip = if (skipWords.isEmpty()) emptySet()
        else skipWords.mapTo(HashSet()) { it.lowercase(Locale.ROOT) }
          .also { it.removeAll(weights.keys) }
      val aliases: Map<String, String> = if (synonyms.isEmpty()) emptyMap()
        else HashMap<String, String>(synonyms.size shl 1).also {
          for ((canonical, alias) in synonyms) {
            // When several canonicals share an alias, putIfAbsent keeps the first in the map's
            // iteration order.
            it.putIfAbsent(alias.lowercase(Locale.ROOT), canonical.lowercase(Locale.ROOT))
          }
        }

      return SearchConfig(skip, weights, threshold, aliases)
    }
}
}
