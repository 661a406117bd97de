package settings

/** The content type of a row in the learned-data results (SearchResultsLambda): none, for every row. */
object NullResultLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
