/*
 * Exposes the system wall clock as a function value callers can keep.
 */
package app.clipboard

object CurrentTimeMillisRef {
    val CURRENT_TIME: () -> Long = System::currentTimeMillis
}
