/*
 * Produces a readable description for a KeyValue, fetching every fixed text through the caller's
 * resolve callback by resource id. label first computes a kind-specific result in a nested when
 * and returns it if it is non-empty. Otherwise it uses the key's own string, unless that string is
 * empty, flagged or made wholly of private-use characters; in those cases fallbackLabel builds a
 * name from the kind's enum constant. isPrivateUse and lazyActionKey feed these choices, and
 * lazyActionKey looks up its key only on first use.
 */
package f2

import android.view.KeyEvent
import app.lorritec.keyboard.KeyValue

/**
 * Resolves a human-readable description for a [KeyValue]. Every string is
 * looked up through the `resolve` callback by its string resource id.
 */
object KeyLabels {
    /**
     * Returns the description of [value]: a dedicated label where one exists,
     * else the key's own text, else a name derived from its kind.
     */
    fun label(value: KeyValue, resolve: (Int) -> String): String {
        // The result is nullable. A null or empty value means there is no dedicated label, and
        // control falls through to the string and fallbackLabel checks below.
        val fallback = when (value.kind) {
            // Tab and newline resolve the same ids as KEYCODE_TAB and KEYCODE_ENTER further down,
            // so both forms of these keys read alike.
            KeyValue.Kind.Char -> when (value.char) {
                '\t' -> resolve(2131822459)
                '\n' -> resolve(2131822427)
                ' ' -> resolve(2131822448)
                '\u00a0' -> resolve(2131822435)
                '\u202f' -> resolve(2131822436)
                '\u200c' -> resolve(2131822464)
                '\u200d' -> resolve(2131822463)
                else -> {
                    val c = value.char
                    // Combining marks cannot be shown on their own.
                    if ('\u0300' <= c && c < '\u0370' ||
                        '\u0483' <= c && c < '\u048a' ||
                        '\u064b' <= c && c < '\u0656' || c == '\u0670' ||
                        c == '\u0656' || '\u20d0' <= c && c < '\u2100' ||
                        value.hasFlagsAny(16777216)
                    ) {
                        resolve(2131822409)
                    } else {
                        c.toString()
                    }
                }
            }
            // This when has no else branch, so it must cover every Event constant for the
            // expression to compile, and a new constant has to be handled here.
            KeyValue.Kind.Event -> when (value.event) {
                KeyValue.Event.SWITCH_TEXT,
                KeyValue.Event.SWITCH_BACK_EMOJI,
                KeyValue.Event.SWITCH_BACK_CLIPBOARD,
                KeyValue.Event.SWITCH_BACK_GIF,
                KeyValue.Event.SWITCH_BACK_EDIT_PANEL -> resolve(2131822458)
                KeyValue.Event.SWITCH_NUMERIC,
                KeyValue.Event.SWITCH_SYMBOLS -> resolve(2131822457)
                KeyValue.Event.SWITCH_EMOJI -> resolve(2131822452)
                KeyValue.Event.SWITCH_GIF -> resolve(2131822454)
                KeyValue.Event.SWITCH_CLIPBOARD -> resolve(2131822408)
                KeyValue.Event.SWITCH_EDIT_PANEL -> resolve(2131822976)
                KeyValue.Event.SWITCH_GREEKMATH -> resolve(2131822455)
                KeyValue.Event.SWITCH_FORWARD -> resolve(2131822453)
                KeyValue.Event.SWITCH_BACKWARD -> resolve(2131822451)
                KeyValue.Event.CHANGE_METHOD_PICKER,
                KeyValue.Event.CHANGE_METHOD_AUTO -> resolve(2131822406)
                KeyValue.Event.CAPS_LOCK -> resolve(2131822405)
                KeyValue.Event.CTRL_LOCK -> resolve(2131822415)
                KeyValue.Event.SWITCH_VOICE_TYPING,
                KeyValue.Event.SWITCH_VOICE_TYPING_CHOOSER -> resolve(2131822462)
                KeyValue.Event.VOICE_INPUT -> resolve(2131822461)
                KeyValue.Event.CONFIG -> resolve(2131822411)
                KeyValue.Event.MINIMIZE_BAR -> resolve(2131821514)
                KeyValue.Event.MINIMIZE_FAB -> resolve(2131821516)
                KeyValue.Event.HIDE_KEYBOARD -> resolve(2131821474)
                KeyValue.Event.THEME_NEXT -> resolve(2131821634)
                KeyValue.Event.THEME_PREVIOUS -> resolve(2131821636)
                KeyValue.Event.TOGGLE_SCENE_MOTION -> resolve(2131821654)
                KeyValue.Event.TOGGLE_TRUE_BLACK -> resolve(2131821656)
                // takeIf keeps the string only when it is blank, private-use or the same key as
                // lazyActionKey. In that case let swaps in the generic action label; otherwise the
                // elvis returns the string itself. For example, "Go" yields "Go" and "" yields the
                // generic label.
                KeyValue.Event.ACTION ->
                    // Blank, private-use or default action keys get the generic
                    // action label; any other action shows its own string.
                    value.string.takeIf {
                        // The first evaluation of this comparison triggers the lazy lookup of the
                        // "enter" key.
                        it.isBlank() || isPrivateUse(it) || value == lazyActionKey.value
                    }?.let { resolve(2131822397) } ?: value.string
            }
            // Key codes not listed here give null, so they reach the later checks and may end up
            // as the formatted code from fallbackLabel.
            KeyValue.Kind.Keyevent -> when (value.keyevent) {
                KeyEvent.KEYCODE_TAB -> resolve(2131822459)
                KeyEvent.KEYCODE_ENTER -> resolve(2131822427)
                KeyEvent.KEYCODE_DEL -> resolve(2131822404)
                KeyEvent.KEYCODE_PAGE_UP -> resolve(2131822438)
                KeyEvent.KEYCODE_PAGE_DOWN -> resolve(2131822437)
                KeyEvent.KEYCODE_ESCAPE -> resolve(2131822428)
                KeyEvent.KEYCODE_FORWARD_DEL -> resolve(2131822422)
                KeyEvent.KEYCODE_MOVE_HOME -> resolve(2131822432)
                KeyEvent.KEYCODE_MOVE_END -> resolve(2131822426)
                KeyEvent.KEYCODE_DPAD_UP -> resolve(2131822402)
                KeyEvent.KEYCODE_DPAD_DOWN -> resolve(2131822399)
                KeyEvent.KEYCODE_DPAD_LEFT -> resolve(2131822400)
                KeyEvent.KEYCODE_DPAD_RIGHT -> resolve(2131822401)
                else -> null
            }
            // REPLACE, SHARE and ASSIST show their own string. An empty string becomes null, which
            // continues to the string and fallbackLabel checks.
            KeyValue.Kind.Editing -> when (value.editing) {
                KeyValue.Editing.COPY -> resolve(2131822412)
                KeyValue.Editing.APPEND_POSSESSIVE -> resolve(2131821246)
                KeyValue.Editing.APPEND_APOSTROPHE -> resolve(2131821244)
                KeyValue.Editing.CLEAR_CLIPBOARD -> resolve(2131821293)
                KeyValue.Editing.COPY_PRIVATE -> resolve(2131822413)
                KeyValue.Editing.PASTE -> resolve(2131822439)
                KeyValue.Editing.CUT -> resolve(2131822420)
                KeyValue.Editing.SELECT_ALL -> resolve(2131822442)
                KeyValue.Editing.PASTE_PLAIN -> resolve(2131822440)
                KeyValue.Editing.UNDO -> resolve(2131822460)
                KeyValue.Editing.REDO -> resolve(2131822441)
                KeyValue.Editing.DELETE_WORD,
                KeyValue.Editing.DELETE_LAST_WORD -> resolve(2131822423)
                KeyValue.Editing.FORWARD_DELETE_WORD -> resolve(2131822430)
                KeyValue.Editing.AUTOFILL -> resolve(2131822403)
                KeyValue.Editing.CURSOR_DOC_START -> resolve(2131822425)
                KeyValue.Editing.CURSOR_DOC_END -> resolve(2131822424)
                KeyValue.Editing.CLEAR -> resolve(2131822407)
                KeyValue.Editing.SELECTION_CANCEL -> resolve(2131822443)
                KeyValue.Editing.ASSIST_MENU -> resolve(2131823265)
                KeyValue.Editing.REPLACE_MENU -> resolve(2131821562)
                KeyValue.Editing.WORD_LEFT -> resolve(2131821676)
                KeyValue.Editing.WORD_RIGHT -> resolve(2131821678)
                KeyValue.Editing.SELECT_WORD_LEFT -> resolve(2131821582)
                KeyValue.Editing.SELECT_WORD_RIGHT -> resolve(2131821584)
                KeyValue.Editing.SELECT_WORD -> resolve(2131821580)
                KeyValue.Editing.SELECT_LINE -> resolve(2131821578)
                KeyValue.Editing.CASE_CYCLE -> resolve(2131821286)
                KeyValue.Editing.REPLACE,
                KeyValue.Editing.SHARE,
                KeyValue.Editing.ASSIST -> value.string.takeIf { it.isNotEmpty() }
            }
            // Every modifier not listed below shares the single label in the else branch.
            KeyValue.Kind.Modifier -> when (value.modifier) {
                KeyValue.Modifier.SHIFT -> resolve(2131822447)
                KeyValue.Modifier.CTRL -> resolve(2131822414)
                KeyValue.Modifier.ALT -> resolve(2131822398)
                KeyValue.Modifier.META -> resolve(2131822434)
                KeyValue.Modifier.FN -> resolve(2131822429)
                KeyValue.Modifier.SUPERSCRIPT -> resolve(2131822450)
                KeyValue.Modifier.SUBSCRIPT -> resolve(2131822449)
                KeyValue.Modifier.SELECTION_MODE -> resolve(2131822446)
                else -> resolve(2131822421)
            }
            KeyValue.Kind.Slider -> when (value.slider) {
                KeyValue.Slider.Cursor_left -> resolve(2131822417)
                KeyValue.Slider.Cursor_right -> resolve(2131822418)
                KeyValue.Slider.Cursor_up -> resolve(2131822419)
                KeyValue.Slider.Cursor_down -> resolve(2131822416)
                KeyValue.Slider.Selection_cursor_left -> resolve(2131822444)
                KeyValue.Slider.Selection_cursor_right -> resolve(2131822445)
            }
            // The remaining kinds are told apart by their position in KeyValue.Kind.
            else -> when (value.kind.ordinal) {
                3 -> resolve(2131822410)
                // These branches depend on the declaration order of KeyValue.Kind. Reordering or
                // inserting kinds changes which kinds receive the fixed label and which show their
                // own string.
                9, 11, 12, 13 -> value.string.takeIf { it.isNotEmpty() }
                else -> null
            }
        }

        // Empty is treated like null here, so a blank dedicated string never hides the key's own
        // text.
        if (!fallback.isNullOrEmpty()) return fallback

        val string = value.string
        // The key's string is returned only when the flag is clear and it is not wholly
        // private-use. An empty string still goes to fallbackLabel. For example, an unlisted key
        // code with an empty string ends in fallbackLabel.
        if (!value.hasFlagsAny(16777216) && !isPrivateUse(string)) {
            return if (string.isEmpty()) fallbackLabel(value, resolve) else string
        }
        // Flagged strings and strings made wholly of private-use characters are never returned as
        // the description.
        return fallbackLabel(value, resolve)
    }

