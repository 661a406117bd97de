package app.emphasis

/** A word wrapped or unwrapped: where its core now lies ([coreStart], exclusive [coreEnd]), the new [text], and whether marks were stripped. */
data class WrapResult(val coreStart: Int, val coreEnd: Int, val text: String, val wasEmphasized: Boolean)
