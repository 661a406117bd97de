/*
 * Wraps a ThemeProvider as a string function, and the availability result is returned untyped as
 * Any?.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.theme.ThemeProvider

/** Bound reference to [ThemeProvider.isAvailable]. */
internal class ThemeAvailabilityRef(private val receiver: ThemeProvider) : (String) -> Any? {
    override fun invoke(p1: String) = receiver.isAvailable(p1)
}