    /** Name derived from the kind of [value], used when it has no better label. */
    fun fallbackLabel(value: KeyValue, resolve: (Int) -> String): String = when (value.kind) {
        // The resolved string is used as a format pattern with the integer key code as its
        // argument.
        KeyValue.Kind.Keyevent -> resolve(2131822433).format(value.keyevent)
        // Example: SWITCH_BACK_EMOJI becomes "switch back emoji".
        KeyValue.Kind.Event ->
            value.event.name.lowercase().replace('_', ' ')
        // Only the first letter is capitalised, so SHIFT becomes "Shift" and SELECTION_MODE
        // becomes "Selection_mode" with its underscore kept.
        KeyValue.Kind.Modifier ->
            value.modifier.name.lowercase().replaceFirstChar { it.uppercase() }
        KeyValue.Kind.Editing ->
            value.editing.name.lowercase().replace('_', ' ')
        // Kinds not listed here fall to the else branch and return the kind's constant name
        // unchanged.
        KeyValue.Kind.Placeholder ->
            value.placeholder.name.lowercase().replace('_', ' ')
        else -> value.kind.name
    }

    /** Key compared against action keys; it is described with the generic action label. */
    val lazyActionKey = lazy { KeyValue.getKeyByName("enter") }

    /**
     * True when [s] is non-empty and made only of Private Use Area characters
     * (U+E000..U+F8FF).
     */
    fun isPrivateUse(s: String): Boolean =
        s.isNotEmpty() && s.all { ch -> ch.code in 0xE000..0xF8FF }
}
