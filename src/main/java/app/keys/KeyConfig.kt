package app.keys

/** A repeat or swipe key's configuration: the direction it acts in, and the actions a press makes. */
object KeyConfig {
    enum class Direction { LEFT, RIGHT, UP, DOWN }

    /** What a held key does each time it repeats, and what a swipe over it fires. */
    sealed class Action {
        data class Repeat(val direction: Direction) : Action()
        data class Swipe(val direction: Direction) : Action()
    }
}
