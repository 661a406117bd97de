/*
 * Adapts the theme provider's isAvailable check into a String-to-Boolean function that can be
 * passed as a predicate.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.theme.ThemeProvider

internal class ThemeAvailabilityCheck(private val receiver: ThemeProvider) : (String) -> Boolean {
    override fun invoke(id: String): Boolean {
        return receiver.isAvailable(id)
    }
}
