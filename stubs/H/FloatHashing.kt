// Stand-in for an R8-outlined helper (H.FloatHashing) of the compiled form: one step of a data class's hashCode.
package H

object FloatHashing {
    /** (acc + hash(value)) * multiplier */
    @JvmStatic
    fun hashFloat(acc: Int, value: Float, multiplier: Int): Int = (acc + java.lang.Float.hashCode(value)) * multiplier
}
