// Stand-in for Jetpack Compose's RowKt.rowMeasurePolicy (androidx.compose.foundation.layout) under its shortened
// compiled-form name B.x0_2: a row's measure policy lays the node's children out across.
package B

object x0_2 {
    @JvmStatic
    fun a(arrangement: Any?, alignment: Any?, composer: androidx.compose.runtime.Composer): w0.e_2.Policy = w0.e_2.Policy(false)
}
