/*
 * Runs one deferred action chosen by an integer kind, casting target to the type that kind
 * expects; a mismatched target throws ClassCastException. Kinds 0 to 3 forward to a single call,
 * and any kind other than 0 to 4 invokes target as a no-argument function. Kind 4 decides whether
 * to show a strip whisper. It checks the session and strip, enforces a tap gap and a once-per-day
 * limit, and takes the highest-valued remaining entry from the tracker. It then records that entry
 * as shown and retired, and pushes the matching text, description and actions to the strip.
 */
package app.lorritec.keyboard

import app.detect.ExpiredEntryFilter as StaleWhisperFilter
import app.detect.Feature as WhisperKind
import java.util.TimeZone

class TaskRunnable(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> EmojiGroupButtonsBar.updateButtons(target as EmojiGroupButtonsBar)
            1 -> LorriTecService.runDeferredInit(target as LorriTecService)
            2 -> {
                val controller = target as PredictionController
                // A released controller is skipped, so latched modifiers are not touched after
                // KeyboardShutdown has set the flag.
                if (!controller.released) {
                    controller.keyboard().clearLatchedModifiers()
                }
            }
            3 -> PredictionCoordinator.preload(target as String)
            4 -> {
                val session = target as InputSession
                var s: String? = null
                // The stored runnable reference is cleared on every run, before any check can
                // return early.
                session.whisperRunnable = null
                val tracker = session.featureTracker()
                if (tracker != null) {
                    val strip = session.suggestionStrip
                    if (strip != null && !session.isAdvisoryPaused() && !strip.isHidden && !strip.isSwiping) {
                        val popup = strip.activePopup
                        // A whisper is considered only when no popup has content and the strip has
                        // no suggestions.
                        if ((popup?.contentView) == null && strip.suggestions.isEmpty()) {
                            val now = InputSession.now()
                            // Example: with a +2 h offset, an instant at 23:00 UTC falls on the
                            // next local day once divided by 86,400,000 ms.
                            val currentTimeMillis = System.currentTimeMillis()
                            // Day number in the local time zone
                            val floorDiv = Math.floorDiv(
                                currentTimeMillis + TimeZone.getDefault().getOffset(currentTimeMillis),
                                86400000L
                            )
                            val strip_whispers_enabled = session.settings.strip_whispers_enabled
                            // A pending commit or active composing sets this to 1, which skips the
                            // whisper.
                            val composingState = if (session.pendingCommit == null && !session.isComposing) 0 else 1
                            var key: WhisperKind? = null
                            // At most one whisper per local day, taking the most recently queued kind
                            if (strip_whispers_enabled && !tracker.flags.sandbox && composingState == 0) {
                                val lastShownAt = tracker.lastTapTime
                                // Long.MIN_VALUE means no tap has been recorded. Otherwise at
                                // least 1500 ms must have passed since lastTapTime.
                                if (lastShownAt == Long.MIN_VALUE || now - lastShownAt >= 1500L) {
                                    val lastShownDay = tracker.state.lastShownEpochDay
                                    // Long.MIN_VALUE means nothing has been shown yet. An equal
                                    // day number blocks a second whisper on the same day.
                                    if (lastShownDay == Long.MIN_VALUE || floorDiv > lastShownDay) {
                                        val pending = tracker.lastTriggered
                                        // Entries matched by the filter built from the tracker and
                                        // now are removed first. An empty map then leaves key
                                        // null.
                                        pending.entries.removeAll(StaleWhisperFilter(tracker, now))
                                        val entry = pending.entries.maxByOrNull { it.value }
                                        if (entry != null && entry.key != null) {
                                            key = entry.key
                                            pending.remove(key)
                                            val state = tracker.state
                                            val updated = state.copy(
                                                lastShownEpochDay = floorDiv,
                                                retired = state.retired.plus(key)
                                            )
                                            // The listener is notified only when the copied state
                                            // differs, as decided by data-class equality.
                                            if (updated != tracker.state) {
                                                tracker.state = updated
                                                tracker.listener.invoke(updated)
                                            }
                                        } else {
                                            key = null
                                        }
                                    }
                                }
                            }
                            if (key != null) {
                                // Each feature ordinal from 0 to 6 maps to its own string
                                // resource. Any other ordinal throws.
                                var string: String? = when (key.ordinal) {
                                    0 -> session.context.getString(2131823141)
                                    1 -> session.context.getString(2131823140)
                                    2 -> session.context.getString(2131823136)
                                    3 -> session.context.getString(2131823133)
                                    4 -> session.context.getString(2131823138)
                                    5 -> session.context.getString(2131823139)
                                    6 -> session.context.getString(2131823137)
                                    else -> throw NoWhenBranchMatchedException()
                                }
                                val sessionId = session.sessionId
                                val stripView = session.suggestionStrip
                                if (stripView != null) {
                                    // The description is formatted with the label as its argument,
                                    // before the label may be cleared below.
                                    val description = session.context.getString(2131823134, string)
                                    var accept: ModeSwitchAction? = ModeSwitchAction(sessionId, session, tracker, key)
                                    var dismiss: StripWhispersDisableAction? = StripWhispersDisableAction(sessionId, session, tracker, key)
                                    // A collapsed strip, a strip already showing a message, or a
                                    // blank label clears the label. That in turn drops both
                                    // actions and leaves the description null.
                                    if (stripView.isCollapsed || stripView.isShowingMessage() || string == null || string.isBlank()) {
                                        string = null
                                    }
                                    if (string == null) {
                                        accept = null
                                    }
                                    if (string == null) {
                                        dismiss = null
                                    }
                                    if (string != null && description != null && !description.isBlank()) {
                                        s = description
                                    }
                                    // The strip is refreshed only when something differs. Because
                                    // the actions are created anew on every run and compared by
                                    // identity, any non-null action counts as a change.
                                    if (string != stripView.whisperText || s != stripView.whisperDescription ||
                                        accept !== stripView.whisperAction || dismiss !== stripView.whisperDismiss
                                    ) {
                                        stripView.whisperText = string
                                        stripView.whisperDescription = s
                                        stripView.whisperAction = accept
                                        stripView.whisperDismiss = dismiss
                                        stripView.refreshWhisper()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> (target as Function0<*>).invoke()
        }
    }
}
