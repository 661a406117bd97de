package app.lorritec.typing

/** A path through the keys that a typed word takes; a [Step] is one move on it with what it costs. */
class TypingPath {
    class Step(@JvmField val cost: Float)
}
