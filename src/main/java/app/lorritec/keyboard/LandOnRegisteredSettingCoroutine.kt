/*
 * Highlights the language-priority setting for two seconds, then clears it unless another key was
 * highlighted meanwhile.
 */
package app.lorritec.keyboard

import kotlinx.coroutines.delay

suspend fun landOnRegisteredSettingCoroutine(activity: SettingsActivity) {
    activity.highlightedSettingKey = "essentials_language_priority"
    delay(2000L)
    if (activity.highlightedSettingKey == "essentials_language_priority") {
        activity.highlightedSettingKey = null
    }
}
