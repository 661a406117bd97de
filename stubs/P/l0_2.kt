// Stand-in for Jetpack Compose runtime's list of movable-content references under its shortened compiled-form name
// P.l0_2: a holds the references (P.O_2).
package P

interface l0_2 {
    val a: List<Any?>
}
