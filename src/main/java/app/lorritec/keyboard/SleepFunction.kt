/*
 * Blocks the calling thread for the argument as milliseconds and returns Unit; the argument must
 * be a Number.
 */
package app.lorritec.keyboard

class SleepFunction : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        Thread.sleep((p1 as Number).toLong())
        return Unit
    }

    companion object {
        @JvmField
        val instance: SleepFunction = SleepFunction()
    }
}
