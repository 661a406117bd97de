/*
 * Shares the highlight duration and a task that marks one FAQ entry, waits, then clears it.
 */
package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * In milliseconds; expandAndScrollTask waits this long too.
 */
internal const val SEARCH_HIGHLIGHT_MS = 2000L

/** Highlights the privacy FAQ entry for [SEARCH_HIGHLIGHT_MS]. */
fun openPrivacySectionTask(activity: SettingsActivity): suspend CoroutineScope.() -> Unit = {
    activity.setHighlightedSetting("faq_privacy")
    delay(SEARCH_HIGHLIGHT_MS)
    activity.setHighlightedSetting(null)
}
