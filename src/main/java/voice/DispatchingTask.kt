/*
 * Runnable variant that takes kind first and carries no argument, so each branch works from target
 * alone. Kind 0 posts a RestartTask carrying the current session id, and kind 1 dispatches pause
 * and stop lifecycle events depending on counters held in y_2. Kind 3 relaunches an activity in a
 * way that differs by SDK level, and kind 4 releases the clipboard-history sounds. Any unmatched
 * kind copies the popup-showing flag from h into t and m.
 */
package voice

import android.app.Activity
import android.os.Build
import androidx.lifecycle.Lifecycle
import app.clipboard.ClipboardHistoryWatcher

// Runnable that performs one of several small actions, chosen by [kind].
class DispatchingTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val this_ = target as VoiceInputController
                // Posts only while neither stopRequested nor released is set; the session id is
                // read now and handed to RestartTask.
                if (!this_.stopRequested && !this_.released) {
                    val state = this_.sessionId
                    this_.mainHandler.post(RestartTask(state, this_))
                }
            }
            1 -> {
                val this_ = target as androidx.lifecycle.y_2
                // ON_PAUSE is sent when f is zero, with g set first; ON_STOP needs e to be zero
                // and g to be set, so within this branch a stop follows a pause recorded in g.
                if (this_.f == 0) {
                    this_.g = true
                    this_.j.f(Lifecycle.Event.ON_PAUSE)
                }
                if (this_.e == 0 && this_.g) {
                    this_.j.f(Lifecycle.Event.ON_STOP)
                    this_.h = true
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as n1.a_2<Z1.j_2>).accept(Z1.j_2(emptyList()))
            }
            // Restarts the activity through the reflective relaunch path where available,
            // falling back to a plain recreate() whenever that path cannot be completed.
            3 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // Only API 26 and 27 use the reflective relaunch method, and they proceed
                        // only if it was found; every pre-28 path also needs e or d of d1.f_2 to
                        // be non-null, and otherwise it drops to the plain recreate() below.
                        val reinstallViaDestroy = sdkInt == 26 || sdkInt == 27
                        val relaunchMethod = d1.f_2.f
                        if ((!reinstallViaDestroy || relaunchMethod != null) &&
                            (d1.f_2.e != null || d1.f_2.d != null)
                        ) {
                            try {
                                // The token and activity thread are read reflectively from the
                                // activity; if either is null, control falls through to the plain
                                // recreate().
                                val token = d1.f_2.c.get(activity)
                                val activityThread = if (token != null) d1.f_2.b.get(activity) else null
                                if (token != null && activityThread != null) {
                                    val application = activity.application
                                    val callbacks = d1.f_2.a_2(activity)
                                    // Callbacks are registered before the relaunch, and a d1.c_2
                                    // carrying the token is posted to the main handler before it.
                                    application.registerActivityLifecycleCallbacks(callbacks)

                                    val mainHandler = d1.f_2.g
                                    mainHandler.post(d1.c_2(callbacks, token))
                                    try {
                                        if (reinstallViaDestroy) {
                                            // Ten positional arguments; if they do not fit the
                                            // reflective method, invoke throws, finally still
                                            // posts d1.d_2, and the outer catch falls back to
                                            // recreate().
                                            relaunchMethod!!.invoke(
                                                activityThread,
                                                token,
                                                null,
                                                null,
                                                0,
                                                false,
                                                null,
                                                null,
                                                false,
                                                false,
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // Posted in finally, so it is queued even when the
                                        // relaunch throws.
                                        mainHandler.post(d1.d_2(application, callbacks))
                                    }
                                    // Returning here skips the fallback recreate() at the end.
                                    return
                                }
                            } catch (_: Throwable) {
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            4 -> {
                val context = target as ClipboardHistoryWatcher.ClipboardHistoryState
                // Only the still-active session is released; sounds is nulled so the pool is
                // not freed a second time.
                if (ClipboardHistoryWatcher.activeState === context) {
                    // cancelled is set whenever this is the active state, even when no sounds were
                    // held.
                    context.cancelled = true
                    context.sounds?.let { sounds -> ClipboardHistoryWatcher.release(sounds.pool) }
                    context.sounds = null
                }
            }
            else -> {
                val this_ = target as x3.l_2
                val layout = this_.h
                val isOn = layout.isPopupShowing
                // t is called before m is updated, so while t runs, m still holds the previous
                // value.
                this_.t(isOn)
                this_.m = isOn
            }
        }
    }
}
