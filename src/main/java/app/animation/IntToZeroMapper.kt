/*
 * Maps any Number argument to constant 0; a non-Number argument throws ClassCastException.
 */
package app.animation

class IntToZeroMapper : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        (value as Number).toInt()
        return 0
    }

    companion object {
        val Instance = IntToZeroMapper()
    }
}
