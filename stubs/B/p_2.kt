// Stand-in for Jetpack Compose's ColumnKt.columnMeasurePolicy (androidx.compose.foundation.layout) under its
// shortened compiled-form name B.p_2: a column's measure policy lays the node's children out down.
package B

object p_2 {
    @JvmStatic
    fun a(arrangement: Any?, alignment: Any?, composer: androidx.compose.runtime.Composer): w0.e_2.Policy = w0.e_2.Policy(true)
}
