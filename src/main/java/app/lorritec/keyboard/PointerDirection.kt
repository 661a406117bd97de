package app.lorritec.keyboard

/**
 * Which way a launcher tip tells the user to swipe: the practice beats that need the language
 * switch (a swipe up) or the undo rope (a drag down from backspace) name their gesture by it.
 */
enum class PointerDirection {
    UP,
    DOWN;

    companion object {
        @JvmField val LANGUAGE_SWITCH = UP
        @JvmField val UNDO_ROPE = DOWN
    }
}

/** The tip card's name for [PointerDirection]. */
typealias TipPointerDirection = PointerDirection
