/*
 * Lists added, removed and changed custom themes by id and name; unchanged themes are only
 * counted.
 */
package j2

data class CustomThemeDiff(
    val added: List<Entry>,
    val removed: List<Entry>,
    val changed: List<Entry>,
    val unchanged: Int,
) {
    data class Entry(val id: String, val name: String)
}
