package input

import lexicon.Projector

/** Kind 1 gives a word's key through the [projector] the [projection] was made with. */
class ProjectedLookup(val projector: (String) -> String?, val kind: Int, val projection: Projector.Projection) : (String) -> String? {
    override fun invoke(word: String): String? = when (kind) {
        1 -> projector(word)?.takeIf { it.isNotEmpty() }
        else -> throw IllegalStateException("kind $kind")
    }
}
