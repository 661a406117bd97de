/*
 * A shared function object that ignores its argument and always returns null.
 */
package app.lorritec.keyboard

object NullInvokeLambda : (Any?) -> Any? {
    override fun invoke(p1: Any?) = null
}
