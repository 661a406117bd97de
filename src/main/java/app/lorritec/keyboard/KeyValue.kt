/*
 * Models every value a key can send as one immutable record of label string, kind, integer value
 * and flag bits, where the kind decides how the integer is read back through the typed accessors.
 * Factory functions build each kind and add the flags that kind needs. getKeyByName turns layout
 * and preference names into keys by trying special names first, then the labelled "LABEL:..."
 * form, then plain text. Text payloads of timestamp, template and intent keys are kept in one
 * shared, growing list, and the key stores only their index, so an equal payload gives an equal
 * key.
 */
package app.lorritec.keyboard

import android.view.KeyEvent

/**
 * One value a key can send: a character, a string, an Android key event, a keyboard event, a
 * modifier, an editing action, a cursor slider, ... [string] is the text typed (Char and String
 * kinds) or the label shown; [value] holds the char code, key code, pending compose state or the
 * ordinal of the enum that the kind names.
 */
class KeyValue(
    val string: String,
    val kind: Kind,
    val value: Int,
    val flags: Int,
) : Comparable<KeyValue> {

    /** The declaration order is relied on (KeyLabels tells some kinds apart by ordinal). */
    enum class Kind {
        /**
         * Timestamp, Template and Intent keys store an index into the payload list in value, and
         * String keys store 0 and keep their text in string.
         */
        Char, String, Keyevent, Compose_pending, Event, Modifier, Editing, Placeholder,
        Hangul_initial, Hangul_medial, Slider, Template, Timestamp, Macro,
        /** A short swipe's intent: its [payload] is the IntentDefinition's JSON. */
        Intent
    }

    /**
     * Each entry is stored in value as its ordinal and read back through event, and the kind
     * decides which enum that number belongs to: value 0 is CONFIG on an Event key but CTRL on a
     * Modifier key.
     */
    enum class Event {
        CONFIG, SWITCH_TEXT, SWITCH_NUMERIC, SWITCH_SYMBOLS, SWITCH_EMOJI, SWITCH_BACK_EMOJI,
        SWITCH_CLIPBOARD, SWITCH_BACK_CLIPBOARD, SWITCH_GIF, SWITCH_BACK_GIF, SWITCH_EDIT_PANEL,
        SWITCH_BACK_EDIT_PANEL, SWITCH_GREEKMATH, SWITCH_FORWARD, SWITCH_BACKWARD,
        CHANGE_METHOD_PICKER, CHANGE_METHOD_AUTO, ACTION, CAPS_LOCK, CTRL_LOCK, SWITCH_VOICE_TYPING,
        SWITCH_VOICE_TYPING_CHOOSER, VOICE_INPUT, MINIMIZE_BAR, MINIMIZE_FAB, HIDE_KEYBOARD,
        THEME_NEXT, THEME_PREVIOUS, TOGGLE_SCENE_MOTION, TOGGLE_TRUE_BLACK
    }

    /** Modifiers in the order they are applied: the later ones act on the result of the earlier. */
    enum class Modifier {
        CTRL, ALT, META, FN, SUPERSCRIPT, SUBSCRIPT, SELECTION_MODE, SHIFT
    }

    /**
     * Labels need not be unique: COPY and COPY_PRIVATE both show "copy", so editing keys are told
     * apart by their ordinal in value, not by string.
     */
    enum class Editing {
        COPY, COPY_PRIVATE, PASTE, PASTE_PLAIN, CUT, SELECT_ALL, UNDO, REDO, CLEAR_CLIPBOARD,
        DELETE_WORD, DELETE_LAST_WORD, FORWARD_DELETE_WORD, AUTOFILL, CURSOR_DOC_START,
        CURSOR_DOC_END, CLEAR, SELECTION_CANCEL, REPLACE, REPLACE_MENU, SHARE, ASSIST, ASSIST_MENU,
        WORD_LEFT, WORD_RIGHT, SELECT_WORD_LEFT, SELECT_WORD_RIGHT, SELECT_WORD, SELECT_LINE,
        CASE_CYCLE, APPEND_POSSESSIVE, APPEND_APOSTROPHE
    }

    /**
     * Placeholder keys have an empty label and no flags; under Fn, KeyModifier turns F11 and F12
     * into the F11 and F12 function keys.
     */
    enum class Placeholder { REMOVED, F11, F12, SHINDOT, SINDOT, OLE, METEG }

    /**
     * symbol is the label sliderKey gives the key; in selection mode KeyModifier swaps Cursor_left
     * and Cursor_right for the two Selection_ entries.
     */
    enum class Slider(val symbol: kotlin.String) {
        Cursor_left("\u2190"), Cursor_right("\u2192"), Cursor_up("\u2191"), Cursor_down("\u2193"),
        Selection_cursor_left("\u21e4"), Selection_cursor_right("\u21e5")
    }

    /** A named value with its key, as listed by the key pickers. */
    class Entry(@JvmField val name: kotlin.String, @JvmField val value: KeyValue)

    /**
     * Call only the accessor that matches kind: each one reinterprets value without checking, and
     * the enum accessors index entries with it, so a value past the last entry throws
     * IndexOutOfBoundsException.
     */
    val char: kotlin.Char get() = value.toChar()
    val keyevent: Int get() = value
    val pendingCompose: Int get() = value
    val event: Event get() = Event.entries[value]
    val modifier: Modifier get() = Modifier.entries[value]
    val editing: Editing get() = Editing.entries[value]
    val placeholder: Placeholder get() = Placeholder.entries[value]
    val slider: Slider get() = Slider.entries[value]
    /** What a Timestamp, Template or Intent key carries (the pattern, the template, the intent's JSON); [string] is its label. */
    val payload: kotlin.String get() = synchronized(payloads) { payloads[value] }

    /**
     * True when any bit of f is set: for the "shift" key, whose flags are 35,
     * hasFlagsAny(FLAG_LATCH or FLAG_LOCK) tests 35 and 3, which is 3, so true.
     */
    fun hasFlagsAny(f: Int): Boolean = (flags and f) != 0

    /** The same key typing [c] instead, labelled with it. */
    fun withChar(c: kotlin.Char): KeyValue =
        KeyValue(c.toString(), Kind.Char, c.code, flags and FLAG_KEY_FONT.inv())

    /**
     * Clears FLAG_KEY_FONT because the new text is drawn as text, not as a key-font glyph; a
     * one-char string becomes a Char key through makeStringKey.
     */
    fun withString(s: kotlin.String): KeyValue = makeStringKey(s, flags and FLAG_KEY_FONT.inv())

    /**
     * Replaces the flags outright rather than adding to them, so the copy is unequal to this key
     * whenever f differs.
     */
    fun withFlags(f: Int): KeyValue = KeyValue(string, kind, value, f)

    /**
     * Keys are equal only when kind, value, string and flags all match.
     */
    override fun equals(other: Any?): Boolean =
        other is KeyValue && compareTo(other) == 0

    /**
     * Flags are left out of the hash, so keys equal under compareTo always hash alike, and keys
     * that differ only in flags fall into the same bucket.
     */
    override fun hashCode(): Int = (kind.ordinal * 31 + value) * 31 + string.hashCode()

    /**
     * Orders by kind ordinal first, so every Char key sorts before every String key; among Char
     * keys 'a' (97) sorts before 'b' (98) whatever their labels.
     */
    override fun compareTo(other: KeyValue): Int {
        var d = kind.compareTo(other.kind)
        if (d != 0) return d
        d = value.compareTo(other.value)
        if (d != 0) return d
        d = string.compareTo(other.string)
        if (d != 0) return d
        return flags.compareTo(other.flags)
    }

    /**
     * Leaves out value and flags, so unequal keys can print alike: "copy" and "copy_private" both
     * give KeyValue(Editing, copy).
     */
    override fun toString(): kotlin.String = "KeyValue($kind, $string)"

    companion object {
        /** Shown when a modifier is held: the key is drawn lit. */
        const val FLAG_LATCH = 1
        /** A double tap locks the modifier. */
        const val FLAG_LOCK = 2
        /** Key not sent by a swipe-typing path, drawn smaller. */
        const val FLAG_SMALLER_FONT = 4
        /**
         * Each flag is its own bit (1, 2, 4 up to 64, and 1 shl 24), so flags combine with or and
         * are tested with hasFlagsAny.
         */
        const val FLAG_SECONDARY = 8
        const val FLAG_GREYED = 16
        /** Not typed or repeated: the key acts once on release. */
        const val FLAG_SPECIAL = 32
        /**
         * keyeventKey adds this to every key event key.
         */
        const val FLAG_REPEAT = 64
        /** The label is a glyph of the key font, not text. */
        const val FLAG_KEY_FONT = 1 shl 24

        @JvmStatic
        fun makeCharKey(c: kotlin.Char): KeyValue = KeyValue(c.toString(), Kind.Char, c.code, 0)

        /**
         * symbol only replaces the label, and value stays the char typed: "\\t" shows a
         * two-character label but types a tab.
         */
        @JvmStatic
        fun makeCharKey(c: kotlin.Char, symbol: kotlin.String?, flags: Int): KeyValue =
            KeyValue(symbol ?: c.toString(), Kind.Char, c.code, flags)

        /** A string of one char makes a char key. */
        @JvmStatic
        @JvmOverloads
        fun makeStringKey(s: kotlin.String, flags: Int = 0): KeyValue =
            if (s.length == 1) KeyValue(s, Kind.Char, s[0].code, flags)
            else KeyValue(s, Kind.String, 0, flags)

        /**
         * FLAG_LATCH is always added, so a pending compose key is drawn lit like a held modifier;
         * the "compose" key starts from state 0.
         */
        @JvmStatic
        fun makeComposePending(symbol: kotlin.String, state: Int, flags: Int): KeyValue =
            KeyValue(symbol, Kind.Compose_pending, state, flags or FLAG_LATCH)

        /**
         * Adds FLAG_REPEAT to the caller's flags: "esc" ends up with 4 or 64, which is 68.
         */
        @JvmStatic
        @JvmOverloads
        fun keyeventKey(symbol: kotlin.String, code: Int, flags: Int = 0): KeyValue =
            KeyValue(symbol, Kind.Keyevent, code, flags or FLAG_REPEAT)

        /**
         * Event keys always carry FLAG_SPECIAL on top of the caller's flags, and value holds the
         * event's ordinal.
         */
        @JvmStatic
        fun eventKey(symbol: kotlin.String, e: Event, flags: Int): KeyValue =
            KeyValue(symbol, Kind.Event, e.ordinal, flags or FLAG_SPECIAL)

        /**
         * Adds FLAG_LATCH and FLAG_SPECIAL to the caller's flags: for "shift", 2 or 1 or 32 gives
         * 35.
         */
        @JvmStatic
        fun modifierKey(symbol: kotlin.String, m: Modifier, flags: Int): KeyValue =
            KeyValue(symbol, Kind.Modifier, m.ordinal, flags or FLAG_LATCH or FLAG_SPECIAL)

        /**
         * Every call in getSpecialKeyByName uses the default flags, so those editing keys carry
         * only FLAG_SPECIAL (32).
         */
        @JvmStatic
        fun editingKey(symbol: kotlin.String, e: Editing, flags: Int = 0): KeyValue =
            KeyValue(symbol, Kind.Editing, e.ordinal, flags or FLAG_SPECIAL)

        /**
         * The label comes from the slider's symbol, and the flags are exactly FLAG_SPECIAL
         * whatever the caller passes.
         */
        @JvmStatic
        fun sliderKey(s: Slider, repeat: Int): KeyValue =
            KeyValue(s.symbol, Kind.Slider, s.ordinal, FLAG_SPECIAL)

        /**
         * With an empty label and no flags, placeholder keys differ only by their ordinal.
         */
        @JvmStatic
        fun placeholderKey(p: Placeholder): KeyValue = KeyValue("", Kind.Placeholder, p.ordinal, 0)

        /** Keys named in layouts and preferences; an unknown name types itself. */
        @JvmStatic
        fun getKeyByName(name: kotlin.String): KeyValue = getSpecialKeyByName(name) ?: labelledKey(name) ?: makeStringKey(name)

        /** The payloads of the keys made by [payloadKey], by the index the key holds as its value; never removed. */
        private val payloads = ArrayList<kotlin.String>()

        /** A [kind] key labelled [label] carrying [payload]: the same label and payload give an equal key. */
        @JvmStatic
        fun payloadKey(label: kotlin.String, kind: Kind, payload: kotlin.String): KeyValue = synchronized(payloads) {
            // Reuses the index of an equal payload, so the same label and payload give equal keys;
            // otherwise it appends, and the new index is the old size: the first payload gets 0
            // and a different second one gets 1. The list is locked with the same monitor as the
            // payload accessor because both touch it.
            val i = payloads.indexOf(payload).takeIf { it >= 0 } ?: payloads.size.also { payloads.add(payload) }
            KeyValue(label, kind, i, FLAG_SPECIAL)
        }

        /** A key as XmlAttributeMapper writes a short swipe into a layout: `LABEL:'text'`, `LABEL:keyevent:N`, `LABEL:KIND:'value'`. */
        private val LABELLED = Regex("([^:]+):(?:(keyevent):(\\d+)|(?:(timestamp|template|intent):)?'((?:[^'\\\\]|\\\\.)*)')")

        /** The key [name] gives in the labelled form, or null; a quoted value's backslashes escape the next character. */
        private fun labelledKey(name: kotlin.String): KeyValue? {
            // The whole name must match: "X:keyevent:42" gives a key event key labelled X with
            // code 42, while a name with no colon returns null and getKeyByName falls back to
            // makeStringKey.
            val m = LABELLED.matchEntire(name) ?: return null
            // Group 2 is set only in the keyevent branch; a digit run too long for an Int makes
            // toInt throw NumberFormatException.
            if (m.groupValues[2].isNotEmpty()) return keyeventKey(m.groupValues[1], m.groupValues[3].toInt())
            // Each backslash is dropped and the char after it is kept: the quoted text it\'s
            // becomes it's, and two backslashes become one.
            val value = m.groupValues[5].replace(Regex("\\\\(.)"), "$1")
            // Group 4 is empty for a plain quoted value, which goes through makeStringKey, so the
            // label in group 1 is not used: "A:'xy'" gives a String key both showing and typing
            // xy.
            return when (m.groupValues[4]) {
                "timestamp" -> payloadKey(m.groupValues[1], Kind.Timestamp, value)
                "template" -> payloadKey(m.groupValues[1], Kind.Template, value)
                "intent" -> payloadKey(m.groupValues[1], Kind.Intent, value)
                else -> makeStringKey(value)
            }
        }

        /** Null when [name] is not the name of a special key. */
        @JvmStatic
        fun getSpecialKeyByName(name: kotlin.String): KeyValue? {
            // "loc X": a key of the layout shown only when the language needs it
            if (name.startsWith("loc ")) return getKeyByName(name.substring(4))
            // Names match exactly and case-sensitively, several aliases map to the same key
            // ("doc_home" and "cursor_doc_start"), and an unknown name gives null.
            return when (name) {
                "shift" -> modifierKey("\u21e7", Modifier.SHIFT, FLAG_LOCK)
                "ctrl" -> modifierKey("Ctrl", Modifier.CTRL, 0)
                "alt" -> modifierKey("Alt", Modifier.ALT, 0)
                "meta" -> modifierKey("Meta", Modifier.META, 0)
                "fn" -> modifierKey("Fn", Modifier.FN, 0)
                "superscript" -> modifierKey("Sup", Modifier.SUPERSCRIPT, 0)
                "subscript" -> modifierKey("Sub", Modifier.SUBSCRIPT, 0)
                "selection_mode" -> modifierKey("Sel", Modifier.SELECTION_MODE, 0)
                "compose" -> makeComposePending("\u25c7", 0, 0)

                "config" -> eventKey("\u2699", Event.CONFIG, 0)
                "switch_text" -> eventKey("ABC", Event.SWITCH_TEXT, 0)
                "switch_numeric" -> eventKey("123+", Event.SWITCH_NUMERIC, 0)
                "switch_symbols" -> eventKey("?!#", Event.SWITCH_SYMBOLS, 0)
                "switch_emoji" -> eventKey("\u263a", Event.SWITCH_EMOJI, 0)
                "switch_back_emoji" -> eventKey("ABC", Event.SWITCH_BACK_EMOJI, 0)
                "switch_clipboard" -> eventKey("\ud83d\udccb", Event.SWITCH_CLIPBOARD, 0)
                "switch_back_clipboard" -> eventKey("ABC", Event.SWITCH_BACK_CLIPBOARD, 0)
                "switch_gif" -> eventKey("GIF", Event.SWITCH_GIF, 0)
                "switch_back_gif" -> eventKey("ABC", Event.SWITCH_BACK_GIF, 0)
                "switch_edit_panel", "edit_panel" -> eventKey("\u2702", Event.SWITCH_EDIT_PANEL, 0)
                "switch_back_edit_panel" -> eventKey("ABC", Event.SWITCH_BACK_EDIT_PANEL, 0)
                "switch_greekmath" -> eventKey("\u03c0\u03bb\u2207\u00ac", Event.SWITCH_GREEKMATH, 0)
                "switch_forward" -> eventKey("\u21aa", Event.SWITCH_FORWARD, 0)
                "switch_backward" -> eventKey("\u21a9", Event.SWITCH_BACKWARD, 0)
                "change_method" -> eventKey("\u2328", Event.CHANGE_METHOD_PICKER, 0)
                "change_method_prev", "change_method_auto" -> eventKey("\u2328", Event.CHANGE_METHOD_AUTO, 0)
                "action" -> eventKey("Action", Event.ACTION, 0)
                "capslock" -> eventKey("\u21ea", Event.CAPS_LOCK, 0)
                "ctrl_lock" -> eventKey("Ctrl\u2193", Event.CTRL_LOCK, 0)
                "voice_typing" -> eventKey("\ud83c\udfa4", Event.SWITCH_VOICE_TYPING, 0)
                "voice_typing_chooser" -> eventKey("\ud83c\udfa4", Event.SWITCH_VOICE_TYPING_CHOOSER, 0)
                "voice_input" -> eventKey("\ud83c\udfa4", Event.VOICE_INPUT, 0)
                "minimize_bar" -> eventKey("\u2581", Event.MINIMIZE_BAR, 0)
                "minimize_fab" -> eventKey("\u25cf", Event.MINIMIZE_FAB, 0)
                "hide_keyboard" -> eventKey("\u2b07", Event.HIDE_KEYBOARD, 0)
                "theme_next" -> eventKey("\u25d1", Event.THEME_NEXT, 0)
                "theme_previous" -> eventKey("\u25d0", Event.THEME_PREVIOUS, 0)
                "toggle_scene_motion" -> eventKey("\u2728", Event.TOGGLE_SCENE_MOTION, 0)
                "toggle_true_black" -> eventKey("\u25cf", Event.TOGGLE_TRUE_BLACK, 0)

                "esc" -> keyeventKey("Esc", KeyEvent.KEYCODE_ESCAPE, FLAG_SMALLER_FONT)
                "enter" -> keyeventKey("\u23ce", KeyEvent.KEYCODE_ENTER, 0)
                "up" -> keyeventKey("\u2191", KeyEvent.KEYCODE_DPAD_UP, 0)
                "right" -> keyeventKey("\u2192", KeyEvent.KEYCODE_DPAD_RIGHT, 0)
                "down" -> keyeventKey("\u2193", KeyEvent.KEYCODE_DPAD_DOWN, 0)
                "left" -> keyeventKey("\u2190", KeyEvent.KEYCODE_DPAD_LEFT, 0)
                "page_up" -> keyeventKey("\u21de", KeyEvent.KEYCODE_PAGE_UP, 0)
                "page_down" -> keyeventKey("\u21df", KeyEvent.KEYCODE_PAGE_DOWN, 0)
                "home" -> keyeventKey("\u21f1", KeyEvent.KEYCODE_MOVE_HOME, 0)
                "end" -> keyeventKey("\u21f2", KeyEvent.KEYCODE_MOVE_END, 0)
                "backspace" -> keyeventKey("\u232b", KeyEvent.KEYCODE_DEL, 0)
                "delete" -> keyeventKey("\u2326", KeyEvent.KEYCODE_FORWARD_DEL, 0)
                "insert" -> keyeventKey("Ins", KeyEvent.KEYCODE_INSERT, FLAG_SMALLER_FONT)
                "tab" -> keyeventKey("\u21e5", KeyEvent.KEYCODE_TAB, FLAG_SMALLER_FONT)
                "menu" -> keyeventKey("Menu", KeyEvent.KEYCODE_MENU, FLAG_SMALLER_FONT)
                "scroll_lock" -> keyeventKey("Scrl", KeyEvent.KEYCODE_SCROLL_LOCK, FLAG_SMALLER_FONT)
                "f1", "f2", "f3", "f4", "f5", "f6", "f7", "f8", "f9", "f10", "f11", "f12" -> {
                    // The leading f is dropped: "f10" gives n = 10 and the code KEYCODE_F1 + 9,
                    // which relies on Android's F1 to F12 key codes being consecutive.
                    val n = name.substring(1).toInt()
                    keyeventKey("F$n", KeyEvent.KEYCODE_F1 + n - 1, FLAG_SMALLER_FONT)
                }

                "space" -> KeyValue("\u2423", Kind.Char, ' '.code, FLAG_KEY_FONT)
                "nbsp" -> KeyValue("\u237d", Kind.Char, '\u00a0'.code, FLAG_SMALLER_FONT)
                "nnbsp" -> KeyValue("\u2423", Kind.Char, '\u202f'.code, FLAG_SMALLER_FONT)
                "zwj" -> KeyValue("zwj", Kind.Char, '\u200d'.code, FLAG_SMALLER_FONT)
                "zwnj", "halfspace" -> KeyValue("zwnj", Kind.Char, '\u200c'.code, FLAG_SMALLER_FONT)
                "\\t" -> makeCharKey('\t', "\\t", 0)
                "\\n" -> makeCharKey('\n', "\\n", 0)

                "copy" -> editingKey("copy", Editing.COPY)
                "copy_private" -> editingKey("copy", Editing.COPY_PRIVATE)
                "paste" -> editingKey("paste", Editing.PASTE)
                "pasteAsPlainText", "paste_plain" -> editingKey("paste", Editing.PASTE_PLAIN)
                "cut" -> editingKey("cut", Editing.CUT)
                "selectAll" -> editingKey("all", Editing.SELECT_ALL)
                "undo" -> editingKey("undo", Editing.UNDO)
                "redo" -> editingKey("redo", Editing.REDO)
                "clear_clipboard" -> editingKey("clear", Editing.CLEAR_CLIPBOARD)
                "delete_word" -> editingKey("\u232b", Editing.DELETE_WORD)
                "delete_last_word" -> editingKey("\u232b", Editing.DELETE_LAST_WORD)
                "forward_delete_word" -> editingKey("\u2326", Editing.FORWARD_DELETE_WORD)
                "autofill" -> editingKey("auto", Editing.AUTOFILL)
                "cursor_doc_start", "doc_home" -> editingKey("\u21de", Editing.CURSOR_DOC_START)
                "cursor_doc_end", "doc_end" -> editingKey("\u21df", Editing.CURSOR_DOC_END)
                "clear" -> editingKey("clear", Editing.CLEAR)
                "selection_cancel" -> editingKey("Esc", Editing.SELECTION_CANCEL)
                "replaceText" -> editingKey("repl", Editing.REPLACE)
                "replace_menu" -> editingKey("repl", Editing.REPLACE_MENU)
                "shareText" -> editingKey("share", Editing.SHARE)
                "textAssist" -> editingKey("assist", Editing.ASSIST)
                "assist_menu" -> editingKey("assist", Editing.ASSIST_MENU)
                "word_left" -> editingKey("\u21e0", Editing.WORD_LEFT)
                "word_right" -> editingKey("\u21e2", Editing.WORD_RIGHT)
                "select_word_left" -> editingKey("\u21da", Editing.SELECT_WORD_LEFT)
                "select_word_right" -> editingKey("\u21db", Editing.SELECT_WORD_RIGHT)
                "select_word" -> editingKey("word", Editing.SELECT_WORD)
                "select_line" -> editingKey("line", Editing.SELECT_LINE)
                "case_cycle" -> editingKey("Aa", Editing.CASE_CYCLE)
                "append_possessive" -> editingKey("'s", Editing.APPEND_POSSESSIVE)
                "append_apostrophe" -> editingKey("'", Editing.APPEND_APOSTROPHE)

                "cursor_left" -> sliderKey(Slider.Cursor_left, 1)
                "cursor_right" -> sliderKey(Slider.Cursor_right, 1)
                "cursor_up" -> sliderKey(Slider.Cursor_up, 1)
                "cursor_down" -> sliderKey(Slider.Cursor_down, 1)
                "selection_cursor_left" -> sliderKey(Slider.Selection_cursor_left, 1)
                "selection_cursor_right" -> sliderKey(Slider.Selection_cursor_right, 1)

                "removed" -> placeholderKey(Placeholder.REMOVED)
                "f11_placeholder" -> placeholderKey(Placeholder.F11)
                "f12_placeholder" -> placeholderKey(Placeholder.F12)
                else -> null
            }
        }
    }
}
