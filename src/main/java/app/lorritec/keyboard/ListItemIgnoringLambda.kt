/*
 * Looks up the item at a position, passes it to the callback and returns null whatever the
 * callback returns.
 */
package app.lorritec.keyboard

internal class ListItemIgnoringLambda(
    private val nullResult: NullResultLambda,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(position: Int): Any? {
        val selectedItem = items[position]
        nullResult.invoke(selectedItem)
        return null
    }
}
