package selectors

import app.lorritec.keyboard.ClipRowInput

/** A clip row's field to sort by: 0 its order, 1 its text, 2 its time. */
internal class RowSelector(private val field: Int) : (ClipRowInput) -> Comparable<*> {
    override fun invoke(row: ClipRowInput): Comparable<*> = when (field) {
        0 -> row.id
        1 -> row.text
        else -> row.timestampMs
    }
}
