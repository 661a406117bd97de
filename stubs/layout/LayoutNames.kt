// Stand-ins for Jetpack Compose foundation-layout names under their renamed compiled-form names in package layout:
// Arrangement (spacedBy), ColumnScope, RowMeasurePolicies (RowKt.rowMeasurePolicy, handing on to B.x0_2.a),
// ColumnMeasurePolicies (ColumnKt.columnMeasurePolicy, B.p_2.a), BoxMeasurePolicies (BoxKt.rememberBoxMeasurePolicy,
// B.g_2.c) and RowScopeInstance (weight), each on the real-name stand-in.
package layout

import androidx.compose.ui.Modifier

object Arrangement {
    @JvmStatic
    fun spacedBy(space: Float): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical =
        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(space))
}

interface ColumnScope : androidx.compose.foundation.layout.ColumnScope

object RowMeasurePolicies {
    @JvmStatic
    fun rowMeasurePolicy(arrangement: Any?, alignment: Any?, composer: androidx.compose.runtime.Composer): w0.e_2.Policy =
        B.x0_2.a(arrangement, alignment, composer)
}

object ColumnMeasurePolicies {
    @JvmStatic
    fun columnMeasurePolicy(arrangement: Any?, alignment: Any?, composer: androidx.compose.runtime.Composer): w0.e_2.Policy =
        B.p_2.a(arrangement, alignment, composer)
}

object BoxMeasurePolicies {
    @JvmStatic
    fun boxMeasurePolicy(alignment: Any?, propagateMinConstraints: Boolean, composer: androidx.compose.runtime.Composer): w0.e_2.Policy =
        B.g_2.c(alignment, propagateMinConstraints, composer)
}

class RowScopeInstance private constructor() {
    companion object {
        @JvmField
        val INSTANCE = RowScopeInstance()
    }

    fun weight(modifier: Modifier, weight: Float, fill: Boolean): Modifier =
        with(androidx.compose.foundation.layout.RowScopeInstance) { modifier.weight(weight, fill) }
}
