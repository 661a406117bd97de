package app.lexicon

/** A point the finger touched, in view pixels. */
class TouchPoint(@JvmField val x: Float, @JvmField val y: Float)
