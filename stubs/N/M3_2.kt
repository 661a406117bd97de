// Stand-in for Jetpack Compose material3's SingleChoiceSegmentedButtonRowScope
// (androidx.compose.material3.SingleChoiceSegmentedButtonRowScope) under its shortened compiled-form name N.M3_2.
package N

interface M3_2 : androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
