package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Polls every 80 ms, for at most 1.5 s, until the offset of [target] (or, while it has none,
 * of the first of [fallbacks] that has one) is the same in two consecutive polls. Then scrolls
 * to that setting and highlights it for [SEARCH_HIGHLIGHT_MS].
 */
fun expandAndScrollTask(
    candidates: ArrayList<String>,
    target: String,
    fallbacks: List<String>,
    offsetsOwner: SettingsActivity,
    activity: SettingsActivity,
): suspend CoroutineScope.() -> Unit = {
    var previous: Map<String, Int> = emptyMap()
    var elapsed = 0L
    var settled: String? = null
    while (elapsed < 1500L) {
        // At most 19 polls, since elapsed runs 0, 80, …, 1440 before the check.
        delay(80L)
        elapsed += 80L
        val current = offsetsOwner.knownOffsets(candidates)
        val targetOffset = current[target]
        // The first poll never settles, because previous is still empty.
        settled = if (targetOffset == null) {
            val fallback = fallbacks.firstOrNull { current[it] != null }
            if (fallback != null && previous[fallback] == current[fallback]) fallback else null
        } else {
            if (previous[target] == targetOffset) target else null
        }
        if (settled != null) break
        // Updated only on unsettled polls.
        previous = current
    }
    val key = settled ?: run {
        val current = offsetsOwner.knownOffsets(candidates)
        if (current[target] == null) fallbacks.firstOrNull { current[it] != null } ?: target else target
    }
    activity.scrollToSetting(key)
    activity.setHighlightedSetting(key)
    delay(SEARCH_HIGHLIGHT_MS)
    activity.setHighlightedSetting(null)
}

/** Recorded offsets of those [ids] that have one. */
private fun SettingsActivity.knownOffsets(ids: List<String>): Map<String, Int> =
    ids.mapNotNull { id -> settingOffsets[id]?.let { id to it } }.toMap()

/**
 * [expandAndScrollTask] in compiled form, as the search rows and the prediction toggle launch it: a suspend lambda
 * of (scope, continuation). [completion] is the compiled form's continuation argument, null when it is launched.
 */
class ExpandAndScrollCoroutine(
    candidates: List<String>,
    target: String,
    fallbacks: List<String>,
    offsetsOwner: SettingsActivity,
    activity: SettingsActivity,
    completion: kotlin.coroutines.Continuation<*>?,
) : Function2<CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    private val task = expandAndScrollTask(ArrayList(candidates), target, fallbacks, offsetsOwner, activity)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, continuation: kotlin.coroutines.Continuation<Unit>): Any? =
        (task as Function2<CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?>).invoke(scope, continuation)
}
