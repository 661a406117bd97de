// Stand-in for Jetpack Compose's FlowLayoutKt.rowMeasurementHelper (androidx.compose.foundation.layout.FlowRow's
// measure policy) under its shortened compiled-form name B.B_2: a flow row lays the node's children out across.
package B

object B_2 {
    @JvmStatic
    fun c(horizontalArrangement: Any?, verticalArrangement: Any?, composer: androidx.compose.runtime.Composer): w0.e_2.Policy =
        w0.e_2.Policy(false)
}
