package app.lorritec.keyboard

/** The clipboard pane's tabs; DraftFile stores a tab by name, so the names stay. */
enum class KeyboardTab {
    HISTORY,
    PINNED,
    TODOS,
}

/** The pane tabs under their other name. */
typealias ClipboardTab = KeyboardTab
