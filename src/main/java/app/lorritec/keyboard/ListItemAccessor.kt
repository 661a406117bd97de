/*
 * Function object that returns the list string at a given position; a position outside the list
 * throws.
 */
package app.lorritec.keyboard

internal class ListItemAccessor(
    keySelector: SuggestionKeySelector,
    private val items: List<String>,
) : (Int) -> String {
    override fun invoke(position: Int): String =
        items[position]
}
