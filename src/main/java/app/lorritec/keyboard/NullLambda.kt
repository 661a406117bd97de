/*
 * Ignores its argument and always returns null; instance holds one shared object.
 */
package app.lorritec.keyboard

class NullLambda : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? = null

    companion object {
        @JvmField
        val instance: NullLambda = NullLambda()
    }
}
