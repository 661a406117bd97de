/*
 * A function object that ignores its argument and always returns null.
 */
package app.lorritec.keyboard

internal object NullReturningFunction : (Any?) -> Nothing? {
    override fun invoke(unused: Any?): Nothing? = null
}
