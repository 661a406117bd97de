// Stand-in for Jetpack Compose material3's SnackbarData under its shortened compiled-form name N.i4_2: the snackbar
// that N.r4_2 (SnackbarHostState) shows, N.r4_2.b_2; dismiss() and b() (performAction) end it.
package N

typealias i4_2 = r4_2.b_2
