// Stand-in for an R8-outlined helper (D1.OutlinedCalls) of the compiled form: one step of a data class's hashCode.
package D1

object OutlinedCalls {
    /** (acc + hash(value)) * multiplier */
    @JvmStatic
    fun hashBoolean(acc: Int, multiplier: Int, value: Boolean): Int = (acc + java.lang.Boolean.hashCode(value)) * multiplier
}
