package app.lorritec.keyboard.customization

/** The commands whose names older layouts and mappings spell differently; CommandRouting maps them to their key names. */
enum class AvailableCommand {
    COPY, PRIVATE_COPY, PASTE, CUT, SELECT_ALL, UNDO, REDO, CURSOR_DOC_START, CURSOR_DOC_END, DELETE_WORD,
    TEXT_ASSIST, REPLACE_TEXT, WORD_LEFT, WORD_RIGHT, CURSOR_LEFT, CURSOR_RIGHT, CURSOR_UP, CURSOR_DOWN, CURSOR_HOME,
    CURSOR_END;

    companion object {
        /** The command named [name] (its enum name, any case), or null. */
        fun fromString(name: String): AvailableCommand? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
