package contraction

/**
 * The apostrophe words of the custom and base lists ("don't"), keyed without the apostrophe so a
 * swipe over d-o-n-t reaches them. Paired bases (words the [pairing] knows contractions for) are
 * left to the pairing, and a key the [project] cannot write is dropped. Custom words take the top
 * frequency, 255; otherwise the highest frequency wins.
 */
object ContractionEntries {
    @JvmStatic
    fun collect(custom: Set<String>, base: List<Pair<String, Double>>, pairing: (String) -> Any?, project: (String) -> String?): Map<String, Double> {
        val out = LinkedHashMap<String, Double>()
        for ((word, frequency) in custom.map { Pair(it, 255.0) } + base) {
            if (word.indexOf('\'') < 0 && word.indexOf('\u2019') < 0) continue
            val key = project(word.replace("'", "").replace("\u2019", "")) ?: continue
            if (key.isEmpty() || pairing(key) != null) continue
            val current = out[key]
            if (current == null || frequency > current) out[key] = frequency
        }
        return out
    }
}
