// Stand-in for Jetpack Compose's PointerInputScope (androidx.compose.ui.input.pointer.PointerInputScope) under its
// shortened compiled-form name r0.A_2, for Kotlin callers.
package r0

typealias A_2 = androidx.compose.ui.input.pointer.PointerInputScope
