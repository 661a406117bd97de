// Stand-in for a Jetpack Compose class under its shortened compiled-form name x.m_2, as a text field's lambda reads
// it: f the state of the press offset (a boxed g0.c_2). Members only as the callers use them.
package x

interface m_2 {
    val f: P.c0_2<Any?>
}
