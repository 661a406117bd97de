package app.lorritec.keyboard

/**
 * Which clip rows the concept recall index takes: MultiCallbackHandler kind 0 under the name buildConceptRecall
 * calls (a row whose order no other row shares, written by the user or kept in order, neither private nor a
 * one-time code, with text). [table] is the index being built.
 */
internal class ConceptRowFilter(duplicates: Set<Long>, table: ConceptRecallIndex) : (ClipRowInput) -> Boolean {
    private val body = MultiCallbackHandler(HashSet(duplicates), table)

    override fun invoke(row: ClipRowInput): Boolean = body.invoke(row) as Boolean
}
