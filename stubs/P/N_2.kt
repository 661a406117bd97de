// Stand-in for Jetpack Compose runtime's JoinedKey under its shortened compiled-form name P.N_2: a key made of two
// parts, equal when both parts are equal.
package P

data class N_2(val a: Any?, val b: Any?)
