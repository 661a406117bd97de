/*
 * Toggle callback that ignores the new boolean state and reports its bound value.
 */
package app.lorritec.keyboard

internal class SuggestionClickAdapter(private val onSelect: (String) -> Unit, private val value: String) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        onSelect.invoke(value)
    }
}
