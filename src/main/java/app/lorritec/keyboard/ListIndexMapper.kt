package app.lorritec.keyboard

import app.lorritec.settings.PrefixedKeyMapper

/** Maps a list index to [transform] applied to the item at that index of [items]. */
internal class ListIndexMapper(private val transform: PrefixedKeyMapper, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside 0 until items.size throws; null items are passed to transform.
        val it = items[index]
        return transform(it)
    }
}
