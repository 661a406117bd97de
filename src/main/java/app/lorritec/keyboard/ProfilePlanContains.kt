/*
 * Wraps SharedPreferences.contains as a function value that reports whether a key is stored.
 */
package app.lorritec.keyboard

import android.content.SharedPreferences

internal class ProfilePlanContains(private val receiver: SharedPreferences) : (String) -> Boolean {
    override fun invoke(key: String): Boolean {
        return receiver.contains(key)
    }
}
