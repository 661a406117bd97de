// Stand-in for Jetpack Compose foundation's text selection manager under its shortened compiled-form name J.x0_2, as
// the text field's lambdas call it: d() and k() are the steps they run. Members only as the callers use them.
package J

interface x0_2 {
    fun d()
    fun k()
}
