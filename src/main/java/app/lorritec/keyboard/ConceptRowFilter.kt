package app.lorritec.keyboard

/**
 * Which clip rows the concept recall index takes: a row whose order no other row shares, written by the user or
 * kept in order, neither private nor a one-time code, with text. [table] is the index being built.
 */
internal class ConceptRowFilter(private val duplicates: Set<Long>, private val table: TableCache) : (ClipRowInput) -> Boolean {
    override fun invoke(row: ClipRowInput): Boolean =
        row.id !in duplicates && (row.safeProvenance || row.ownerEnrolled) && !row.isPrivate && !row.isOtp && row.text.isNotBlank()
}
