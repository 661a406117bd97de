// Stand-in for Jetpack Compose ui-graphics' Shape (androidx.compose.ui.graphics.Shape) under its renamed compiled-form
// name colorspace.O_2: the same type.
package colorspace

typealias O_2 = androidx.compose.ui.graphics.Shape
