// Stand-in for Jetpack Compose's Density (androidx.compose.ui.unit.Density) under its shortened compiled-form name
// Q0.c_2, for Kotlin callers.
package Q0

typealias c_2 = androidx.compose.ui.unit.Density
