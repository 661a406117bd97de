// Stand-in for a Jetpack Compose foundation text-field state under its shortened compiled-form name J.b0_2, as the
// text field's lambdas read it: o the state of the pointer offset (a boxed g0.c_2 or null), h() a step they run.
package J

interface b0_2 {
    val o: P.c0_2<Any?>
    fun h()
}
