// Stand-in for Jetpack Compose's PaddingValues (androidx.compose.foundation.layout.PaddingValues) under its shortened
// compiled-form name B.p0_2.
package B

interface p0_2 : androidx.compose.foundation.layout.PaddingValues
