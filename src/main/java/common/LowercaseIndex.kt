package common

import java.util.Locale

/** Kind 2 builds a lowercase-key view of a frequency map; the first spelling of a key wins. */
class LowercaseIndex(val kind: Int, val source: Map<String, Double>) : () -> Map<String, Double> {
    override fun invoke(): Map<String, Double> = when (kind) {
        2 -> {
            val out = HashMap<String, Double>(source.size * 2)
            for ((key, value) in source) out.putIfAbsent(key.lowercase(Locale.ROOT), value)
            out
        }
        else -> throw IllegalStateException("kind $kind")
    }
}
