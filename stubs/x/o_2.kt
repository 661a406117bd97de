// Stand-in for Jetpack Compose's AnimationVector2D under its shortened compiled-form name x.o_2 (an AnimationVector,
// x.r_2).
package x

typealias o_2 = r_2
