// Stand-in for Jetpack Compose's LayoutDirection (androidx.compose.ui.unit.LayoutDirection) under its shortened
// compiled-form name Q0.m_2.
package Q0

typealias m_2 = androidx.compose.ui.unit.LayoutDirection
