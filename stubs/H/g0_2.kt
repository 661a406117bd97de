// Stand-in for an R8-outlined helper (H.g0_2) of the compiled form: one step of a data class's hashCode.
package H

object g0_2 {
    /** (hash(value) + acc) * multiplier */
    @JvmStatic
    fun a(value: Int, acc: Int, multiplier: Int): Int = (Integer.hashCode(value) + acc) * multiplier
}
