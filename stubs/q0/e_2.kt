// Stand-in for a Jetpack Compose ui node class under its shortened compiled-form name q0.e_2, as a lambda calls it:
// y1() gives the lambda's result. Members only as the callers use them.
package q0

interface e_2 {
    fun y1(): Any?
}
