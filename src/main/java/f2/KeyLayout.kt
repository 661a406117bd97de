package f2

import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardData

/**
 * Pure geometry for the keyboard surface: converts the row/key structure into
 * absolute bounds and resolves a touch point to a key.
 */
object KeyLayout {
    /** Layout measures: key width and row height units plus the surface margins. */
    data class Params(
        val keyWidth: Float,
        val rowHeight: Float,
        val marginTop: Float,
        val marginLeft: Float,
    )

    /** Axis-aligned key bounds in surface coordinates. */
    data class KeyBounds(val left: Float, val top: Float, val right: Float, val bottom: Float)

    /** A drawable key cell: its slot ([virtualId], row-major), [key], primary value [kv] and absolute [bounds]. */
    data class KeyRect(val virtualId: Int, val key: KeyboardData.Key, val kv: KeyValue, val bounds: KeyBounds)

    /** Flattens [data] into positioned [KeyRect]s, skipping slots without a primary key value. */
    fun layoutKeys(data: KeyboardData, params: Params): ArrayList<KeyRect> {
        val out = ArrayList<KeyRect>()
        var y = params.marginTop
        var virtualId = 0
        for (row in data.rows) {
            val top = y + params.rowHeight * row.gap
            y += params.rowHeight * (row.height + row.gap)
            var x = params.marginLeft
            for (key in row.keys) {
                // Shift is blank space before the key, in key-width units. With keyWidth 10, x 0,
                // shift 0.5 and width 1, left is 5 and the right edge is 15.
                val left = x + params.keyWidth * key.shift
                x = left + params.keyWidth * key.width
                // Skipped slots still advance x, so later keys keep their positions. virtualId
                // counts only the keys that are emitted.
                val kv = key.keys[0] ?: continue
                out += KeyRect(virtualId++, key, kv, KeyBounds(left, top, x, y))
            }
        }
        return out
    }

    /**
     * Returns the key under the surface point ([x], [y]), or the last key of the
     * row containing [y] when the point lies past its keys. Left of the left
     * margin, the row's 'a' key is returned if the row also holds an 'l' key.
     * Null when the point is above or below all rows, or no key matches.
     */
    fun keyAt(data: KeyboardData, params: Params, x: Float, y: Float): KeyboardData.Key? {
        var top = params.marginTop
        var row: KeyboardData.KeyRow? = null
        // A point above the top margin matches no row.
        if (!(y < top)) {
            for (r in data.rows) {
                // A row's band includes its gap, so a touch in the gap belongs to the row above
                // it.
                val rowBottom = top + params.rowHeight * (r.height + r.gap)
                if (y < rowBottom) { row = r; break }
                top = rowBottom
            }
        }
        if (row == null) return null
        var left = params.marginLeft
        if (!(x < left)) {
            for (k in row.keys) {
                // The shift space before a key counts as part of that key.
                val right = left + params.keyWidth * k.shift + params.keyWidth * k.width
                if (x < right) return k
                left = right
            }
            // Past the right end, the last key is returned. An empty row gives null.
            return row.keys.lastOrNull()
        }
        // Left of the margin, only a row whose primary values include both 'a' and 'l' yields a
        // key. If several keys hold 'a', the last one wins.
        var aKey: KeyboardData.Key? = null
        var hasL = false
        for (k in row.keys) {
            if (hasCharKey(k, 'a')) aKey = k
            if (hasCharKey(k, 'l')) hasL = true
        }
        return if (aKey != null && hasL) aKey else null
    }

    /**
     * Only the primary value key.keys[0] is checked.
     */
    fun hasCharKey(key: KeyboardData.Key, c: Char): Boolean =
        key.keys[0]?.let { it.kind == KeyValue.Kind.Char && it.char == c } ?: false
}
