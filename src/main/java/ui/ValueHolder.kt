package ui

/** Holds the value a control was set to. */
class ValueHolder(@JvmField var value: Any?)
