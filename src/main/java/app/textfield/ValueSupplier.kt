/*
 * Returns one value per call from a stored target, picked by kind: reading state, rewrapping an
 * offset, dismissing and reporting true, or saving a view hierarchy's state.
 */
package app.textfield

import N.i4_2
import N.o5
import android.os.Parcelable
import android.util.SparseArray

class ValueSupplier(
    val kind: Int,
    val target: Any,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as P.c0_2<*>).value as List<*>
        1 -> (target as I.h_2).h.a
        2 -> {
            val offsetValue = (target as J.b0_2).o.value as g0.c_2?
            val offset = offsetValue?.a ?: g0.c_2.d
            g0.c_2(offset)
        }
        3 -> {
            val pressOffsetValue = (target as x.m_2).f.value as g0.c_2
            g0.c_2(pressOffsetValue.a)
        }
        4 -> {
            (target as i4_2).dismiss()
            true
        }
        5 -> (target as o5).k
        6 -> {
            val states = SparseArray<Parcelable>()
            (target as T0.i_2).B.saveHierarchyState(states)
            states
        }
        else -> (target as s4.k_2).t()
    }
}
