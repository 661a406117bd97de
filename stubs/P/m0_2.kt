// Stand-in for Jetpack Compose's CompositionLocalMap (androidx.compose.runtime.CompositionLocalMap) under its shortened
// compiled-form name P.m0_2, as Kotlin code in compiled form declares it: the real-name map.
package P

typealias m0_2 = androidx.compose.runtime.CompositionLocalMap
