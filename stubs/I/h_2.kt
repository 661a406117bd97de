// Stand-in for a Jetpack Compose class under its shortened compiled-form name I.h_2, as a text field's lambda reads
// it: h.a is the value it hands back. Members only as the callers use them.
package I

interface h_2 {
    val h: Holder

    interface Holder {
        val a: Any?
    }
}
