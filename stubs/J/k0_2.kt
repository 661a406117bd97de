// Stand-in for a Jetpack Compose foundation class under its shortened compiled-form name J.k0_2, as a text field's
// lambda calls it: c() gives the lambda's result. Members only as the callers use them.
package J

interface k0_2 {
    fun c(): Any?
}
