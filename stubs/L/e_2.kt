// Stand-in for a Jetpack Compose material icon's cache (androidx.compose.material.icons.filled.ClearKt, the built
// Filled.Clear vector) under its shortened compiled-form name L.e_2: a is the icon once built, else null.
package L

object e_2 {
    @JvmField
    var a: l0.d_2? = null
}
