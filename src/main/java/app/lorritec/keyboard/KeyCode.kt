package app.lorritec.keyboard

/** The zones of the keyboard that the gesture lab trains, each with its powers. */
enum class KeyCode { BACKSPACE, SPACEBAR, TOP_ROW, EDIT_PAD, STRIP_LANG, STRIP_FLIP }
