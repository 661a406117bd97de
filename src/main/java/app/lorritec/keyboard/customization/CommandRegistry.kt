/*
 * Keeps a fixed, ordered list of commands, each with a name, one string resource and a category,
 * plus a name index built from that list for lookups. Display text and key-font use are not stored
 * here: getDisplayInfo asks KeyValue for the special key of that name and falls back to the bare
 * name without the key font. upgradeLegacyDefaultLabel compares a stored label with that display
 * info to decide whether to replace it. Property initializers run in declaration order, so byName
 * must stay below ALL_COMMANDS.
 */
package app.lorritec.keyboard.customization

import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.R

/** The keyboard commands a short swipe can run, by their KeyValue name, grouped for the palette. */
object CommandRegistry {

    /**
     * sortOrder counts 0 to 5 in declaration order, so it equals each constant's ordinal. A new
     * category needs its own labelRes string and the next sortOrder to keep that.
     */
    enum class Category(val labelRes: Int, val sortOrder: Int) {
        EDITING(R.string.command_category_editing, 0),
        CURSOR(R.string.command_category_cursor, 1),
        CLIPBOARD(R.string.command_category_clipboard, 2),
        KEYBOARD(R.string.command_category_keyboard, 3),
        MODIFIERS(R.string.command_category_modifiers, 4),
        CHARACTERS(R.string.command_category_characters, 5),
    }

    /**
     * name is the KeyValue special-key name that byName and getDisplayInfo look up. nameRes and
     * descriptionRes are string resources.
     */
    data class Command(val name: String, val nameRes: Int, val descriptionRes: Int, val category: Category)

    /** What a command shows on its key: the KeyValue's own text, and whether that is a key-font glyph. */
    data class DisplayInfo(val displayText: String, val useKeyFont: Boolean)

    /** A stored label brought up to the registry's current default. */
    data class Label(val displayText: String, val useKeyFont: Boolean)

    /**
     * The single resource goes into both nameRes and descriptionRes, so every entry built here
     * shows the same string as its name and its description.
     */
    private fun cmd(name: String, res: Int, category: Category) = Command(name, res, res, category)

