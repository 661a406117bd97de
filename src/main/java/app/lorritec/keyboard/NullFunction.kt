/*
 * Returns null for any argument and any variant; the four shared instances differ only in variant,
 * and all declare arity 1.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.Lambda

class NullFunction(arity: Int, private val variant: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (variant) {
        0 -> null
        1 -> null
        2 -> null
        else -> null
    }

    companion object {
        @JvmField
        val Function_0 = NullFunction(1, 0)
        @JvmField
        val Function_1 = NullFunction(1, 1)
        @JvmField
        val Function_2 = NullFunction(1, 2)
        @JvmField
        val Function_3 = NullFunction(1, 3)
    }
}
