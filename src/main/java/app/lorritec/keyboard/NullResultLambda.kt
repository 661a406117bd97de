/*
 * Single shared function object that ignores its argument and returns null.
 */
package app.lorritec.keyboard

internal object NullResultLambda : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        null
}
