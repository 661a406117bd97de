/*
 * Supplies the current wall-clock time in milliseconds when invoked as a function.
 */
package app.lorritec.keyboard

object CurrentTimeFunction : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