    /**
     * Entries are grouped by category in sortOrder order. Each name should appear once, because
     * byName keeps only the last entry for a name.
     */
    val ALL_COMMANDS: List<Command> = listOf(
        cmd("backspace", R.string.key_desc_backspace, Category.EDITING),
        cmd("delete", R.string.key_desc_delete, Category.EDITING),
        cmd("delete_last_word", R.string.key_desc_delete_last_word, Category.EDITING),
        cmd("forward_delete_word", R.string.key_desc_forward_delete_word, Category.EDITING),
        cmd("undo", R.string.key_desc_undo, Category.EDITING),
        cmd("redo", R.string.key_desc_redo, Category.EDITING),
        cmd("selectAll", R.string.key_desc_select_all, Category.EDITING),
        cmd("select_word", R.string.cmd_select_word, Category.EDITING),
        cmd("select_line", R.string.cmd_select_line, Category.EDITING),
        cmd("select_word_left", R.string.cmd_select_word_left, Category.EDITING),
        cmd("select_word_right", R.string.cmd_select_word_right, Category.EDITING),
        cmd("case_cycle", R.string.cmd_case_cycle, Category.EDITING),
        cmd("append_possessive", R.string.cmd_append_possessive, Category.EDITING),
        cmd("append_apostrophe", R.string.cmd_append_apostrophe, Category.EDITING),
        cmd("replace_menu", R.string.cmd_replace_menu, Category.EDITING),
        cmd("clear", R.string.key_desc_clear, Category.EDITING),
        cmd("enter", R.string.key_desc_enter, Category.EDITING),
        cmd("tab", R.string.key_desc_tab, Category.EDITING),
        cmd("esc", R.string.key_desc_escape, Category.EDITING),
        cmd("left", R.string.key_desc_arrow_left, Category.CURSOR),
        cmd("right", R.string.key_desc_arrow_right, Category.CURSOR),
        cmd("up", R.string.key_desc_arrow_up, Category.CURSOR),
        cmd("down", R.string.key_desc_arrow_down, Category.CURSOR),
        cmd("word_left", R.string.cmd_word_left, Category.CURSOR),
        cmd("word_right", R.string.cmd_word_right, Category.CURSOR),
        cmd("home", R.string.key_desc_home, Category.CURSOR),
        cmd("end", R.string.key_desc_end, Category.CURSOR),
        cmd("page_up", R.string.key_desc_page_up, Category.CURSOR),
        cmd("page_down", R.string.key_desc_page_down, Category.CURSOR),
        cmd("cursor_doc_start", R.string.key_desc_document_start, Category.CURSOR),
        cmd("cursor_doc_end", R.string.key_desc_document_end, Category.CURSOR),
        cmd("selection_cancel", R.string.key_desc_selection_cancel, Category.CURSOR),
        cmd("copy", R.string.key_desc_copy, Category.CLIPBOARD),
        cmd("copy_private", R.string.key_desc_copy_private, Category.CLIPBOARD),
        cmd("cut", R.string.key_desc_cut, Category.CLIPBOARD),
        cmd("paste", R.string.key_desc_paste, Category.CLIPBOARD),
        cmd("clear_clipboard", R.string.cmd_clear_clipboard, Category.CLIPBOARD),
        cmd("switch_clipboard", R.string.key_desc_clipboard, Category.CLIPBOARD),
        cmd("config", R.string.key_desc_settings, Category.KEYBOARD),
        cmd("switch_emoji", R.string.key_desc_emoji, Category.KEYBOARD),
        cmd("switch_gif", R.string.key_desc_gif, Category.KEYBOARD),
        cmd("switch_greekmath", R.string.key_desc_greek_math, Category.KEYBOARD),
        cmd("switch_numeric", R.string.key_desc_symbols, Category.KEYBOARD),
        cmd("switch_forward", R.string.key_desc_next_language, Category.KEYBOARD),
        cmd("switch_backward", R.string.key_desc_previous_language, Category.KEYBOARD),
        cmd("change_method", R.string.key_desc_change_method_auto, Category.KEYBOARD),
        cmd("voice_typing", R.string.key_desc_voice_input, Category.KEYBOARD),
        cmd("voice_typing_chooser", R.string.key_desc_voice_typing_chooser, Category.KEYBOARD),
        cmd("hide_keyboard", R.string.cmd_hide_keyboard, Category.KEYBOARD),
        cmd("minimize_bar", R.string.cmd_minimize_bar, Category.KEYBOARD),
        cmd("minimize_fab", R.string.cmd_minimize_fab, Category.KEYBOARD),
        cmd("theme_next", R.string.cmd_theme_next, Category.KEYBOARD),
        cmd("theme_previous", R.string.cmd_theme_previous, Category.KEYBOARD),
        cmd("toggle_scene_motion", R.string.cmd_toggle_scene_motion, Category.KEYBOARD),
        cmd("toggle_true_black", R.string.cmd_toggle_true_black, Category.KEYBOARD),
        cmd("autofill", R.string.key_desc_autofill, Category.KEYBOARD),
        cmd("assist_menu", R.string.key_desc_assist_menu, Category.KEYBOARD),
        cmd("shift", R.string.key_desc_shift, Category.MODIFIERS),
        cmd("capslock", R.string.key_desc_caps_lock, Category.MODIFIERS),
        cmd("ctrl", R.string.key_desc_ctrl, Category.MODIFIERS),
        cmd("alt", R.string.key_desc_alt, Category.MODIFIERS),
        cmd("meta", R.string.key_desc_meta, Category.MODIFIERS),
        cmd("fn", R.string.key_desc_fn, Category.MODIFIERS),
        cmd("compose", R.string.key_desc_compose, Category.MODIFIERS),
        cmd("selection_mode", R.string.key_desc_selection_mode, Category.MODIFIERS),
        cmd("superscript", R.string.key_desc_superscript, Category.MODIFIERS),
        cmd("subscript", R.string.key_desc_subscript, Category.MODIFIERS),
        cmd("space", R.string.key_desc_space, Category.CHARACTERS),
        cmd("nbsp", R.string.key_desc_nbsp, Category.CHARACTERS),
        cmd("nnbsp", R.string.key_desc_narrow_nbsp, Category.CHARACTERS),
        cmd("zwj", R.string.key_desc_zwj, Category.CHARACTERS),
        cmd("accent_horn", R.string.cmd_accent_horn, Category.CHARACTERS),
    )

    /**
     * Built once from ALL_COMMANDS. If it were declared above the list, this initializer would run
     * while the list is still null, and the object would fail to load.
     */
    private val byName: Map<String, Command> = ALL_COMMANDS.associateBy { it.name }

    /**
     * Counts list entries, not distinct names, so a duplicate name would make it exceed what
     * getByName can resolve.
     */
    @JvmStatic
    val totalCount: Int get() = ALL_COMMANDS.size

    /**
     * Lookup is exact and case-sensitive: "selectAll" is found, while "select_all" gives null, as
     * does any name not in ALL_COMMANDS.
     */
    @JvmStatic
    fun getByName(name: String): Command? = byName[name]

    @JvmStatic
    fun getDisplayInfo(name: String): DisplayInfo {
        // A name KeyValue does not know falls back to itself without the key font, e.g. "foo"
        // gives DisplayInfo("foo", false). The name does not have to be in ALL_COMMANDS.
        val kv = KeyValue.getSpecialKeyByName(name) ?: return DisplayInfo(name, false)
        // The shown text is the key's own string, and useKeyFont is true when the key carries
        // FLAG_KEY_FONT among its flags.
        return DisplayInfo(kv.string, kv.hasFlagsAny(KeyValue.FLAG_KEY_FONT))
    }

    /**
     * A command saved with the key's old default text gets the current default text and font; a
     * label the user typed is kept (null).
     */
    @JvmStatic
    fun upgradeLegacyDefaultLabel(name: String, displayText: String, useKeyFont: Boolean): Label? {
        val info = getDisplayInfo(name)
        // The stored text and font already match the current default, so there is nothing to
        // upgrade and the result is null.
        if (displayText == info.displayText && useKeyFont == info.useKeyFont) return null
        // Only an empty text or the bare command name counts as an old default; any other text was
        // typed by the user. E.g. for "foo", which KeyValue does not know, a stored ("foo", true)
        // returns Label("foo", false), while ("Foo", true) returns null.
        return if (displayText.isEmpty() || displayText == name) Label(info.displayText, info.useKeyFont) else null
    }
}
