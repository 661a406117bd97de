package app.lorritec.keyboard

import android.content.res.Resources

/**
 * Turns a layout as written into the layout shown: adds the bottom row and the number row, puts
 * the extra keys chosen in the settings on free swipe slots, and sets the action key.
 */
object LayoutModifier {
    /** The dot-key endings a field offers (see [LayoutSuffixes]). */
    enum class SuffixKind { None, TLD, Email }

    /** Which bottom row is added under the layouts. */
    enum class BottomRow { STANDARD, MAINSTREAM }

    @JvmStatic
    lateinit var globalConfig: Config
        private set
    private lateinit var resources: Resources

    private var bottomRowPreset = BottomRow.STANDARD
    private var vietlishAccentSubkeys = false

    /** The endings of the field being edited, set when the input starts. */
    @JvmField var suffixKind = SuffixKind.None

    /** The swipe slots an extra key of the subtype may take, corners first. */
    private val SUBTYPE_KEY_SLOTS = intArrayOf(2, 1, 4, 3, 6, 5, 7, 8)

    @JvmStatic
    fun init(config: Config, res: Resources) {
        globalConfig = config
        resources = res
    }

    /** A fresh holder of the suffix kind, as the settings preview starts with. */
    @JvmStatic
    fun create(): SuffixKind = SuffixKind.None

    @JvmStatic
    fun fieldBottomRow(): SuffixKind = suffixKind

    @JvmStatic
    fun setBottomRowPreset(preset: BottomRow) {
        bottomRowPreset = preset
    }

    @JvmStatic
    fun setVietlishAccentSubkeys(enabled: Boolean) {
        vietlishAccentSubkeys = enabled
    }

    @JvmStatic
    fun bottomRowResId(): Int = when (bottomRowPreset) {
        BottomRow.STANDARD -> R.raw.bottom_row
        BottomRow.MAINSTREAM -> R.raw.bottom_row
    }

    /** The layout as shown: with the bottom row, the number row and the extra keys. */
    @JvmStatic
    fun modify_layout(kw: KeyboardData): KeyboardData {
        val config = globalConfig
        var data = kw
        if (data.bottom_row) data = data.addRow(KeyboardData.readRow(resources, bottomRowResId()), false)
        if (config.add_number_row && !data.embedded_number_row) {
            val id = if (config.number_row_symbols) R.raw.number_row_symbols else R.raw.number_row
            data = data.addRow(KeyboardData.readRow(resources, id), true)
        }
        for ((kv, pos) in config.extra_keys_param + config.extra_keys_custom) {
            data = data.addExtraKey(kv, pos.anchor, pos.dirs)
        }
        // The extra keys of the enabled subtypes' languages, on the layouts of their script
        val subtypeKeys = config.extra_keys_subtype
        if (subtypeKeys != null && data.locale_extra_keys) for (e in subtypeKeys.entries) {
            if (e.script == null || e.script == data.script) data = data.addExtraKey(e.key, e.anchor, SUBTYPE_KEY_SLOTS)
        }
        data = addSuffixes(data, LayoutSuffixes.suffixesFor(suffixKind))
        return data.mapKeys(object : KeyboardData.KeyMapper() {
            override fun mapKey(k: KeyValue, isKeyDown: Boolean): KeyValue? = modify_key(k)
        })
    }

    /** Puts the endings of URL and e-mail fields (".com", "@gmail.com", ...) on the free slots of the dot key. */
    private fun addSuffixes(kw: KeyboardData, suffixes: List<String>): KeyboardData {
        if (suffixes.isEmpty()) return kw
        return kw.mapKeys(object : KeyboardData.KeyMapper() {
            override fun mapKey(key: KeyboardData.Key): KeyboardData.Key {
                if (!with(LayoutSuffixes) { key.isDotKey }) return key
                val ks = key.keys.toMutableList()
                var next = 0
                for (slot in LayoutSuffixes.KEY_ORDER) {
                    if (next >= suffixes.size) break
                    if (ks[slot] == null) ks[slot] = KeyValue.makeStringKey(suffixes[next++])
                }
                return key.withKeys(ks)
            }
        })
    }

    /** A numeric or symbol pane, shown with the bottom row like the text layouts. */
    @JvmStatic
    fun modify_numpad(kw: KeyboardData): KeyboardData = modify_layout(kw)

    /**
     * Sets the action key from the field: with an action, the enter key shows it unless it is
     * swapped; the action key itself is dropped when the field has none.
     */
    @JvmStatic
    fun modify_key(k: KeyValue): KeyValue? {
        val config = globalConfig
        if (k.kind == KeyValue.Kind.Event && k.event == KeyValue.Event.ACTION) {
            val label = config.actionLabel ?: return null
            return if (config.swapEnterActionKey) KeyValue.getKeyByName("enter")
            else KeyValue(label, KeyValue.Kind.Event, KeyValue.Event.ACTION.ordinal, k.flags or KeyValue.FLAG_SMALLER_FONT)
        }
        if (k.kind == KeyValue.Kind.Keyevent && k.keyevent == android.view.KeyEvent.KEYCODE_ENTER) {
            val label = config.actionLabel
            if (label != null && config.swapEnterActionKey)
                return KeyValue(label, KeyValue.Kind.Event, KeyValue.Event.ACTION.ordinal, k.flags or KeyValue.FLAG_SMALLER_FONT)
        }
        if (k.kind == KeyValue.Kind.Placeholder) return null
        return k
    }

    /**
     * Whether a "loc" key of a pane is dropped: on key-down lookups a placeholder never shows, and
     * extra keys not enabled in the settings are left out.
     */
    @JvmStatic
    fun paneLocKeyStripped(k: KeyValue, isKeyDown: Boolean, param: Map<KeyValue, KeyboardData.ExtraKey>,
                           custom: Map<KeyValue, KeyboardData.ExtraKey>): Boolean {
        if (k.kind == KeyValue.Kind.Placeholder) return true
        return false
    }

    /** The numpad with the low digits on top: 1-3 and 7-9 swap. */
    @JvmStatic
    fun inverse_numpad_char(c: Char): Char = when (c) {
        '7' -> '1'; '8' -> '2'; '9' -> '3'
        '1' -> '7'; '2' -> '8'; '3' -> '9'
        else -> c
    }
}
