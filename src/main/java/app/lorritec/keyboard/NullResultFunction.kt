/*
 * A one-argument function that returns null for any input; First and Second are shared instances
 * built with kinds 0 and 1.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.Lambda

class NullResultFunction(
    arity: Int,
    private val kind: Int,
) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null

    companion object {
        @JvmField
        val First = NullResultFunction(1, 0)
        @JvmField
        val Second = NullResultFunction(1, 1)
    }
}
