package common

import app.lorritec.keyboard.ContractionManager

/** Kind 1: the paired contractions of a base word; kind 2: a paired base's frequency. */
class LookupFunction(val kind: Int, val source: Any) : (String) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(word: String): Any? = when (kind) {
        1 -> (source as ContractionManager).getPairedContractions(word)
        2 -> (source as Map<String, Int>)[word]
        else -> throw IllegalStateException("kind $kind")
    }
}
