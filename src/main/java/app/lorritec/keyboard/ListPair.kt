package app.lorritec.keyboard

/** Two lists of a word's forms (first, second), either absent, that ViewTransformHelper.isWordAllowed checks. */
class ListPair(
    @JvmField val first: List<String>?,
    @JvmField val second: List<String>?,
)
