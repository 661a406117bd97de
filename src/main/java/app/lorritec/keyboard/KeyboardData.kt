package app.lorritec.keyboard

import android.content.res.Resources
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * A keyboard layout: rows of keys, read from the layout XML:
 *
 *     <keyboard name="QWERTY (US)" script="latin" bottom_row="true">
 *       <row height="1">
 *         <key c="q" ne="1"/> <key key0="w" key2="2"/> <key width="1.5" shift="0.5" c="shift"/>
 *       </row>
 *     </keyboard>
 *
 * A key has up to nine values: slot 0 in the middle (attribute `key0` or `c`) and slots 1..8 for the
 * swipes (`key1`..`key8` or nw, ne, sw, se, w, e, n, s). Widths and shifts count in key widths,
 * heights and gaps in row heights.
 */
class KeyboardData(
    @JvmField val rows: List<KeyRow>,
    /** Width of the widest row, in key widths. */
    @JvmField val keysWidth: Float,
    /** Height of all rows with their gaps, in row heights. */
    @JvmField val keysHeight: Float,
    @JvmField val name: String?,
    @JvmField val script: String?,
    @JvmField val numpad_script: String?,
    /** Whether the bottom row is added under the layout. */
    @JvmField val bottom_row: Boolean,
    /** Whether the layout holds its own number row. */
    @JvmField val embedded_number_row: Boolean,
    /** Whether the language's extra keys are added. */
    @JvmField val locale_extra_keys: Boolean,
    /** Theme named by the layout itself, if any. */
    @JvmField val theme: String?,
    /** The language tag the layout declares (`language` attribute), if any. */
    val declared_language: String? = null,
    /** The key geometry attributes the `<keyboard>` tag sets, by attribute name, as written. */
    val declared_key_geometry: Map<String, String>? = null,
    /** The keys' `style` entries that name no key geometry or hold a value it does not take. */
    val style_problems: List<String> = emptyList(),
) {
    constructor(src: KeyboardData, rows: List<KeyRow>) : this(
        rows, computeWidth(rows), computeHeight(rows), src.name, src.script, src.numpad_script,
        src.bottom_row, src.embedded_number_row, src.locale_extra_keys, src.theme,
        src.declared_language, src.declared_key_geometry, src.style_problems
    )

    /** The theme the layout declares (its `theme` attribute), if any. */
    val declared_theme: String? get() = theme

    /** Whether the layout brings its own styling (a theme of its own). */
    fun carriesStyling(): Boolean = theme != null

    fun mapKeys(f: KeyMapper): KeyboardData = KeyboardData(this, rows.map { it.mapKeys(f) })

    /** The layout with [row] added on top (number row) or at the bottom. */
    fun addRow(row: KeyRow, top: Boolean): KeyboardData =
        KeyboardData(this, if (top) listOf(row) + rows else rows + row)

    /** Row and column of the first key holding [kv] in any slot, or null. */
    fun findKeyWithValue(kv: KeyValue): Key? {
        for (row in rows) for (k in row.keys) if (k.hasValue(kv)) return k
        return null
    }

    /** Puts [kv] on a free swipe slot of the key holding [anchor] (the first key when null). */
    fun addExtraKey(kv: KeyValue, anchor: KeyValue?, dirs: IntArray): KeyboardData {
        if (findKeyWithValue(kv) != null) return this
        var done = false
        val newRows = rows.map { row ->
            KeyRow(row.keys.map { k ->
                if (done || (anchor != null && !k.hasValue(anchor)) || k.keys[0] == null) k
                else {
                    val free = dirs.firstOrNull { it in 1..8 && k.keys[it] == null }
                    if (free == null) k else {
                        done = true
                        val ks = k.keys.toMutableList()
                        ks[free] = kv
                        Key(ks, k.anticircle, k.keysflags, k.width, k.shift, k.indication, k.style)
                    }
                }
            }, row.height, row.gap)
        }
        return if (done) KeyboardData(this, newRows) else this
    }

    class Key(
        keys: List<KeyValue?>,
        /** Sent by a circle gesture on the key. */
        @JvmField val anticircle: KeyValue?,
        /** Two bits of flags for each slot, see [keyHasFlag]. */
        @JvmField val keysflags: Int,
        @JvmField val width: Float,
        /** Blank space before the key. */
        @JvmField val shift: Float,
        /** Small text drawn on the key that it does not type. */
        @JvmField val indication: String?,
        @JvmField val style: String?,
    ) {
        /** Always nine slots; a missing value is null. */
        @JvmField val keys: List<KeyValue?> = List(9) { keys.getOrNull(it) }

        fun keyHasFlag(i: Int, flag: Int): Boolean = (keysflags and (flag shl (i * 2))) != 0

        fun hasValue(kv: KeyValue): Boolean = keys.any { it == kv }

        fun withKeys(ks: List<KeyValue?>): Key = Key(ks, anticircle, keysflags, width, shift, indication, style)

        companion object {
            /** The slot is shown only when the language asks for the key ("loc" keys). */
            const val F_LOC = 1
            const val F_GREYED = 2

            /** Attribute names of the slots, in order; `c` also names slot 0. */
            @JvmField val SLOT_NAMES = arrayOf("key0", "nw", "ne", "sw", "se", "w", "e", "n", "s")

            /** The long names of the slots, as the swipe editor writes them. */
            @JvmField val SLOT_LONG_NAMES = arrayOf("c", "up_left", "up_right", "down_left", "down_right",
                "left", "right", "up", "down")

            @JvmStatic
            fun parse(parser: XmlPullParser): Key {
                val values = arrayOfNulls<KeyValue>(9)
                var flags = 0
                for (i in 0 until 9) {
                    val s = parser.getAttributeValue(null, "key$i")
                        ?: parser.getAttributeValue(null, if (i == 0) "c" else SLOT_NAMES[i])
                        ?: parser.getAttributeValue(null, SLOT_LONG_NAMES[i])
                        ?: continue
                    if (s.isEmpty()) continue
                    if (s.startsWith("loc ")) flags = flags or (F_LOC shl (i * 2))
                    values[i] = KeyValue.getKeyByName(s)
                }
                val anticircle = parser.getAttributeValue(null, "anticircle")?.let { KeyValue.getKeyByName(it) }
                val width = parser.getAttributeValue(null, "width")?.toFloatOrNull() ?: 1f
                val shift = parser.getAttributeValue(null, "shift")?.toFloatOrNull() ?: 0f
                val indication = parser.getAttributeValue(null, "indication")
                val style = parser.getAttributeValue(null, "style")
                skipElement(parser)
                return Key(values.asList(), anticircle, flags, width, shift, indication, style)
            }
        }
    }

    class KeyRow(
        @JvmField val keys: List<Key>,
        @JvmField val height: Float,
        /** Blank space above the row. */
        @JvmField val gap: Float,
    ) {
        /** Width of the row, in key widths. */
        @JvmField val keysWidth: Float = keys.fold(0f) { acc, k -> acc + k.width + k.shift }

        fun mapKeys(f: KeyMapper): KeyRow = KeyRow(keys.map { f.mapKey(it) }, height, gap)

        companion object {
            @JvmStatic
            fun parse(parser: XmlPullParser): KeyRow {
                val height = parser.getAttributeValue(null, "height")?.toFloatOrNull() ?: 1f
                val gap = parser.getAttributeValue(null, "shift")?.toFloatOrNull()
                    ?: parser.getAttributeValue(null, "gap")?.toFloatOrNull() ?: 0f
                val keys = ArrayList<Key>()
                while (nextTag(parser) == XmlPullParser.START_TAG) {
                    if (parser.name == "key") keys.add(Key.parse(parser)) else skipElement(parser)
                }
                return KeyRow(keys, height, gap)
            }
        }
    }

    /** Where an extra key goes: on the key holding [anchor], in one of the slots [dirs]. */
    class ExtraKey(@JvmField val anchor: KeyValue?, @JvmField val dirs: IntArray) {
        companion object {
            @JvmField val DEFAULT = ExtraKey(null, intArrayOf(7, 6, 5, 8, 4, 3, 2, 1))
        }
    }

    /** Changes keys or values of a layout; overriding either of the two is enough. */
    abstract class KeyMapper {
        /** Maps each value of the key; the default keeps the others. */
        open fun mapKey(key: Key): Key = key.withKeys(key.keys.map { it?.let { kv -> mapKey(kv, false) } })

        open fun mapKey(k: KeyValue, isKeyDown: Boolean): KeyValue? = k
    }

    companion object {
        private fun computeWidth(rows: List<KeyRow>): Float = rows.maxOfOrNull { it.keysWidth } ?: 0f

        private fun computeHeight(rows: List<KeyRow>): Float = rows.fold(0f) { acc, r -> acc + r.height + r.gap }

        private fun nextTag(parser: XmlPullParser): Int {
            var t: Int
            do { t = parser.next() } while (t != XmlPullParser.START_TAG && t != XmlPullParser.END_TAG &&
                t != XmlPullParser.END_DOCUMENT)
            return t
        }

        private fun skipElement(parser: XmlPullParser) {
            var depth = 1
            while (depth > 0) {
                when (parser.next()) {
                    XmlPullParser.START_TAG -> depth++
                    XmlPullParser.END_TAG -> depth--
                    XmlPullParser.END_DOCUMENT -> return
                }
            }
        }

        private fun parser(xml: String): XmlPullParser =
            Xml.newPullParser().apply { setInput(StringReader(xml)) }

        /** Reads a layout from its XML text; throws on a malformed layout. */
        @JvmStatic
        fun parse(xml: String): KeyboardData = parse(parser(xml))

        @JvmStatic
        fun parse(parser: XmlPullParser): KeyboardData {
            if (nextTag(parser) != XmlPullParser.START_TAG || parser.name != "keyboard")
                throw IllegalArgumentException("Expected <keyboard>")
            val name = parser.getAttributeValue(null, "name")
            val script = parser.getAttributeValue(null, "script")
            val numpadScript = parser.getAttributeValue(null, "numpad_script") ?: script
            val bottomRow = parser.getAttributeValue(null, "bottom_row")?.toBoolean() ?: true
            val embeddedNumberRow = parser.getAttributeValue(null, "embedded_number_row")?.toBoolean() ?: false
            val localeExtraKeys = parser.getAttributeValue(null, "locale_extra_keys")?.toBoolean() ?: true
            val theme = parser.getAttributeValue(null, "theme")
            val language = parser.getAttributeValue(null, "language")
            val geometry = KeyGeometry.entries.mapNotNull { g -> parser.getAttributeValue(null, g.key)?.let { g.key to it } }.toMap()
            val rows = ArrayList<KeyRow>()
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                if (parser.name == "row") rows.add(KeyRow.parse(parser)) else skipElement(parser)
            }
            if (rows.isEmpty()) throw IllegalArgumentException("Layout without rows")
            return KeyboardData(rows, computeWidth(rows), computeHeight(rows), name, script, numpadScript,
                bottomRow, embeddedNumberRow, localeExtraKeys, theme, language, geometry.ifEmpty { null },
                rows.flatMap { r -> r.keys.mapNotNull { it.style } }.flatMap(::styleProblems))
        }

        /** The entries (`name=value`, `;`-separated) of a key's style that no key geometry takes. */
        private fun styleProblems(style: String): List<String> =
            style.split(';').map { it.trim() }.filter { it.isNotEmpty() }.filter { entry ->
                val name = entry.substringBefore('=').trim()
                val g = KeyGeometry.entries.firstOrNull { it.key == name }
                g == null || StyleMaps.parseStyleValue(g, entry.substringAfter('=', "").trim()) == null
            }

        /** Loads the layout of the raw resource [id]. */
        @JvmStatic
        fun load(res: Resources, id: Int): KeyboardData =
            res.openRawResource(id).use { parse(it.readBytes().toString(Charsets.UTF_8)) }

        /** Reads a single `<row>` from the raw resource [id], such as the bottom row. */
        @JvmStatic
        fun readRow(res: Resources, id: Int): KeyRow {
            val xml = res.openRawResource(id).use { it.readBytes().toString(Charsets.UTF_8) }
            val p = parser(xml)
            if (nextTag(p) != XmlPullParser.START_TAG || p.name != "row")
                throw IllegalArgumentException("Expected <row>")
            return KeyRow.parse(p)
        }
    }
}
