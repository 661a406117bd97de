// Stand-in for a Jetpack Compose material icon's cache (androidx.compose.material.icons.filled.ArrowDropDownKt, the
// built Filled.ArrowDropDown vector) under its shortened compiled-form name L.b_2: a is the icon once built, else null.
package L

object b_2 {
    @JvmField
    var a: l0.d_2? = null
}
