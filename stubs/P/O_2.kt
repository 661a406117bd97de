// Stand-in for Jetpack Compose runtime's MovableContentStateReference under its shortened compiled-form name P.O_2:
// a the movable content, b its parameter (null when none); a non-null b keys it by P.N_2(a, b).
package P

interface O_2 {
    val a: Any
    val b: Any?
}
