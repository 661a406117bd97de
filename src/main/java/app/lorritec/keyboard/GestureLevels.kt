package app.lorritec.keyboard

/** The gesture lab's levels in order. */
object GestureLevels {
    /** The position of [level] among the levels, or null for none. */
    @JvmStatic
    fun indexOf(level: GestureLevel?): Int? = level?.let { GestureLevel.entries.indexOf(it) }
}
