// Stand-in for Jetpack Compose's PointerEventPass (androidx.compose.ui.input.pointer.PointerEventPass) under its
// shortened compiled-form name r0.n_2, for Kotlin callers.
package r0

typealias n_2 = androidx.compose.ui.input.pointer.PointerEventPass
