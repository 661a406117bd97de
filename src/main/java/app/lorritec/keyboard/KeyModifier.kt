package app.lorritec.keyboard

/**
 * The value a key sends under the held modifiers: shift gives the capital letter, superscript and
 * subscript the raised and lowered digits, ... Results are remembered per (modifiers, key) until
 * the layouts reload.
 */
object KeyModifier {
    private val memo = HashMap<Pointers.Modifiers, HashMap<KeyValue, KeyValue?>>()

    @JvmStatic
    fun invalidateModifyMemo() {
        memo.clear()
    }

    /** [k] under [mods]; null when the key does nothing. */
    @JvmStatic
    fun modify(k: KeyValue?, mods: Pointers.Modifiers): KeyValue? {
        if (k == null) return null
        if (mods.size() == 0) return k
        val cache = memo.getOrPut(mods) { HashMap() }
        if (cache.containsKey(k)) return cache[k]
        var r: KeyValue? = k
        for (i in 0 until mods.size()) {
            r = modifyOne(r ?: break, mods.get(i))
        }
        cache[k] = r
        return r
    }

    private fun modifyOne(k: KeyValue, mod: KeyValue): KeyValue {
        // A pending compose sequence: the key goes on with it, or is typed as is when it does not
        if (mod.kind == KeyValue.Kind.Compose_pending) {
            if (k.kind == KeyValue.Kind.Compose_pending || k.kind == KeyValue.Kind.Modifier) return k
            return ComposeKey.apply(mod.pendingCompose, k) ?: k
        }
        if (mod.kind != KeyValue.Kind.Modifier) return k
        return when (mod.modifier) {
            KeyValue.Modifier.SHIFT -> applyShift(k)
            KeyValue.Modifier.SUPERSCRIPT -> mapChar(k, SUPERSCRIPT_FROM, SUPERSCRIPT_TO)
            KeyValue.Modifier.SUBSCRIPT -> mapChar(k, SUBSCRIPT_FROM, SUBSCRIPT_TO)
            KeyValue.Modifier.FN -> applyFn(k)
            // Selection mode: the cursor sliders grow the selection instead
            KeyValue.Modifier.SELECTION_MODE -> if (k.kind != KeyValue.Kind.Slider) k else when (k.slider) {
                KeyValue.Slider.Cursor_left -> KeyValue.sliderKey(KeyValue.Slider.Selection_cursor_left, 1)
                KeyValue.Slider.Cursor_right -> KeyValue.sliderKey(KeyValue.Slider.Selection_cursor_right, 1)
                else -> k
            }
            else -> k
        }
    }

    private fun applyShift(k: KeyValue): KeyValue = when (k.kind) {
        KeyValue.Kind.Char -> {
            val c = k.char
            var up = c.uppercaseChar()
            // Letters whose capital is not a single char (ß) keep their own
            if (up == c && c.uppercase().length == 1) up = c
            if (up == c) k else k.withChar(up)
        }
        KeyValue.Kind.String -> {
            val s = k.string
            val up = s.replaceFirstChar { it.uppercaseChar() }
            if (up == s) k else KeyValue.makeStringKey(up, k.flags)
        }
        else -> k
    }

    /** Fn: the digits are the function keys F1..F9 and F10 (0), the F11 and F12 placeholders (beside 9 and 0) F11 and F12. */
    private fun applyFn(k: KeyValue): KeyValue = when {
        k.kind == KeyValue.Kind.Char && k.char in '1'..'9' -> KeyValue.getKeyByName("f" + k.char)
        k.kind == KeyValue.Kind.Char && k.char == '0' -> KeyValue.getKeyByName("f10")
        k.kind == KeyValue.Kind.Placeholder && k.placeholder == KeyValue.Placeholder.F11 -> KeyValue.getKeyByName("f11")
        k.kind == KeyValue.Kind.Placeholder && k.placeholder == KeyValue.Placeholder.F12 -> KeyValue.getKeyByName("f12")
        else -> k
    }

    private const val SUPERSCRIPT_FROM = "0123456789+-=()n"
    private const val SUPERSCRIPT_TO = "\u2070\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079\u207a\u207b\u207c\u207d\u207e\u207f"
    private const val SUBSCRIPT_FROM = "0123456789+-=()"
    private const val SUBSCRIPT_TO = "\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089\u208a\u208b\u208c\u208d\u208e"

    private fun mapChar(k: KeyValue, from: String, to: String): KeyValue {
        if (k.kind != KeyValue.Kind.Char) return k
        val i = from.indexOf(k.char)
        return if (i < 0) k else k.withChar(to[i])
    }
}
