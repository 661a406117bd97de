// Stand-in for Jetpack Compose's TransformOrigin (androidx.compose.ui.graphics.TransformOrigin) as the compiled form
// boxes it, under its shortened compiled-form name colorspace.U_2: a holds the packed pivot fractions.
package colorspace

class U_2(@JvmField val a: Long)
