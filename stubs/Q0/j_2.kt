// Stand-in for Jetpack Compose's IntOffset companion (androidx.compose.ui.unit.IntOffset.Zero) under its shortened
// compiled-form name Q0.j_2: b is IntOffset.Zero packed.
package Q0

object j_2 {
    @JvmField
    val b: Long = 0L
}
