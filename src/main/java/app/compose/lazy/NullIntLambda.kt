/*
 * Requires a Number argument, discards its Int conversion, and returns null.
 */
package app.compose.lazy

object NullIntLambda : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        (value as Number).toInt()
        return null
    }
}
