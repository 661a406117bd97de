package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity

/**
 * Closes the settings sections that a route opens one at a time (GIF, multi-language, short
 * gestures, swipe typing), so that only the one decode.CallbackAction's kind 1 then opens stays
 * expanded.
 */
fun collapseAllSections(activity: SettingsActivity) {
    activity.setGifExpanded(false)
    activity.setMultilangExpanded(false)
    activity.setShortGesturesExpanded(false)
    activity.setSwipeTypingExpanded(false)
}
