// Stand-in for a Jetpack Compose graphics value class (androidx.compose.ui.graphics) under its shortened
// compiled-form name h0.h_2, made from its packed int value; no member of it is called.
package h0

class h_2(@JvmField val a: Int)
