package app.emphasis

/** Options of the text checks; the rewrite check uses the defaults. */
class Options {
    companion object {
        @JvmField
        val DEFAULT = Options()
    }
}
