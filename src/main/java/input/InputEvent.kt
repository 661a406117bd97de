package input

/** A text the keyboard is asked to type into the field, as its keys would. */
class InputEvent(@JvmField val text: String)
